/*
 * Replacement written for this project for ShareSDK's sign-in (cn.sharesdk.framework), which no
 * registry here serves; used only by the app's own mob.MobLoginUtil. A stand-in for a third-party
 * sign-in service that is not there: authorize() asks no one and tells the listener at once (on the
 * calling thread) that the user signed in, with an openid for this platform on this device: the
 * platform name and a random id made once and kept in the app's preferences. No user data, tokens
 * or sharing.
 */
package cn.sharesdk.framework;

import com.example.jiachengdance.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    private static final String DEVICE_ID = "sharesdk_device_id";

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String device = (String) SharedPreferencesUtil.getParam(DEVICE_ID, "");
        if (device.isEmpty()) {
            device = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.setParam(DEVICE_ID, device);
        }
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("openid", name + "-" + device);
            listener.onComplete(this, ACTION_AUTHORIZING, result);
        }
    }
}
