/*
 * Holds app-wide constants and static state: screen metrics filled by InitParams, the
 * study-session start time, the music download path, and a lazily created singleton that caches
 * the login token in memory on top of SharedPreferencesUtil. isAppExist checks the installed
 * package list for a given package name.
 */
package com.example.jiachengdance;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.List;

//存放和App配置相关的参数
public class AppConfig {
    public static final String server_url = "https://dance.example/protocol.html";
    public static final String server_url1 = "http://dance.example/privacy_policy.html";

    public static final String DOWNTYPE = "DownType";
    public static final String SONGURL = "SongUrl";
    public static final String SONGID = "SongID";
    public static final String SONGNAME = "SongName";
    public static final String SONGIMG = "SongImg";
    public static final String PACKAGE_NAME_WX = "com.tencent.mm";
    public static final String PACKAGE_NAME_ALI = "com.eg.android.AlipayGphone";


    //微信开放平台注册应用的AppID
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    //QQ登录方式的开关
    public static final boolean QQ_LOGIN_WITH_PC = false;

    /**
     * These defaults hold until InitParams runs: density 1, and zero width and height.
     */
    public static float Density = 1;
    public static int Screen_Width = 0;
    public static int Screen_Height = 0;
    public static final int LoadCount = 10;

    public static final int LoadMusicCount = 50;

    /**
     * Milliseconds since the epoch when a study session began, or 0 when none is running.
     * CommonUtils.AddTime reads this value and sets it back to 0 after reporting.
     */
    public static long StudyStartTime = 0;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The values are pixel
     * sizes of the default display.
     */
    public static void InitParams(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        //获取屏幕密度
        Density = dm.density;
        //获取屏幕的宽、高
        Screen_Width = dm.widthPixels;
        Screen_Height = dm.heightPixels;
    }

    /**
     * Evaluated once, at class load. DownLoadPath is this root plus /Music/.
     */
    public static String RootPath = Environment.getExternalStorageDirectory().getPath();
    public static String DownLoadPath = RootPath + "/Music/";

    private String token = "";
    private static AppConfig sInstance;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    public boolean setToken(String token) {
        this.token = token;
        return SharedPreferencesUtil.setParamBoolean("token", token);
    }

    /**
     * An empty cached token, as after a fresh start, triggers a read from SharedPreferencesUtil.
     * Appending an empty string turns the stored object into a String. A token that is also empty
     * in storage is read again on every call.
     */
    public static String Token() {
        if (TextUtils.isEmpty(AppConfig.getInstance().token)) {
            AppConfig.getInstance().token = SharedPreferencesUtil.getParam("token", "") + "";
        }
        return AppConfig.getInstance().token;
    }

    /**
     * Returns false for a null or empty name. Otherwise it compares the name against every
     * installed package name, ignoring case.
     */
    public static boolean isAppExist(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            final PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (packageName.equalsIgnoreCase(pinfo.get(i).packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
