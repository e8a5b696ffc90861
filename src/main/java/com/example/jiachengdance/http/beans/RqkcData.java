/*
 * One row of a RqkcBean2 page: id, cover image, nickname and name, each filled by Gson.
 */
package com.example.jiachengdance.http.beans;

public class RqkcData {
    private int id;
    private String image;
    private String nickname;
    private String name;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }
}
