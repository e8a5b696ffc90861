/*
 * Replacement written for this project for ShareSDK's sign-in (cn.sharesdk.framework), which no
 * registry here serves; used only by the app's own mob.MobLoginUtil. A stand-in for a third-party
 * sign-in service that is not there: authorize() never signs anyone in, it tells the listener at
 * once (on the calling thread) that authorisation failed. No user data, tokens or sharing.
 */
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;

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
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new IllegalStateException(name + " sign-in is not available in this build"));
        }
    }
}
