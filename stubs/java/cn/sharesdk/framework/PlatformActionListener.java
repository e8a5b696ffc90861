/*
 * Replacement written for this project for ShareSDK's sign-in (cn.sharesdk.framework), which no
 * registry here serves; used only by the app's own mob.MobLoginUtil. Told how an authorisation
 * ended. The stand-in only ever calls onComplete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
