/*
 * Gson fills last_page and the page's Member rows. Member keeps only portrait and nickname, so
 * Gson drops any other keys in a row.
 */
package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * user/branch: one page of the user's team of the grade asked.
 */
public class WdtdBean2 {
    private int last_page;
    private List<Member> data;

    public int getLast_page() {
        return last_page;
    }

    public List<Member> getData() {
        return data;
    }

    /**
     * Declared static so Gson can build it without an outer WdtdBean2 instance.
     */
    public static class Member {
        private String portrait;
        private String nickname;

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
