package com.example.jiachengdance.bean;

/**
 * One contact entry of user/contact: its label and value.
 */
public class websiteBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
