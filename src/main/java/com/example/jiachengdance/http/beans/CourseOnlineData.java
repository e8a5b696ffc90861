/*
 * One online-course row: id, cover image, name, synopsis and pularity, each filled by Gson.
 */
package com.example.jiachengdance.http.beans;

public class CourseOnlineData {
    private int id;
    private String image;
    private String name;
    private String synopsis;
    /**
     * Gson maps this field to the reply key of the same spelling.
     */
    private int pularity;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getPularity() {
        return pularity;
    }
}
