/*
 * Holds one match's id, image url, title, content and watch text. With no constructor or setters,
 * its fields are filled only from the parsed reply.
 */
package com.example.jiachengdance.bean;

/**
 * A match of match/list; id is what match/add takes.
 */
public class GameBean {
    private int id;
    private String imgurl;
    private String title;
    private String content;
    private String watch;

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWatch() {
        return watch;
    }
}
