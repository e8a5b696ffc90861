package com.example.jiachengdance.event;

/**
 * A music folder to create, by its name.
 */
public class AddFolderEvent {
    private String name;

    public AddFolderEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
