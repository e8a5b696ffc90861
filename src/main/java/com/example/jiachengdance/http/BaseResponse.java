package com.example.jiachengdance.http;

/**
 * A server reply: code 200 = ok, otherwise msg says why; data is the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
