package com.example.jiachengdance.http.beans;

import java.io.Serializable;

/**
 * A lesson of a course. istest 0 = may be played before the course is bought. Serializable, as
 * KcxqMuFragment keeps the lessons in its arguments.
 */
public class CourseDetailData implements Serializable {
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
