/*
 * One row of an SrBean page: image, title, remark and money. All are kept as strings, so no number
 * is parsed on receipt.
 */
package com.example.jiachengdance.http.beans;

/**
 * money is a decimal as text.
 */
public class SrData {
    private String image;
    private String title;
    private String remark;
    private String money;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return money;
    }
}
