package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of WgzdData rows: data with last_page.
 */
public class WgzdBean {
    private int last_page;
    private List<WgzdData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<WgzdData> getData() {
        return data;
    }
}
