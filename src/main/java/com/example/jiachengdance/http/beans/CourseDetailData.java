package com.example.jiachengdance.http.beans;

/**
 * A lesson of a course. istest 0 = may be played before the course is bought.
 */
public class CourseDetailData {
    private String title;
    private String url;
    private int istest;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getIstest() {
        return istest;
    }
}
