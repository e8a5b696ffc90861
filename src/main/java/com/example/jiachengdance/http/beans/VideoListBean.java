package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of VideoListData rows: data with last_page.
 */
public class VideoListBean {
    private int last_page;
    private List<VideoListData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<VideoListData> getData() {
        return data;
    }
}
