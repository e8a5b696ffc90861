/*
 * Holds one page of notices plus last_page, the number of the final page, which tells whether more
 * pages can be requested.
 */
package com.example.jiachengdance.bean.page;

import com.example.jiachengdance.bean.NoticeBean;
import java.util.List;

/**
 * noty/list: one page of notices.
 */
public class NoticePage {
    private int last_page;
    private List<NoticeBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<NoticeBean> getData() {
        return data;
    }
}
