package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jiachengdance.R;

/**
 * Picks the pay method of an order: 余额, 支付宝 or 微信. The "pay_type" extra (the current label)
 * marks the current method and "Amount" shows the price. The choice goes back as the result
 * extra "pay_select": 1 = 余额, 2 = 支付宝, 3 = 微信.
 */
public class DialogXzzfActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rb_ye;
    private RadioButton rb_zfb;
    private RadioButton rb_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_xzzf);
        rb_ye = findViewById(R.id.rb_ye);
        rb_zfb = findViewById(R.id.rb_zfb);
        rb_wx = findViewById(R.id.rb_wx);
        TextView tv_amount = findViewById(R.id.tv_amount);
        if (getIntent().hasExtra("Amount")) {
            tv_amount.setText("¥ " + getIntent().getDoubleExtra("Amount", 0));
        }
        String pay_type = getIntent().getStringExtra("pay_type");
        rb_ye.setChecked("余额支付".equals(pay_type));
        rb_zfb.setChecked("支付宝支付".equals(pay_type));
        rb_wx.setChecked("微信支付".equals(pay_type));
        rb_ye.setOnClickListener(this);
        rb_zfb.setOnClickListener(this);
        rb_wx.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int pay_select;
        if (v == rb_ye) {
            pay_select = 1;
        } else if (v == rb_zfb) {
            pay_select = 2;
        } else {
            pay_select = 3;
        }
        Intent data = new Intent();
        data.putExtra("pay_select", pay_select);
        setResult(RESULT_OK, data);
        finish();
    }
}
