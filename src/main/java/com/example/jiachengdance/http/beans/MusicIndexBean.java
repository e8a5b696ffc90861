package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * music/index: the banner images and the music entries.
 */
public class MusicIndexBean {
    private List<MusicIndexBannerData> image;
    private List<MusicIndexWzData> music;

    public List<MusicIndexBannerData> getImage() {
        return image;
    }

    public List<MusicIndexWzData> getMusic() {
        return music;
    }
}
