/*
 * Groups four contact entries: website, mailbox, hotline and telephone. Each one is a websiteBean
 * exposed through a plain getter and setter.
 */
package com.example.jiachengdance.bean;

public class ContactWeBean {
    /**
     * All four fields start as null and stay null until a setter or a deserializer fills them, and
     * no accessor checks for that.
     */
    private websiteBean website;
    private websiteBean mailbox;
    private websiteBean hotline;
    private websiteBean telephone;

    public websiteBean getWebsite() {
        return website;
    }

    public void setWebsite(websiteBean website) {
        this.website = website;
    }

    public websiteBean getMailbox() {
        return mailbox;
    }

    public void setMailbox(websiteBean mailbox) {
        this.mailbox = mailbox;
    }

    public websiteBean getHotline() {
        return hotline;
    }

    public void setHotline(websiteBean hotline) {
        this.hotline = hotline;
    }

    public websiteBean getTelephone() {
        return telephone;
    }

    public void setTelephone(websiteBean telephone) {
        this.telephone = telephone;
    }
}
