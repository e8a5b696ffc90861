package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of YkjmData rows: data with last_page.
 */
public class YkjmBean {
    private int last_page;
    private List<YkjmData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<YkjmData> getData() {
        return data;
    }
}
