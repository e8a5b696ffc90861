package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of CommentData rows: data with last_page.
 */
public class CommentBean {
    private int last_page;
    private List<CommentData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<CommentData> getData() {
        return data;
    }
}
