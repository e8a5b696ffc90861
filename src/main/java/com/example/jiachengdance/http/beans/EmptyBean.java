package com.example.jiachengdance.http.beans;

/**
 * Reply whose data is not read.
 */
public class EmptyBean {
}
