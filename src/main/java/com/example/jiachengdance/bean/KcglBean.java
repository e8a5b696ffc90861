/*
 * Immutable row of seven strings, rv1 and tv1 to tv6, set by the constructor and read by getters,
 * with no other logic.
 */
package com.example.jiachengdance.bean;

public class KcglBean {
    private String rv1;
    private String tv1;
    private String tv2;
    private String tv3;
    private String tv4;
    private String tv5;
    private String tv6;

    /**
     * The seven String parameters map one to one, in order, onto rv1 and tv1 to tv6. Callers must
     * keep that order, since swapped values still compile.
     */
    public KcglBean(String rv1, String tv1, String tv2, String tv3, String tv4, String tv5, String tv6) {
        this.rv1 = rv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
    }

    public String getRv1() {
        return rv1;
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

    public String getTv4() {
        return tv4;
    }

    public String getTv5() {
        return tv5;
    }

    public String getTv6() {
        return tv6;
    }
}
