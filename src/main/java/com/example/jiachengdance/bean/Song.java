package com.example.jiachengdance.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A song of the play queue (LitePal table song). Columns are the lower-cased field names: id, name,
 * singer, size, duration, img, path, id2, isselected, c_name, random_mode.
 */
public class Song extends LitePalSupport {

    private long id;
    private String name;
    private String singer;
    private long size;
    private int duration;
    public String img;
    /**
     * The song's url, or for a local song its content:// uri string.
     */
    private String path;
    /**
     * The song's id on the server, or the media id of a local song.
     */
    private long id2;
    public boolean isSelected;
    private String c_name;
    /**
     * 0 = not yet played in this round of random play, 1 = played.
     */
    private int random_mode;

    public Song() {
    }

    public Song(String name, String singer, long size, int duration, String img, String path, long id2, boolean isSelected, String c_name) {
        this.name = name;
        this.singer = singer;
        this.size = size;
        this.duration = duration;
        this.img = img;
        this.path = path;
        this.id2 = id2;
        this.isSelected = isSelected;
        this.c_name = c_name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }

    public long getId2() {
        return id2;
    }

    public String getC_name() {
        return c_name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setRandom_mode(int random_mode) {
        this.random_mode = random_mode;
    }
}
