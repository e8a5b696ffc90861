package com.example.jiachengdance;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.imgvideopicker.ImageLoader;

/**
 * The picker's thumbnail loader: Glide, centre-cropped (a video path shows a frame).
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).centerCrop()
                .placeholder(R.mipmap.icon_image_default).into(imageView);
    }
}
