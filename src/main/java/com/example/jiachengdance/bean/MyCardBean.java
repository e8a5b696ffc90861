package com.example.jiachengdance.bean;

/**
 * bank/user read as cards; no member is read.
 */
public class MyCardBean {
}
