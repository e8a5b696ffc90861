package com.example.jiachengdance.http.beans;

/**
 * Total study time: h hours and i minutes.
 */
public class XxscAll {
    private int h;
    private int i;

    public int getH() {
        return h;
    }

    public int getI() {
        return i;
    }
}
