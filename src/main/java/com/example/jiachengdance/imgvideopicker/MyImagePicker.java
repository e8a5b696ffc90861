package com.example.jiachengdance.imgvideopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Settings for ImagePickerActivity, set in a chain and then start(). The result carries the picked
 * file paths as the "selectItems" ArrayList<String> extra.
 */
public class MyImagePicker {

    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    private static MyImagePicker sInstance;

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean singleType;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static MyImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new MyImagePicker();
        }
        return sInstance;
    }

    public MyImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * true: the picker's first entry takes a picture with the device camera and returns it.
     */
    public MyImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MyImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public MyImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /**
     * true: images and videos cannot be picked together.
     */
    public MyImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public MyImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MyImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    String getTitle() {
        return title;
    }

    boolean isShowCamera() {
        return showCamera;
    }

    boolean isShowImage() {
        return showImage;
    }

    boolean isShowVideo() {
        return showVideo;
    }

    boolean isSingleType() {
        return singleType;
    }

    int getMaxCount() {
        return maxCount;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }
}
