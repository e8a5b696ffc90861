/*
 * Read-only related-video entry of id, image and title. With no constructor or setters, it is
 * filled from the parsed reply.
 */
package com.example.jiachengdance.bean;

/**
 * A related video of video/detail.
 */
public class SpbfBean {
    private int id;
    private String img;
    private String title;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
