/*
 * Replacement written for this project for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which
 * no registry here serves. A stand-in for a sharing service that is not there: it keeps the url
 * (or music url) it is given, and show(context) shares nothing; it only tells the user, in a
 * short toast, that sharing is not available. No share sheet, no platforms, no callbacks.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    private String url;
    private String musicUrl;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void show(Context context) {
        Toast.makeText(context, "分享服务不可用，未分享", Toast.LENGTH_SHORT).show();
    }
}
