package com.example.jiachengdance.http.beans;

/**
 * music/play reply; no member is read.
 */
public class MusicPlayBean {
}
