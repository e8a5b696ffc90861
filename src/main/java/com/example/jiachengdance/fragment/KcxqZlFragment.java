/*
 * Shows a block of HTML in a WebView. The HTML comes through the constructor into the arguments,
 * and onCreateView reads it back, configures the WebView to fit the screen and posts the load to a
 * Handler. The HTTP client's base URL serves as the page base, so relative links in the HTML
 * resolve against it.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.jiachengdance.R;
import com.example.jiachengdance.http.HttpClient;

public class KcxqZlFragment extends Fragment {
    private String data;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment, and the posted
     * load runs on that thread.
     */
    private Handler handler = new Handler();
    public KcxqZlFragment() {
    }

    /**
     * The HTML goes into the arguments too, so a fragment the system re-creates through the
     * no-argument constructor has it.
     */
    public KcxqZlFragment(String data) {
        this.data = data;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        data = getArguments().getString("data");
        View view = inflater.inflate(R.layout.fragment_kcxq_zl, null);
        WebView webview = view.findViewById(R.id.webview);

        //设置自适应屏幕，两者合用
        webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适配
        webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 加载HTML内容
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Content is read as text/html in utf-8, and the null last argument means no
                // history URL is set.
                webview.loadDataWithBaseURL(HttpClient.getBaseUrl(),data,"text/html","utf-8",null);
            }
        });

        return view;
    }
}
