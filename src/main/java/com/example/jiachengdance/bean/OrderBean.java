/*
 * Read-only order entry whose fields match the reply's keys. type and pay_type are ints kept
 * exactly as the server sends them.
 */
package com.example.jiachengdance.bean;

/**
 * An order of order/list. amount is a decimal as text.
 */
public class OrderBean {
    private String order_no;
    private String image;
    private String out_title;
    private String name;
    private String nickname;
    private int type;
    private int pay_type;
    /**
     * Parse this before doing any sums with it.
     */
    private String amount;
    private String create_time;

    /**
     * Returns order_no, under the getter name getOrdre_no.
     */
    public String getOrdre_no() {
        return order_no;
    }

    public String getImage() {
        return image;
    }

    public String getOut_title() {
        return out_title;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }
}
