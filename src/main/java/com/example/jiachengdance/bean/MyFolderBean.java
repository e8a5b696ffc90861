package com.example.jiachengdance.bean;

/**
 * A music folder row: its title and id.
 */
public class MyFolderBean {
    private String tv_folder;
    private int id;

    public MyFolderBean(String tv_folder, int id) {
        this.tv_folder = tv_folder;
        this.id = id;
    }

    public String getTv_folder() {
        return tv_folder;
    }

    public int getId() {
        return id;
    }
}
