/*
 * Holds four Strings: title, xh, pl and zp. They are set together in the constructor and have
 * plain getters and setters, with no parsing or checks.
 */
package com.example.jiachengdance.bean;

public class MftykcZpqBean {
    private String title;
    private String xh;
    private String pl;
    private String zp;

    /**
     * The argument order is title, xh, pl, zp. Because all four are Strings, a misordered call
     * compiles and stores the values in the wrong fields.
     */
    public MftykcZpqBean(String title, String xh, String pl, String zp) {
        this.title = title;
        this.xh = xh;
        this.pl = pl;
        this.zp = zp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getZp() {
        return zp;
    }

    public void setZp(String zp) {
        this.zp = zp;
    }
}
