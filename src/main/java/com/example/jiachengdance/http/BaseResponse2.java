package com.example.jiachengdance.http;

import java.util.List;

/**
 * A server reply whose data is a JSON array.
 */
public class BaseResponse2<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
