package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * wall/my: the user's own videos.
 */
public class WdspBean {
    private List<WdspData> data;

    public List<WdspData> getData() {
        return data;
    }
}
