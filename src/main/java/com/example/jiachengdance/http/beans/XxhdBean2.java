package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of XxhdData rows: data with last_page.
 */
public class XxhdBean2 {
    private int last_page;
    private List<XxhdData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<XxhdData> getData() {
        return data;
    }
}
