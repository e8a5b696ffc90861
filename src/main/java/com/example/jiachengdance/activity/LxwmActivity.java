/*
 * Contact screen: one request in onCreate fetches four name/value entries and writes each into its
 * own title and content label pair. There is no token or paging, and a failed request leaves the
 * labels as the layout defines them.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.jiachengdance.R;
import com.example.jiachengdance.bean.ContactWeBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LxwmActivity extends BaseActivity {

    /**
     * The pairs are matched by number: 1 telephone, 2 website, 3 mailbox, 4 hotline.
     */
    private TextView titleText1, contentText1, titleText2, contentText2, titleText3, contentText3, titleText4, contentText4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_lxwm);
        titleText1 = findViewById(R.id.titleText1);
        contentText1 = findViewById(R.id.contentText1);
        titleText2 = findViewById(R.id.titleText2);
        contentText2 = findViewById(R.id.contentText2);
        titleText3 = findViewById(R.id.titleText3);
        contentText3 = findViewById(R.id.contentText3);
        titleText4 = findViewById(R.id.titleText4);
        contentText4 = findViewById(R.id.contentText4);
        getData();
    }

    /**
     * Takes a View argument, which is the form a click handler set from a layout needs.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Sent without a token, so it works whether or not a user is logged in.
     */
    public void getData() {
        HttpClient.getInstance().getApiService().ContactWe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<ContactWeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ContactWeBean> t) {
                        // Each entry is a nested object with its own name and value, read from the
                        // same response data.
                        titleText1.setText(t.getData().getTelephone().getName());
                        contentText1.setText(t.getData().getTelephone().getValue());
                        titleText2.setText(t.getData().getWebsite().getName());
                        contentText2.setText(t.getData().getWebsite().getValue());
                        titleText3.setText(t.getData().getMailbox().getName());
                        contentText3.setText(t.getData().getMailbox().getValue());
                        titleText4.setText(t.getData().getHotline().getName());
                        contentText4.setText(t.getData().getHotline().getValue());
                    }

                    @Override
                    public void onFailed(BaseResponse t) {

                    }
                }));
    }
}
