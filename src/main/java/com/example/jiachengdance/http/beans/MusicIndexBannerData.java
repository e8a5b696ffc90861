/*
 * One banner of music/index, holding only its image string.
 */
package com.example.jiachengdance.http.beans;

public class MusicIndexBannerData {
    private String image;

    public String getImage() {
        return image;
    }
}
