package com.example.jiachengdance.http.beans;

/**
 * music/list: the page of songs sits under music.
 */
public class MusicListBeanHttp {
    private MusicListBean2 music;

    public MusicListBean2 getMusic() {
        return music;
    }
}
