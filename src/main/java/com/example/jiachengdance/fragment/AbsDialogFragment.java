/*
 * Base for dialog fragments. onCreateDialog inflates the subclass layout and wraps it in a Dialog
 * of the subclass style. It applies one cancel rule to back press, outside touch and the fragment,
 * then lets the subclass adjust the window. mContext and mRootView are set there, so subclasses
 * can rely on them only once the dialog has been created.
 */
package com.example.jiachengdance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.jiachengdance.utils.ClickUtil;

/**
 * A dialog fragment whose content is getLayoutId(), in the style getDialogStyle(); the subclass
 * sets up the window in setWindowAttributes and its views from mRootView.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // With a null root, layout params on the layout's root tag are not applied at inflate
        // time.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        // Also set on the fragment, so DialogFragment's own cancel handling matches the dialog's.
        setCancelable(canCancel());
        // Runs after setContentView, when the window already holds the content.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(android.view.Window window);

    /**
     * Subclass click handlers can call this to skip clicks that ClickUtil rejects.
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }
}
