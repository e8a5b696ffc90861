/*
 * One sub-category of a CourseCategoryBean: its numeric id and display name.
 */
package com.example.jiachengdance.http.beans;

public class CourseCategoryData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
