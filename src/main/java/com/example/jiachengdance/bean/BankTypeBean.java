/*
 * Wraps a list of BankTypeData entries under one data field, with a plain getter and setter.
 */
package com.example.jiachengdance.bean;

import java.util.List;

public class BankTypeBean {

    private List<BankTypeData> data;

    public void setData(List<BankTypeData> data) {
        this.data = data;
    }

    public List<BankTypeData> getData() {
        return data;
    }
}
