package com.example.jiachengdance.event;

/**
 * A new avatar picture: code 1 = lj is a cropped file path, 2 = lj is a content URI.
 */
public class EditTxEvent {
    private String lj;
    private int code;

    public EditTxEvent(String lj, int code) {
        this.lj = lj;
        this.code = code;
    }

    public String getLj() {
        return lj;
    }

    public int getCode() {
        return code;
    }
}
