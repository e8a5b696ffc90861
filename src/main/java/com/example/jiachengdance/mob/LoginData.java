package com.example.jiachengdance.mob;

/**
 * What a successful third-party sign-in gives LoginActivity: the sign-in type it was asked for
 * ("facebook", "wx" or "qq") and the user's id on that platform.
 */
public class LoginData {

    private final String type;
    private final String openID;

    public LoginData(String type, String openID) {
        this.type = type;
        this.openID = openID;
    }

    public String getType() {
        return type;
    }

    public String getOpenID() {
        return openID;
    }
}
