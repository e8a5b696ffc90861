package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of TeacherListData rows: data with last_page.
 */
public class TeacherListBean {
    private int last_page;
    private List<TeacherListData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<TeacherListData> getData() {
        return data;
    }
}
