package com.example.jiachengdance.http.beans;

/**
 * user/logout reply; no member is read.
 */
public class ExitBean {
}
