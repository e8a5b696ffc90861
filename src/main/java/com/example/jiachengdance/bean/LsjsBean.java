/*
 * Holds an int id and three Strings: ls, xk and tx. All four are set together in the constructor
 * and exposed through getters and setters.
 */
package com.example.jiachengdance.bean;

public class LsjsBean {
    private String ls;
    private String xk;
    private String tx;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id comes first even though the fields declare it last, and the three String arguments
     * can be swapped without a compile error.
     */
    public LsjsBean(int id,String ls, String xk, String tx) {
        this.id = id;
        this.ls = ls;
        this.xk = xk;
        this.tx = tx;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getXk() {
        return xk;
    }

    public void setXk(String xk) {
        this.xk = xk;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }
}
