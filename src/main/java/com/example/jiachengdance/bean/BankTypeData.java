package com.example.jiachengdance.bean;

/**
 * A bank type of bank/list.
 */
public class BankTypeData {
    private int b_id;
    private String b_name;

    public int getB_id() {
        return b_id;
    }

    public String getB_name() {
        return b_name;
    }
}
