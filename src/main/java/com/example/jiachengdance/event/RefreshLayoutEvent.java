package com.example.jiachengdance.event;

/**
 * The id of the song now playing, for the lists to mark it.
 */
public class RefreshLayoutEvent {
    private int id;

    public RefreshLayoutEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
