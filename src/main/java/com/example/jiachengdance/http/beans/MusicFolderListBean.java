package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One page of MusicFolderListData rows: data with last_page.
 */
public class MusicFolderListBean {
    private int last_page;
    private List<MusicFolderListData> data;

    public int getLast_page() {
        return last_page;
    }

    public List<MusicFolderListData> getData() {
        return data;
    }
}
