/*
 * Mutable holder for one string value, xb, set by the constructor and changeable through its
 * setter.
 */
package com.example.jiachengdance.event;

public class EditXbEvent {
    private String xb;

    public EditXbEvent(String xb) {
        this.xb = xb;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }
}
