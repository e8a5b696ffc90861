package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * One category of collected songs: its name and the songs.
 */
public class CollectItem {
    private String c_name;
    private List<MusicHotData> child_list;

    public String getC_name() {
        return c_name;
    }

    public List<MusicHotData> getChild_list() {
        return child_list;
    }
}
