package com.example.jiachengdance.imgvideopicker;

import android.widget.ImageView;

/**
 * Loads a thumbnail of an image or video file into the picker's grid cell.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
