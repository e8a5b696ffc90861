/*
 * Sets up process-wide state at startup: a static holder for the Application instance, LitePal
 * initialization, and one ImageView that serves as the floating music ball. The window is built at
 * startup only when the showFloatWindow preference is true, and InitFloatWindow sets that
 * preference each time it builds it. Tapping the ball opens MusicPlayActivity, and a long press
 * asks whether to hide it. MediaPlayerUtil updates the ball's picture through setImageView.
 */
package com.example.jiachengdance;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.activity.BaseActivity;
import com.example.jiachengdance.activity.CommentActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;

import org.litepal.LitePal;

public class MyApplication extends Application {

    private static final String TAG = "FloatWindow";

    /**
     * Holds the instance; getAppContext returns null until onCreate has run.
     */
    private static class MicroApplication{
        public static MyApplication application = null;
    }
    public static MyApplication getAppContext(){
        return MicroApplication.application;
    }

    private ImageView imageView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that code run later in onCreate, and any class calling getAppContext,
        // sees this instance.
        MicroApplication.application = this;
        MultiDex.install(this);

        LitePal.initialize(this);

        // The view must exist before InitFloatWindow passes it to setView, and the same view keeps
        // the listeners attached below.
        imageView = new ImageView(getApplicationContext());

        boolean showFloatWindow = (boolean) SharedPreferencesUtil.getParam("showFloatWindow", false);
        if (showFloatWindow) {
            InitFloatWindow();
        }

        //点击进入音乐播放页面
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getAppContext(), MusicPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required because this start comes from the Application
                // context, not from an Activity.
                startActivity(intent);
            }
        });

        //长按悬浮按钮，隐藏悬浮按钮
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog needs an Activity window. With no current Activity, the long press is
                // not consumed and nothing is shown.
                if (BaseActivity.CurrentActivity == null)
                    return false;

                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.CurrentActivity);
                builder.setTitle("温馨提示");
                builder.setMessage("是否隐藏音乐播放按钮？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops playback and hides the ball; the next start builds none until a
                        // song plays again.
                        MediaPlayerUtil.getMediaPlayer().stopPlay();
                        FloatWindow.get().hide();
                        SharedPreferencesUtil.setParamBoolean("showFloatWindow", false);
                    }
                });
                builder.show();
                return true;
            }
        });

    }

    /**
     * Builds the window around the shared imageView, sized at 0.17 of the screen width in both
     * directions. setFilter with false lists MusicPlayActivity and CommentActivity as screens
     * where the window is not shown, and setDesktopShow(false) keeps it off the launcher.
     */
    public void InitFloatWindow() {
        //0按屏幕宽度比例，1按屏幕高度比例
        FloatWindow
                .with(this)
                .setView(imageView)
                .setWidth(0, 0.17f)                               //设置悬浮控件宽高
                .setHeight(0, 0.17f)
                .setX(0, 0.8f)
                .setY(1, 0.3f)
                .setX(80)
                .setY(180)
                .setFilter(false, MusicPlayActivity.class, CommentActivity.class)
                .setPermissionListener(mPermissionListener)
                .setDesktopShow(false)
                .build();

        SharedPreferencesUtil.setParamBoolean("showFloatWindow", true);
    }

    /**
     * Only logs whether the floating-window permission was granted.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    //设置悬浮球图片
    public void setImageView(String Url_img) {
        // Glide loads the url into the ball with a CircleBitmapTarget transform, replacing the
        // previous picture. The overload below does the same for a resource id.
        Glide.with(MyApplication.this)
                .load(Url_img)
                .transform(new CircleBitmapTarget(getAppContext()))
                .into(imageView);
    }

    //设置悬浮球图片
    public void setImageView(int resid) {
        Glide.with(MyApplication.this)
                .load(resid)
                .transform(new CircleBitmapTarget(getAppContext()))
                .into(imageView);
    }

}
