/*
 * Immutable free-video row of six strings, fixed at construction and read by getters.
 */
package com.example.jiachengdance.bean;

/**
 * A free video row.
 */
public class SpbfMfspBean {
    private String imgurl;
    private String title;
    private String content;
    private String watch;
    private String tv1;
    private String tv2;

    /**
     * The six String parameters come in the order imgurl, title, content, watch, tv1, tv2. Since
     * all share one type, a swapped argument compiles and shows on the wrong line.
     */
    public SpbfMfspBean(String imgurl, String title, String content, String watch, String tv1, String tv2) {
        this.imgurl = imgurl;
        this.title = title;
        this.content = content;
        this.watch = watch;
        this.tv1 = tv1;
        this.tv2 = tv2;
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

    public String getTv1() {
        return tv1;
    }

    public String getTv2() {
        return tv2;
    }
}
