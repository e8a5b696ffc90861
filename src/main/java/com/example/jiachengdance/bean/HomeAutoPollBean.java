/*
 * Immutable card data for the home carousel, built through its constructor and read through
 * getters.
 */
package com.example.jiachengdance.bean;

/**
 * A card of the home course carousel: tv1 nickname, tv2 course name, tv3 category.
 */
public class HomeAutoPollBean {
    private int id;
    private String tv1;
    private String tv2;
    private String tv3;
    private String imgurl;

    /**
     * Arguments come in the order id, tv1, tv2, tv3, imgurl. The three texts are all Strings, so
     * swapping them compiles but changes which line each shows.
     */
    public HomeAutoPollBean(int id, String tv1, String tv2, String tv3, String imgurl) {
        this.id = id;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.imgurl = imgurl;
    }

    public int getId() {
        return id;
    }

    public String getTv1() {
        return tv1;
    }

    public String getTv2() {
        return tv2;
    }

    public String getTv3() {
        return tv3;
    }

    public String getImgurl() {
        return imgurl;
    }
}
