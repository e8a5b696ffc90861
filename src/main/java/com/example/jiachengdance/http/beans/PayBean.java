package com.example.jiachengdance.http.beans;

/**
 * order/pay reply; no member is read.
 */
public class PayBean {
}
