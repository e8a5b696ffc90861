package com.example.jiachengdance.http.beans;

/**
 * gradeCourse 1 = the course asks to be rated.
 */
public class GradeCourseBean {
    private int gradeCourse;

    public int getGradeCourse() {
        return gradeCourse;
    }
}
