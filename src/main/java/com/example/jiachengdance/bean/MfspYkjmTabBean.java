/*
 * Immutable tab entry of a title and an int id, set by the constructor in that order.
 */
package com.example.jiachengdance.bean;

public class MfspYkjmTabBean {
    private String title;
    private int id;

    public MfspYkjmTabBean(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
