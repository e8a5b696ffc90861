/*
 * Shows one image passed as the "image" string extra, loaded by Glide into the layout's ImageView
 * with a default placeholder while it loads.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 查看大图：显示"image"传来的图片，点击关闭
 */
public class ImageActivity extends BaseActivity {

    private ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_image);
        iv_image = findViewById(R.id.iv_image);
        String image = getIntent().getStringExtra("image");
        // Glide.with(this) ties the request to this activity's lifecycle, so the load is cleared
        // when the activity is destroyed.
        Glide.with(this).load(image).placeholder(R.mipmap.icon_image_default).into(iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
