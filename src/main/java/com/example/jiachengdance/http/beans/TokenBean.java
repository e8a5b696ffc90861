package com.example.jiachengdance.http.beans;

/**
 * Login reply: type "2" = student; music "1" = show the music tab.
 */
public class TokenBean {
    private String token;
    private String type;
    private String music;
    private int u_id;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getMusic() {
        return music;
    }

    public int getU_id() {
        return u_id;
    }
}
