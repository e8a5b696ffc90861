/*
 * Receives the search box's text when a search runs; it may be empty.
 */
package com.example.jiachengdance.searchview;

public interface OnSearchListener {
    void search(String content);
}
