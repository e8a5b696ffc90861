/*
 * Immutable row data for the home lesson list, set once by the constructor and read by getters.
 */
package com.example.jiachengdance.bean;

/**
 * A row of the home lesson list; id is the video id.
 */
public class HomeLessonBean {
    private int id;
    private String imageUrl;
    private String title;
    private String content;
    private String play;

    /**
     * The four text arguments are all Strings, so callers must keep the order imageUrl, title,
     * content, play. A swap compiles but shows the wrong text.
     */
    public HomeLessonBean(int id, String imageUrl, String title, String content, String play) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.play = play;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPlay() {
        return play;
    }
}
