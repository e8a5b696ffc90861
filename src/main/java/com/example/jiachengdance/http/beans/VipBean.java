/*
 * Gson fills the fields from the reply, and being Serializable lets the whole parsed object, token
 * included, travel in an extra.
 */
package com.example.jiachengdance.http.beans;

import java.io.Serializable;

/**
 * user/member. sex: 0 = unknown, 1 = male, other = female. Passed between screens as an extra.
 */
public class VipBean implements Serializable {
    private String nickname;
    private String portrait;
    private String phone;
    private String token;
    private String signature;
    /**
     * A missing sex key reads as 0, so it shows as unknown.
     */
    private int sex;
    /**
     * balance and recharge are strings, so any arithmetic on them must parse them first.
     */
    private String balance;
    private String recharge;
    private String identify_url;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public int getSex() {
        return sex;
    }

    public String getBalance() {
        return balance;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getIdentify_url() {
        return identify_url;
    }
}
