/*
 * Holds a single String, tvtime, set in the constructor and replaceable by a setter.
 */
package com.example.jiachengdance.bean;

//个人中心-我的收藏
public class WdscFirstBean {
    private String tvtime;

    public WdscFirstBean(String tvtime) {
        this.tvtime = tvtime;
    }

    public String getTvtime() {
        return tvtime;
    }

    public void setTvtime(String tvtime) {
        this.tvtime = tvtime;
    }
}
