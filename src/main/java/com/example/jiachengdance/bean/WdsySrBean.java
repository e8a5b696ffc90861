/*
 * Immutable row of an image string iv1 and three texts tv1 to tv3, set in that order by the
 * constructor and read through getters.
 */
package com.example.jiachengdance.bean;

public class WdsySrBean {
    private String iv1;
    private String tv1;
    private String tv2;
    private String tv3;

    public WdsySrBean(String iv1, String tv1, String tv2, String tv3) {
        this.iv1 = iv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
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

    public String getTv3() {
        return tv3;
    }
}
