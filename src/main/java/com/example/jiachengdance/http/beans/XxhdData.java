/*
 * Carries one entry's image, title, synopsis and url strings with an int enroll count, read
 * through getters; the class has no setters or constructor of its own.
 */
package com.example.jiachengdance.http.beans;

public class XxhdData {
    private String image;
    private String title;
    private String synopsis;
    private String url;
    private int enroll;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getUrl() {
        return url;
    }

    public int getEnroll() {
        return enroll;
    }
}
