package com.example.jiachengdance.http.beans;

/**
 * test/test reply; no member is read.
 */
public class TestBean {
}
