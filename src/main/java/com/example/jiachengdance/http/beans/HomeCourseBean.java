/*
 * One course in the home carousel, filled by Gson. Its getters for id and c_name are spelled getid
 * and getc_name.
 */
package com.example.jiachengdance.http.beans;

public class HomeCourseBean {
    private int id;
    private String nickname;
    private String name;
    private String c_name;
    private String image;

    public int getid() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getc_name() {
        return c_name;
    }

    public String getImage() {
        return image;
    }
}
