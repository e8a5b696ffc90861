/*
 * Gson fills last_page and the GameBean rows of one page; data stays null when the reply has no
 * data key.
 */
package com.example.jiachengdance.http.beans;

import com.example.jiachengdance.bean.GameBean;
import java.util.List;

/**
 * match/list: one page of matches.
 */
public class GameBean2 {
    private int last_page;
    private List<GameBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<GameBean> getData() {
        return data;
    }
}
