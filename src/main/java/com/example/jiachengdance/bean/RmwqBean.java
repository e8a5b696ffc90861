/*
 * Immutable row of an image url, a title and content, fixed by the constructor in that order and
 * read by getters.
 */
package com.example.jiachengdance.bean;

public class RmwqBean {
    private String imgurl;
    private String title;
    private String content;

    public RmwqBean(String imgurl, String title, String content) {
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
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
}
