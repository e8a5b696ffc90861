/*
 * Inflates the layout without attaching it, then calls init so subclasses can find their children
 * through findViewById. addToParent attaches the view to the given parent, and removeFromParent
 * detaches it from whichever parent holds it, so the same view can be shown and hidden repeatedly.
 */
package com.example.jiachengdance.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view built from getLayoutId() that can be added to and removed from a parent at will.
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // Passing the parent but false keeps its layout params without attaching. getLayoutId and
        // init both run here, before subclass fields are initialised.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected View findViewById(int res) {
        return mContentView.findViewById(res);
    }

    public void addToParent() {
        // Skips a null parent and a view already attached anywhere, so repeated calls add it only
        // once.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }
}
