/*
 * Holds a single String, tvb, set in the constructor and replaceable by a setter.
 */
package com.example.jiachengdance.bean;

public class KcxqMuBean {
    private String tvb;

    public KcxqMuBean(String tvb) {
        this.tvb = tvb;
    }

    public String getTvb() {
        return tvb;
    }

    public void setTvb(String tvb) {
        this.tvb = tvb;
    }


}
