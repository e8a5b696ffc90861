/*
 * Shows a PayPwdView in a dialog with the number keyboard up, titled by the EXTRA_CONTENT
 * argument. The fragment registers itself as the view's InputCallBack, so six typed digits reach
 * onInputFinish. There the password goes to the callback set through setPaySuccessCallBack, and
 * the dialog dismisses itself. If that setter was never called, the password is dropped but the
 * dialog still closes.
 */
package com.example.jiachengdance.paydialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.jiachengdance.R;

/**
 * Asks for the six-digit payment password. The "extra_content" argument is shown as the title
 * line; the password goes to the callback and the dialog closes.
 */
public class PayFragment extends DialogFragment implements PayPwdView.InputCallBack {

    public static final String EXTRA_CONTENT = "extra_content";

    /**
     * Null until setPaySuccessCallBack is called; onInputFinish checks for that.
     */
    private PayPwdView.InputCallBack inputCallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because the style must be set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay, container, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Without arguments the title keeps the layout's own text.
        if (getArguments() != null) {
            tvContent.setText(getArguments().getString(EXTRA_CONTENT));
        }
        PayPwdView payPwdView = view.findViewById(R.id.payPwdView);
        payPwdView.setInputCallBack(this);
        // Focus on the field plus the always-visible soft input mode opens the keyboard as soon as
        // the dialog shows.
        payPwdView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return view;
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        this.inputCallBack = callBack;
    }

    @Override
    public void onInputFinish(String password) {
        if (inputCallBack != null) {
            inputCallBack.onInputFinish(password);
        }
        // Dismisses after forwarding, whether or not a callback was set.
        dismiss();
    }
}
