/*
 * Holds an int id and six Strings: title, time, ls, rs, bm and tx. All of them are set together in
 * the constructor, and each has a plain getter and setter. None of the values is parsed or
 * checked, so the time is kept exactly as the caller passed it.
 */
package com.example.jiachengdance.bean;

public class MftykcBean {
    private String title;
    private String time;
    private String ls;
    private String rs;
    private String bm;
    private String tx;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id is the first parameter but is assigned last. The six String parameters follow the
     * field order, and because they share one type, passing them out of order compiles silently
     * and only shows up as wrong text.
     */
    public MftykcBean(int id,String title, String time, String ls, String rs, String bm, String tx) {
        this.title = title;
        this.time = time;
        this.ls = ls;
        this.rs = rs;
        this.bm = bm;
        this.tx = tx;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }
}
