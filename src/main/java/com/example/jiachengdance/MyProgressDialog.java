/*
 * Builds a loading dialog without showing it: the dialog_loading layout with its tip text set to
 * msg, hosted in a Dialog styled dialog2. The caller must call show() and later dismiss().
 */
package com.example.jiachengdance;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small centred dialog with a spinner and a message.
 */
public class MyProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        TextView tipText = view.findViewById(R.id.tipTextView);
        tipText.setText(msg);
        Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(view);
        return dialog;
    }
}
