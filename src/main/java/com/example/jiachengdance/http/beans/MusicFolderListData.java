/*
 * One music-folder row: its title and numeric id, filled by Gson.
 */
package com.example.jiachengdance.http.beans;

public class MusicFolderListData {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
