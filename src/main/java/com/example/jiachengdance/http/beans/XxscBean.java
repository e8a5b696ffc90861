package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * user/learn: minutes today, the total, and minutes per date.
 */
public class XxscBean {
    private int today;
    private XxscAll all;
    private List<XxscData> data;

    public int getToday() {
        return today;
    }

    public XxscAll getAll() {
        return all;
    }

    public List<XxscData> getData() {
        return data;
    }
}
