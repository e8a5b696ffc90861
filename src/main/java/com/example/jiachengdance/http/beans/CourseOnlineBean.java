package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of CourseOnlineData rows: data with last_page and per_page.
 */
public class CourseOnlineBean {
    private int last_page;
    private int per_page;
    private List<CourseOnlineData> data;

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public List<CourseOnlineData> getData() {
        return data;
    }
}
