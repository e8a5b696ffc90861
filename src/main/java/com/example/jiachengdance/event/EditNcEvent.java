/*
 * Mutable holder for one string value, nc, set by the constructor and changeable through its
 * setter.
 */
package com.example.jiachengdance.event;

public class EditNcEvent {
    private String nc;

    public EditNcEvent(String nc) {
        this.nc = nc;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }
}
