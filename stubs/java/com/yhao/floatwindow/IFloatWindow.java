/*
 * Replacement written for this project for the FloatWindow library (com.yhao.floatwindow), which
 * no registry here serves. The built floating window: show() and hide() it. Moving it, its view
 * and its position getters are not provided.
 */
package com.yhao.floatwindow;

public interface IFloatWindow {

    void show();

    void hide();
}
