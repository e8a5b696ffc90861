/*
 * Holds one notice's title, content, image and creation time. It has getters only, so the values
 * come from the parsed reply.
 */
package com.example.jiachengdance.bean;

/**
 * A notice of noty/list.
 */
public class NoticeBean {
    private String title;
    private String content;
    private String image;
    /**
     * Kept as the server's text, not parsed into a time.
     */
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
