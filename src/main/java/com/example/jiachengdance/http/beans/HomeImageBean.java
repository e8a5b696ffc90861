package com.example.jiachengdance.http.beans;

/**
 * A home banner: c_id 0 opens url, another c_id opens that course.
 */
public class HomeImageBean {
    private String image;
    private int c_id;
    private String url;

    public String getImage() {
        return image;
    }

    public int getC_id() {
        return c_id;
    }

    public String getUrl() {
        return url;
    }
}
