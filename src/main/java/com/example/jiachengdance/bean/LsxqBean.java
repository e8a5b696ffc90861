package com.example.jiachengdance.bean;

import java.util.List;

/**
 * A course of a teacher: iv1 image, tv1 name, tv2 category, tv3 labels; type as the server gives it.
 */
public class LsxqBean {
    private int id;
    private int type;
    private String iv1;
    private String tv1;
    private String tv2;
    private List<String> tv3;

    public LsxqBean(int id, int type, String iv1, String tv1, String tv2, List<String> tv3) {
        this.id = id;
        this.type = type;
        this.iv1 = iv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
    }

    public int getId() {
        return id;
    }

    public String getIv1() {
        return iv1;
    }

    public String getTv1() {
        return tv1;
    }

    public String getTv2() {
        return tv2;
    }

    public List<String> getTv3() {
        return tv3;
    }
}
