/*
 * Gson fills the fields by name. The related videos are parsed as SpbfBean, a type from the bean
 * package, and list is null when the reply lacks that key.
 */
package com.example.jiachengdance.http.beans;

import com.example.jiachengdance.bean.SpbfBean;
import java.util.List;

/**
 * video/detail: the video to play and, in list, the related videos.
 */
public class VideoDetailBean {
    private int id;
    private String title;
    private String url;
    private String image;
    private String synopsis;
    private int play_num;
    private List<SpbfBean> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getPlay_num() {
        return play_num;
    }

    public List<SpbfBean> getList() {
        return list;
    }
}
