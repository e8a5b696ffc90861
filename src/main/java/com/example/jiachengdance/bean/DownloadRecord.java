/*
 * Stores one download as a LitePal row, since the class extends LitePalSupport and its fields map
 * to columns. Every String field starts as an empty string and every int starts at zero. A record
 * made with either constructor therefore never holds a null string unless a setter passes one. The
 * six-argument constructor fills name, both URLs, song id, state and type, and it leaves path,
 * file size and downloaded byte count at their defaults.
 */
package com.example.jiachengdance.bean;

import org.litepal.crud.LitePalSupport;

public class DownloadRecord extends LitePalSupport {

    /**
     * LitePal treats a field named id as the generated primary key.
     */
    private int id;
    private String songname = "";
    private String songUrl = "";

    private String imgUrl = "";

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String songPath = "";
    private int songID = 0;
    /**
     * Held as an int, so a size can be at most Integer.MAX_VALUE bytes.
     */
    private int fileSize = 0;// 文件总大小

    private int downingSize = 0;// 已下载字节数

    /**
     * Both state and downtype default to 0, and nothing here defines what other values mean.
     */
    private int state = 0;
    private int downtype = 0;

    /**
     * LitePal builds instances through this no-argument constructor when it reads rows back.
     */
    public DownloadRecord() {
    }

    /**
     * The parameters take the order name, song URL, image URL, song id, state, type. The two
     * String URLs sit next to each other, so swapping them still compiles.
     */
    public DownloadRecord(String songname ,String songUrl , String imgUrl,  int songID, int state,int downtype) {
        this.songname = songname;
        this.songUrl = songUrl;
        this.imgUrl = imgUrl;
        this.songID = songID;
        this.state = state;
        this.downtype = downtype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDowningSize() {
        return downingSize;
    }

    public int getSongID() {
        return songID;
    }

    public void setSongID(int songID) {
        this.songID = songID;
    }

    public void setDowningSize(int downingSize) {
        this.downingSize = downingSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDowntype() {
        return downtype;
    }

    public void setDowntype(int type) {
        this.downtype = type;
    }
}
