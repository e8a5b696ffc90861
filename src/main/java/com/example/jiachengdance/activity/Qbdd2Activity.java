package com.example.jiachengdance.activity;

/**
 * 全部订单 of the teacher page: the same order list as QbddActivity (order/list).
 */
public class Qbdd2Activity extends QbddActivity {
}
