/*
 * One teacher row of a TeacherListBean page: id, nickname, portrait, and signature as a single
 * string, all filled by Gson.
 */
package com.example.jiachengdance.http.beans;

public class TeacherListData {
    private int id;
    private String nickname;
    private String signature;
    private String portrait;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getPortrait() {
        return portrait;
    }
}
