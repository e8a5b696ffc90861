package com.example.jiachengdance.http.beans;

/**
 * user/phonecode: the code sent to the phone.
 */
public class PhoneCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
