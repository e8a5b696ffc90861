/*
 * Replacement written for this project for the FloatWindow library (com.yhao.floatwindow), which
 * no registry here serves. FloatWindow.with(context)...build() puts the given view in a window of
 * its own over the app's screens (an application overlay window, which needs the overlay
 * permission the app asks for; on API < 26 a phone-type window), sized as a ratio of the screen
 * width or height and placed at x/y from the top left. It is hidden while an activity excluded by
 * setFilter is in front, and, unless setDesktopShow(true), while none of the app's activities is.
 * get() is null until a window is built; building again replaces the earlier one. Tags, several
 * windows, dragging/move animations and the library's own permission activity are not provided.
 */
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

public class FloatWindow {

    private static Window sWindow;

    private FloatWindow() {
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The built window, or null when none has been built.
     */
    public static IFloatWindow get() {
        return sWindow;
    }

    public static class Builder {

        private final Context mContext;
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mX;
        private int mY;
        private boolean mShowOnFiltered = true;
        private List<Class<?>> mFiltered;
        private PermissionListener mPermissionListener;
        private boolean mDesktopShow;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * screenType 0 takes the ratio of the screen width, 1 of the screen height.
         */
        public Builder setWidth(int screenType, float ratio) {
            mWidth = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            mHeight = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setX(int x) {
            mX = x;
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            mX = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setY(int y) {
            mY = y;
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            mY = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * show true: the window shows only on the listed activities; false: on all but them.
         */
        public Builder setFilter(boolean show, Class<?>... activities) {
            mShowOnFiltered = show;
            mFiltered = Arrays.asList(activities);
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        public Builder setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        public void build() {
            if (sWindow != null) {
                sWindow.dispose();
            }
            sWindow = new Window(this);
            sWindow.update();
        }

        private int screenSize(int screenType) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            return screenType == 0 ? dm.widthPixels : dm.heightPixels;
        }
    }

    private static class Window implements IFloatWindow, Application.ActivityLifecycleCallbacks {

        private final Builder mB;
        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mParams;
        private boolean mWanted = true;
        private boolean mForeground = true;
        private boolean mFilteredHere;
        private boolean mAdded;
        private boolean mRefused;
        private Activity mResumed;

        Window(Builder b) {
            mB = b;
            mWindowManager = (WindowManager) b.mContext.getSystemService(Context.WINDOW_SERVICE);
            mParams = new WindowManager.LayoutParams();
            mParams.type = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            mParams.format = PixelFormat.RGBA_8888;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mParams.gravity = Gravity.TOP | Gravity.START;
            mParams.width = b.mWidth;
            mParams.height = b.mHeight;
            mParams.x = b.mX;
            mParams.y = b.mY;
            if (b.mContext instanceof Application) {
                ((Application) b.mContext).registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void show() {
            mWanted = true;
            update();
        }

        @Override
        public void hide() {
            mWanted = false;
            update();
        }

        void update() {
            boolean visible = mWanted && mForeground && !mFilteredHere;
            if (!mAdded && visible && !mRefused) {
                if (mB.mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mB.mView.getParent()).removeView(mB.mView);
                }
                try {
                    mWindowManager.addView(mB.mView, mParams);
                    mAdded = true;
                    if (mB.mPermissionListener != null) {
                        mB.mPermissionListener.onSuccess();
                    }
                } catch (RuntimeException e) {
                    // The system refuses overlay windows without the permission.
                    mRefused = true;
                    if (mB.mPermissionListener != null) {
                        mB.mPermissionListener.onFail();
                    }
                }
            }
            if (mAdded) {
                mB.mView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        void dispose() {
            if (mB.mContext instanceof Application) {
                ((Application) mB.mContext).unregisterActivityLifecycleCallbacks(this);
            }
            if (mAdded) {
                mWindowManager.removeViewImmediate(mB.mView);
                mAdded = false;
            }
        }

        private boolean isFiltered(Activity activity) {
            if (mB.mFiltered == null) {
                return false;
            }
            boolean listed = mB.mFiltered.contains(activity.getClass());
            return mB.mShowOnFiltered ? !listed : listed;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mResumed = activity;
            mForeground = true;
            mFilteredHere = isFiltered(activity);
            update();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mResumed == activity) {
                mResumed = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopped with no other activity of the app resumed: the app has left the screen.
            if (mResumed == null && !mB.mDesktopShow) {
                mForeground = false;
                update();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
