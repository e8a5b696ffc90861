package com.example.jiachengdance.event;

/**
 * Sent after a login with the new token.
 */
public class RefreshPersonEvent {
    private String token;

    public RefreshPersonEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
