/*
 * One music entry of music/index: id, title, image and play_num, filled by Gson by field name.
 */
package com.example.jiachengdance.http.beans;

public class MusicIndexWzData {
    private int id;
    private String title;
    private String image;
    private int play_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getPlay_num() {
        return play_num;
    }
}
