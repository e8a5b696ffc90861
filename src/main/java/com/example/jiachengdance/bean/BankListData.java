package com.example.jiachengdance.bean;

/**
 * A bank account: b_id/b_name are its bank type, name the holder, number the account number.
 */
public class BankListData {
    private int id;
    private int b_id;
    private String b_name;
    private String name;
    private String number;
    private String image;

    public int getId() {
        return id;
    }

    public int getB_id() {
        return b_id;
    }

    public String getB_name() {
        return b_name;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImage() {
        return image;
    }
}
