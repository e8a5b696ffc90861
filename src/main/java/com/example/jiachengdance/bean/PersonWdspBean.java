/*
 * Immutable pair of a title and an image url, set by the constructor and read by getters.
 */
package com.example.jiachengdance.bean;

public class PersonWdspBean {
    private String title;
    private String imgurl;

    public PersonWdspBean(String title, String imgurl) {
        this.title = title;
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
