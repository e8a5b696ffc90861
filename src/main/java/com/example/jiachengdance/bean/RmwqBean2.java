/*
 * Describes one list item with a long id, an image URL, title, content, a name, an optional URL
 * and two flags. Three constructors set more or fewer fields. The five-argument form leaves url
 * null and isclicked false. The six-argument form also sets isclicked. The seven-argument form
 * additionally sets url, which it takes as the third parameter. No constructor sets islocal, so it
 * is false until setIslocal is called.
 */
package com.example.jiachengdance.bean;

public class RmwqBean2 {
    /**
     * Boxed Boolean: passing null through a constructor or the setter stores null, and unboxing
     * that result in a condition throws NullPointerException.
     */
    private Boolean isclicked=false;//是否点击
    /**
     * Primitive boolean, so it can never be null, and it starts false.
     */
    private boolean islocal = false;
    private long id;
    private String imgurl;
    private String title;
    private String content;
    private String c_name;
    private String url;

    public RmwqBean2(long id, String imgurl, String title, String content, String c_name) {
        this.id = id;
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.c_name = c_name;
    }

    public RmwqBean2(long id, String imgurl, String title, String content, String c_name, Boolean isclicked) {
        this.id = id;
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.c_name = c_name;
        this.isclicked = isclicked;
        //没带url的视频信息
    }

    /**
     * The url sits between imgurl and title, unlike the field order, so adding it to a call
     * written for the shorter constructors means inserting it in the middle.
     */
    public RmwqBean2(long id, String imgurl, String url, String title, String content, String c_name, Boolean isclicked) {
        this.id = id;
        this.imgurl = imgurl;
        this.url = url;
        this.title = title;
        this.content = content;
        this.c_name = c_name;
        this.isclicked = isclicked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Boolean getIsclicked() {
        return isclicked;
    }

    public void setIsclicked(Boolean isclicked) {
        this.isclicked = isclicked;
    }

    public boolean isIslocal() {
        return islocal;
    }

    public void setIslocal(boolean islocal) {
        this.islocal = islocal;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getC_name() {
        return c_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }
}
