package com.example.jiachengdance.mob;

import com.example.jiachengdance.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK ("facebook" → Facebook, "wx" → Wechat, "qq" → QQ). In this
 * build ShareSDK is a stand-in whose authorisation always succeeds with this device's openid for
 * the platform, so execute ends in onSuccess (LoginData with type and openid) and onFinish.
 */
public class MobLoginUtil {

    public MobLoginUtil() {
    }

    public void execute(final String type, final MobCallback callback) {
        String name;
        if ("wx".equals(type)) {
            name = "Wechat";
        } else if ("qq".equals(type)) {
            name = "QQ";
        } else {
            name = "Facebook";
        }
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                callback.onSuccess(new LoginData(type, String.valueOf(result.get("openid"))));
                callback.onFinish();
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                ToastUtil.show("授权失败");
                callback.onError();
                callback.onFinish();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onCancel();
                callback.onFinish();
            }
        });
        platform.authorize();
    }
}
