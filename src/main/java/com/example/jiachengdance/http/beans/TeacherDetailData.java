/*
 * One course on a teacher's page, listed in TeacherDetailBean and so in MainTeacherBean's data:
 * id, type, image, name, c_name and label. label arrives as a JSON array of strings.
 */
package com.example.jiachengdance.http.beans;

import java.util.List;

public class TeacherDetailData {
    private int id;
    private int type;
    private String image;
    private String name;
    private String c_name;
    private List<String> label;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getC_name() {
        return c_name;
    }

    public List<String> getLabel() {
        return label;
    }
}
