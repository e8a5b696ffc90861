/*
 * Gson fills these fields by name from the reply, and the class offers only getters. Absent string
 * keys stay null and absent int keys stay 0.
 */
package com.example.jiachengdance.http.beans;

/**
 * Detail of one song (music/detail). duration_str is an int: it goes to SeekBar.setMax.
 */
public class MusicDetailBean {
    private int id;
    private String title;
    private String synopsis;
    private String image;
    private String url;
    private String share;
    private int collect;
    private int is_collect;
    /**
     * Held as an int, not text, despite the _str in its name, so it can go straight to
     * SeekBar.setMax.
     */
    private int duration_str;
    /**
     * comment, play_num and download are ints, so a missing key gives 0 rather than null.
     */
    private int comment;
    private int play_num;
    private int download;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getShare() {
        return share;
    }

    public int getCollect() {
        return collect;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getDuration_str() {
        return duration_str;
    }

    public int getComment() {
        return comment;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getDownload() {
        return download;
    }
}
