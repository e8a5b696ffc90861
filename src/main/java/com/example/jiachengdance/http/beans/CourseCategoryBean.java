package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * A course category with its sub-categories; course/category replies with a JSON array of them.
 */
public class CourseCategoryBean {
    private int id;
    private String name;
    private List<CourseCategoryData> subitem;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CourseCategoryData> getSubitem() {
        return subitem;
    }
}
