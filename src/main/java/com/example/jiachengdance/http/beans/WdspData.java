/*
 * One of the user's own videos in WdspBean: title, image and url, each a string.
 */
package com.example.jiachengdance.http.beans;

public class WdspData {
    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
