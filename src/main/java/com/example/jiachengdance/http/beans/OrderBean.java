package com.example.jiachengdance.http.beans;

/**
 * order/create. id and amount are numbers as text. orderInfo: for Alipay the order string;
 * for WeChat an object whose pay_info holds appid, partnerid, prepayid, noncestr,
 * timestamp (number), package and sign.
 */
public class OrderBean {
    private String id;
    private String amount;
    private String image;
    private String out_title;
    private Object orderInfo;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }

    public String getOut_title() {
        return out_title;
    }

    public Object getOrderInfo() {
        return orderInfo;
    }
}
