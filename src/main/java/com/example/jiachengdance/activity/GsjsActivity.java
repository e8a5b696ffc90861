/*
 * Shows an introduction page in a WebView. A "url" extra is loaded directly; without one, DataToUI
 * fetches HTML from the server's home/getIntroduce endpoint with OkHttp and renders it. The
 * WebView settings fit wide content to the screen width.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jiachengdance.R;
import com.example.jiachengdance.http.HttpClient;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 介绍页面
 */
public class GsjsActivity extends BaseActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();     //如果不需要touping就写上这条语句。
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_gsjs);
        ImageView iv_back = findViewById(R.id.iv_back);
        webview = findViewById(R.id.webview);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webview.setInitialScale(25);//初始缩放为25%

        // A home banner passes the page to show as "url"; the menu entry passes none.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            DataToUI();
        } else {
            webview.loadUrl(url);
        }
    }

    private void DataToUI() {
        // Creates a new client for each call. enqueue runs the request on OkHttp's worker thread,
        // and a failure leaves the page blank.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(HttpClient.getBaseUrl() + "home/getIntroduce")
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx replies are parsed. string() reads the body once, all at once.
                if (response.isSuccessful()) {
                    String content = response.body().string();
                    JSONObject json = JSON.parseObject(content);
                    // getBooleanValue yields false when "err" is absent, so a reply without it is
                    // treated as success.
                    boolean err = json.getBooleanValue("err");
                    if (err == false) {
                        String data = json.getString("data");
                        // The WebView may only be touched on the UI thread, so rendering is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Using the server address as base URL lets relative links and
                                // images in the HTML resolve against the server.
                                webview.loadDataWithBaseURL(HttpClient.getBaseUrl(), data, "text/html", "utf-8", null);
                            }
                        });
                    }

                }

            }
        });
    }

    /**
     * URL-encodes the text as UTF-8, so spaces become "+". It returns an empty string if the
     * encoding is reported unsupported.
     */
    private String fmtString(String
                                     htmlDescription) {

        String result = "";
        try {
            result = URLEncoder.encode(htmlDescription, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

}
