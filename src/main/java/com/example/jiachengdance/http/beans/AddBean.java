package com.example.jiachengdance.http.beans;

/**
 * folder/add: the new folder's id, as text.
 */
public class AddBean {
    private String id;

    public String getId() {
        return id;
    }
}
