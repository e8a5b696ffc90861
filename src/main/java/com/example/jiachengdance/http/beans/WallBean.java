package com.example.jiachengdance.http.beans;

import java.util.List;

/**
 * wall/list: the photo wall of a course.
 */
public class WallBean {
    private List<WallData> data;

    public List<WallData> getData() {
        return data;
    }
}
