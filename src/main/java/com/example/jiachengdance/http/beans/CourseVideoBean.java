package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of CourseVideoData rows: data with last_page.
 */
public class CourseVideoBean {
    private int last_page;
    private List<CourseVideoData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<CourseVideoData> getData() {
        return data;
    }
}
