/*
 * Unlike the other reply classes this one has setters, so the room number and password can be
 * changed after Gson fills them.
 */
package com.example.jiachengdance.http.beans;

/**
 * The live room of a course.
 */
public class Underway {
    private String room_num;
    private String room_psw;

    public String getRoom_num() {
        return room_num;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    public String getRoom_psw() {
        return room_psw;
    }

    public void setRoom_psw(String room_psw) {
        this.room_psw = room_psw;
    }
}
