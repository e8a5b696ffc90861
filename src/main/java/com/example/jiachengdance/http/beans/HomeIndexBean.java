/*
 * Gson fills both lists by field name; either one is null when its key is missing from the reply.
 */
package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * home/index: banner images and the course carousel.
 */
public class HomeIndexBean {
    private List<HomeImageBean> image;
    private List<HomeCourseBean> course;

    public List<HomeImageBean> getImage() {
        return image;
    }

    public List<HomeCourseBean> getCourse() {
        return course;
    }
}
