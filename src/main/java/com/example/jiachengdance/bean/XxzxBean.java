/*
 * Holds four Strings for one entry: an image value, two text values and a time, all set in the
 * constructor and exposed through getters and setters.
 */
package com.example.jiachengdance.bean;

//信息中心recyclerview使用
public class XxzxBean {
    private String iv_tx;
    private String tv1;
    private String tv2;
    private String tv_time;

    /**
     * The four String arguments are assigned by position in the order image, text one, text two,
     * time. Swapping them still compiles.
     */
    public XxzxBean(String iv_tx, String tv1, String tv2, String tv_time) {
        this.iv_tx = iv_tx;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv_time = tv_time;
    }

    public String getIv_tx() {
        return iv_tx;
    }

    public void setIv_tx(String iv_tx) {
        this.iv_tx = iv_tx;
    }

    public String getTv1() {
        return tv1;
    }

    public void setTv1(String tv1) {
        this.tv1 = tv1;
    }

    public String getTv2() {
        return tv2;
    }

    public void setTv2(String tv2) {
        this.tv2 = tv2;
    }

    public String getTv_time() {
        return tv_time;
    }

    public void setTv_time(String tv_time) {
        this.tv_time = tv_time;
    }
}
