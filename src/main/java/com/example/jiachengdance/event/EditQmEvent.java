/*
 * Mutable holder for one string value, qm, set by the constructor and changeable through its
 * setter.
 */
package com.example.jiachengdance.event;

public class EditQmEvent {
    private String qm;

    public EditQmEvent(String qm) {
        this.qm = qm;
    }

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }
}
