package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of TeacherDetailData rows: data with last_page.
 */
public class TeacherDetailBean {
    private int last_page;
    private List<TeacherDetailData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<TeacherDetailData> getData() {
        return data;
    }
}
