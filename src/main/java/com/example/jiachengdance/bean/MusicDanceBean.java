/*
 * Holds one dance entry as an int id with three Strings for the title, the image and the play
 * time. All of them are set together in the constructor and can be replaced by setters.
 */
package com.example.jiachengdance.bean;

public class MusicDanceBean {
    //id,title,img,playtime
    private int id;
    private String dance_title;
    private String dance_img;
    /**
     * The play time stays a String as given, so any formatting or arithmetic on it is left to the
     * caller.
     */
    private String playtime;

    /**
     * The three String arguments are assigned by position, so their order must match title, image,
     * play time.
     */
    public MusicDanceBean(int id, String dance_title, String dance_img, String playtime) {
        this.id = id;
        this.dance_title = dance_title;
        this.dance_img = dance_img;
        this.playtime = playtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDance_title() {
        return dance_title;
    }

    public void setDance_title(String dance_title) {
        this.dance_title = dance_title;
    }

    public String getDance_img() {
        return dance_img;
    }

    public void setDance_img(String dance_img) {
        this.dance_img = dance_img;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }
}
