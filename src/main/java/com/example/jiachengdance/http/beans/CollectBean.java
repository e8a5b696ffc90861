package com.example.jiachengdance.http.beans;

/**
 * collect/click reply; no member is read.
 */
public class CollectBean {
}
