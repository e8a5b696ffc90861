/*
 * One row of a WgzdBean page: id, portrait, nickname, signature and a boolean concern, which
 * TeacherInfoBean holds as an int. Only concern has a setter, so only it can change after parsing.
 */
package com.example.jiachengdance.http.beans;

public class WgzdData {
    private int id;
    private String portrait;
    private String nickname;
    private String signature;
    private boolean concern;

    public int getId() {
        return id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }
}
