/*
 * One free-course row as Gson parses it: numeric id, cover image, name, time and nickname as text,
 * and the quota and enroll ints.
 */
package com.example.jiachengdance.http.beans;

public class CourseFreeData {
    private int id;
    private String image;
    private String name;
    /**
     * Kept as the server's text; it is never parsed into a date.
     */
    private String time;
    private String nickname;
    private int quota;
    private int enroll;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getNickname() {
        return nickname;
    }

    public int getQuota() {
        return quota;
    }

    public int getEnroll() {
        return enroll;
    }
}
