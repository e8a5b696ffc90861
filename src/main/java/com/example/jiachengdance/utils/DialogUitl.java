package com.example.jiachengdance.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.example.jiachengdance.MyProgressDialog;

/**
 * Small dialogs shared by several screens.
 */
public class DialogUitl {

    /**
     * The waiting dialog shown while a third-party login runs; the caller shows and dismisses it.
     */
    public static Dialog loginAuthDialog(Context context) {
        Dialog dialog = MyProgressDialog.createLoadingDialog(context, "正在授权...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A list of the given strings; the tag passed back is the chosen string's resource id.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        String[] texts = new String[array.length];
        int[] tags = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            texts[i] = context.getString(array[i]);
            tags[i] = array[i];
        }
        showList(context, texts, tags, callback);
    }

    /**
     * A list of the array's values in key order; the tag passed back is the chosen value's key.
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, StringArrayDialogCallback callback) {
        String[] texts = new String[array.size()];
        int[] tags = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            texts[i] = array.valueAt(i);
            tags[i] = array.keyAt(i);
        }
        showList(context, texts, tags, callback);
    }

    private static void showList(Context context, final String[] texts, final int[] tags, final StringArrayDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onItemClick(texts[which], tags[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A message with 确定 and 取消; either button closes the dialog before the callback runs.
     * cancelable also lets back or an outside tap close it (no callback then).
     */
    public static void showSimpleDialog(Context context, final String content, boolean cancelable, final SimpleCallback2 callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelable)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                callback.onConfirmClick(dialog, content);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                callback.onCancelClick();
            }
        });
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface SimpleCallback2 {
        void onConfirmClick(Dialog dialog, String content);

        void onCancelClick();
    }
}
