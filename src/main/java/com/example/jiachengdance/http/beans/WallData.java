/*
 * One item of a course's photo wall in WallBean: title, image, url, and two ints, comment and
 * praise, which stay 0 when absent.
 */
package com.example.jiachengdance.http.beans;

public class WallData {
    private String title;
    private String image;
    private String url;
    private int comment;
    private int praise;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getComment() {
        return comment;
    }

    public int getPraise() {
        return praise;
    }
}
