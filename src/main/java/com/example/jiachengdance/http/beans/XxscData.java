/*
 * One per-date row of XxscBean: the date string and its minutes.
 */
package com.example.jiachengdance.http.beans;

public class XxscData {
    private String date;
    private int time;

    public String getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }
}
