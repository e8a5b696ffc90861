package com.example.jiachengdance.event;

/**
 * The new title of the music folder at a list position.
 */
public class EditFolderEvent {
    private int position;
    private String title;

    public EditFolderEvent(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
