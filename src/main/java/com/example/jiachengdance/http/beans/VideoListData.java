/*
 * One video row of a VideoListBean page: id, image, title, synopsis and play_num. Its fields match
 * VideoDetailBean's, minus url and the related list.
 */
package com.example.jiachengdance.http.beans;

public class VideoListData {
    private int id;
    private String image;
    private String title;
    private String synopsis;
    private int play_num;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getPlay_num() {
        return play_num;
    }
}
