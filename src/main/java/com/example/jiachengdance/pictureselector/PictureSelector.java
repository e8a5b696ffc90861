package com.example.jiachengdance.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts PictureSelectActivity for a result; the result carries a PictureBean as the
 * "picture_result" extra.
 */
public class PictureSelector {

    public static final String PICTURE_RESULT = "picture_result";
    public static final String EXTRA_CUT = "cut";

    private Activity mActivity;
    private int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * @param cut true to cut the picture to a centred square (the result's path is then the cut
     *            copy)
     */
    public void selectPicture(boolean cut) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        intent.putExtra(EXTRA_CUT, cut);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
