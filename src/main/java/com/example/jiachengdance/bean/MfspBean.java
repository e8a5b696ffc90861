/*
 * Immutable row of five values: id, image url, title, content and online text. They are fixed at
 * construction and read by getters.
 */
package com.example.jiachengdance.bean;

public class MfspBean {
    private int id;
    private String imgurl;
    private String title;
    private String content;
    private String online;

    /**
     * The text arguments follow the order imgurl, title, content, online. All are Strings, so a
     * misordered call still compiles.
     */
    public MfspBean(int id, String imgurl, String title, String content, String online) {
        this.id = id;
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.online = online;
    }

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

    public String getOnline() {
        return online;
    }
}
