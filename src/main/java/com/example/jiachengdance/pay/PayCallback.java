/*
 * Receives the outcome of a payment attempt, either success or failure.
 */
package com.example.jiachengdance.pay;

public interface PayCallback {
    void onSuccess();
    void onFailed();
}
