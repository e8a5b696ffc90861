package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of MusicHotData rows: data with last_page.
 */
public class MusicListBean2 {
    private int last_page;
    private List<MusicHotData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<MusicHotData> getData() {
        return data;
    }
}
