/*
 * Gson fills these from the reply. Unlike MainTeacherBean.TeacherInfo, signature here is a single
 * string, not an array.
 */
package com.example.jiachengdance.http.beans;

/**
 * teacher/detail: concern 0 = not followed.
 */
public class TeacherInfoBean {
    private String nickname;
    private String signature;
    private String portrait;
    /**
     * A missing concern key also reads as 0, the not-followed value.
     */
    private int concern;

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getConcern() {
        return concern;
    }
}
