/*
 * Holds two Strings, rv1 and tv1, set together in the constructor and replaceable by setters.
 */
package com.example.jiachengdance.bean;

public class WdtdBean {
    private String rv1;
    private String tv1;

    public WdtdBean(String rv1, String tv1) {
        this.rv1 = rv1;
        this.tv1 = tv1;
    }

    public String getRv1() {
        return rv1;
    }

    public void setRv1(String rv1) {
        this.rv1 = rv1;
    }

    public String getTv1() {
        return tv1;
    }

    public void setTv1(String tv1) {
        this.tv1 = tv1;
    }
}
