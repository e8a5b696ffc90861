package com.example.jiachengdance.http.beans;

/**
 * user/portrait reply; no member is read.
 */
public class XgtxBean {
}
