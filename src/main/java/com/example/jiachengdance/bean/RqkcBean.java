/*
 * Immutable popular-course row, built in one constructor call and read through getters.
 */
package com.example.jiachengdance.bean;

/**
 * A popular-course row; iconRes is the badge mipmap.
 */
public class RqkcBean {
    private int id;
    private int iconRes;
    private String imgurl;
    private String teacher;
    private String lesson;

    /**
     * Takes id, iconRes, imgurl, teacher and lesson in that order. iconRes is an int like id, so
     * swapping those two still compiles.
     */
    public RqkcBean(int id, int iconRes, String imgurl, String teacher, String lesson) {
        this.id = id;
        this.iconRes = iconRes;
        this.imgurl = imgurl;
        this.teacher = teacher;
        this.lesson = lesson;
    }

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getLesson() {
        return lesson;
    }
}
