package com.example.jiachengdance.http.beans;

/**
 * One song of a music list. isclicked is the row's own state, not sent by the server.
 */
public class MusicHotData {
    private int id;
    private String image;
    private String title;
    private String synopsis;
    private String c_name;
    private String url;
    private boolean isclicked;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getC_name() {
        return c_name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIsclicked() {
        return isclicked;
    }

    public void setIsclicked(boolean isclicked) {
        this.isclicked = isclicked;
    }
}
