package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of CollectItem rows: data with last_page.
 */
public class CollectListBean {
    private int last_page;
    private List<CollectItem> data;

    public int getLast_page() {
        return last_page;
    }

    public List<CollectItem> getData() {
        return data;
    }
}
