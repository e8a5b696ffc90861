/*
 * Immutable row of two image strings, three text strings and an int id, set by the constructor and
 * read by getters.
 */
package com.example.jiachengdance.bean;

public class WdscSecondBean {
    private String iv1;
    private String iv2;
    private String tv1;
    private String tv2;
    private String tv3;
    private int id;

    /**
     * id comes last, after iv1, iv2 and tv1 to tv3, and the five Strings must be passed in that
     * order.
     */
    public WdscSecondBean(String iv1, String iv2, String tv1, String tv2, String tv3, int id) {
        this.iv1 = iv1;
        this.iv2 = iv2;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.id = id;
    }

    public String getIv1() {
        return iv1;
    }

    public String getIv2() {
        return iv2;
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

    public int getId() {
        return id;
    }
}
