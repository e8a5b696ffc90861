package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of CourseFreeData rows: data with last_page.
 */
public class CourseFreeBean {
    private int last_page;
    private List<CourseFreeData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<CourseFreeData> getData() {
        return data;
    }
}
