/*
 * Course row data, set only through one of two constructors and read by getters.
 */
package com.example.jiachengdance.bean;

/**
 * A course row; the four-argument form leaves id 0.
 */
public class KcjsBean {
    private int id;
    private String imgurl;
    private String title;
    private String content;
    private String watch;

    /**
     * Use this form when the row must carry a real id.
     */
    public KcjsBean(int id, String imgurl, String title, String content, String watch) {
        this.id = id;
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.watch = watch;
    }

    /**
     * Rows built this way all share the same id, so lookups through getId cannot tell them apart.
     */
    public KcjsBean(String imgurl, String title, String content, String watch) {
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.watch = watch;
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

    public String getWatch() {
        return watch;
    }
}
