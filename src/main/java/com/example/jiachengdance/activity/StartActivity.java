/*
 * A launch screen that decides whether to show a privacy consent dialog before moving on to
 * MainActivity. The boolean preference FIRSTStart defaults to true and marks that consent is still
 * pending. While it is true, a non-cancelable dialog shows the consent text with two red, tappable
 * links that open the user agreement and the privacy policy in MyWebViewActivity. Agreeing stores
 * false and continues, while refusing closes the activity. Once the preference is false, the
 * screen waits one second and continues without asking.
 */
package com.example.jiachengdance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.gyf.immersionbar.ImmersionBar;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this)
                .init();
        setContentView(R.layout.activity_start);

        // Called before showyinsi, which reads AppConfig.Density for the dialog padding.
        AppConfig.InitParams(this);

        showyinsi();
    }

    private void showyinsi() {
        boolean isfirst = (boolean) SharedPreferencesUtil.getParam("FIRSTStart", true);
        if (isfirst) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("个人信息保护指引");

            // Link offsets below are character indices into this text. 《用户协议》 occupies 10 to 15
            // and 《隐私协议》 occupies 17 to 22, so the end values 16 and 23 are exclusive. Any change
            // to the first sentence shifts these indices.
            SpannableString spannableString = new SpannableString("1、你可以查看完整版《用户协议》和《隐私协议》以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n" +
                    "2、在软件使用时，我们会收集，使用设备标识信息用于异常检查。\n" +
                    "3、我们可能会申请电话权限，用于帮助用户联系导师等功能。\n" +
                    "4、我们可能会申请相机权限，用户设置头像或上传评论图片功能。\n" +
                    "\n" +
                    "如果你同意，请点击同意按钮以接受我们的服务。");
            // The clickable span handles the tap and turns off the default link underline; the red
            // colour comes from the separate colour span set on the same range.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(StartActivity.this, MyWebViewActivity.class);
                    intent.putExtra("URL", "https://app.example/protocol.html");
                    intent.putExtra("Title", "用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(StartActivity.this, MyWebViewActivity.class);
                    intent.putExtra("URL", "https://app.example/privacy_policy.html");
                    intent.putExtra("Title", "隐私协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // At density 3.0 this gives 24 px; the int cast drops any fraction.
            int dp = (int) (8 * AppConfig.Density);//8dp转为像素
            TextView tv_shuoming = new TextView(this);
            tv_shuoming.setText(spannableString);
            tv_shuoming.setPadding(dp, dp, dp, dp);
            // Without LinkMovementMethod the TextView does not pass taps on to the clickable
            // spans.
            tv_shuoming.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setView(tv_shuoming);
            // Not cancelable, so neither back nor a tap outside can dismiss the dialog; the user
            // must pick one of the two buttons.
            builder.setCancelable(false);
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Refusing closes the screen without storing anything, so the dialog appears
                    // again on the next start.
                    finish();
                }
            });

            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Stored before leaving so that later launches skip the dialog.
                    SharedPreferencesUtil.setParam("FIRSTStart", false);
                    GoToNext();
                }
            });
            builder.show();
        } else {
            // The Handler is created on the main thread here, so GoToNext runs there after a 1000
            // ms pause.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoToNext();
                }
            }, 1000);
        }
    }

    /**
     * Finishing this activity after starting MainActivity means back from MainActivity does not
     * return to the launch screen.
     */
    private void GoToNext() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
