/*
 * Immutable row of five strings: image url, title, content, watch text and url. They are set by
 * the constructor and read by getters.
 */
package com.example.jiachengdance.bean;

public class XxhdBean {
    private String imgurl;
    private String title;
    private String content;
    private String watch;
    private String url;

    /**
     * url is the last argument, and since every parameter is a String, the order matters.
     */
    public XxhdBean(String imgurl, String title, String content, String watch, String url) {
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.watch = watch;
        this.url = url;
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

    public String getUrl() {
        return url;
    }
}
