package com.example.jiachengdance.http.beans;

/**
 * music/catelist reply; no member is read.
 */
public class MusicCategoryBean {
}
