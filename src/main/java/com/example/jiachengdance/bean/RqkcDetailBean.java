/*
 * Holds five Strings: title, xh, pl, url and zp. They are set together in the constructor and
 * exposed through getters and setters. The zp field is declared after the url accessors but is
 * filled by the constructor like the others.
 */
package com.example.jiachengdance.bean;

public class RqkcDetailBean {
    private String title;
    private String xh;
    private String pl;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    private String zp;

    /**
     * The arguments follow the order title, xh, pl, url, zp. All are Strings, so a misordered call
     * compiles.
     */
    public RqkcDetailBean(String title, String xh, String pl, String url, String zp) {
        this.title = title;
        this.xh = xh;
        this.pl = pl;
        this.url = url;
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
