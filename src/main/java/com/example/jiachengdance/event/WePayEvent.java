package com.example.jiachengdance.event;

/**
 * The result of a WeChat payment: code 0 = paid.
 */
public class WePayEvent {
    private int code;

    public WePayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
