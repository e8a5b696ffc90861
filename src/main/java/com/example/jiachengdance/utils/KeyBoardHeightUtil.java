package com.example.jiachengdance.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.example.jiachengdance.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches the layouts of a view's window and reports the height the soft keyboard covers at the
 * bottom (the part of the root view below the visible frame) whenever it changes; 0 = hidden.
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context mContext;
    private View mParentView;
    private KeyBoardHeightChangeListener mListener;
    private int mLastHeight;
    private Rect mRect = new Rect();

    public KeyBoardHeightUtil(Context context, View parentView, KeyBoardHeightChangeListener listener) {
        mContext = context;
        mParentView = parentView;
        mListener = listener;
    }

    public void start() {
        mParentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        mParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mListener = null;
    }

    @Override
    public void onGlobalLayout() {
        mParentView.getWindowVisibleDisplayFrame(mRect);
        int height = mParentView.getRootView().getHeight() - mRect.bottom;
        // A small strip (a navigation bar) is not a keyboard.
        if (height < DpUtil.dp2px(100)) {
            height = 0;
        }
        if (height != mLastHeight) {
            mLastHeight = height;
            if (mListener != null) {
                mListener.onKeyBoardHeightChanged(mContext.getResources().getConfiguration().orientation, height);
            }
        }
    }

    public boolean isSoftInputShowed() {
        return mLastHeight > 0;
    }
}
