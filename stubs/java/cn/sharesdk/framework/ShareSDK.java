/*
 * Replacement written for this project for ShareSDK's sign-in (cn.sharesdk.framework), which no
 * registry here serves; used only by the app's own mob.MobLoginUtil. getPlatform(name) gives a
 * Platform stand-in whose authorisation always signs in with this device's openid for it.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
