package com.example.jiachengdance.mob;

/**
 * Result of a third-party sign-in started by MobLoginUtil.execute. Exactly one of onSuccess
 * (with a LoginData), onError or onCancel is called, then onFinish.
 */
public interface MobCallback {

    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
