/*
 * Replacement written for this project for the FloatWindow library (com.yhao.floatwindow), which
 * no registry here serves. Told whether the floating window could be put on the screen: onSuccess
 * after it was added, onFail when the system refused it (no overlay permission).
 */
package com.yhao.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
