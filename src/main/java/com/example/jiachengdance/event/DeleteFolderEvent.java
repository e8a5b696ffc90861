package com.example.jiachengdance.event;

/**
 * The list position of the music folder to delete.
 */
public class DeleteFolderEvent {
    private int position;

    public DeleteFolderEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
