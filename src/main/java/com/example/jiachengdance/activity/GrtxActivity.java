/*
 * Lets the user replace their avatar. onCreate shows the current image from the "imgurl" extra and
 * opens the picture picker with request code 21. onActivityResult previews the pick and stores its
 * location in lj, with code 1 for a cropped file path or 2 for a content URI. A bottom popup then
 * either posts EditTxEvent with lj and code and closes the screen, or just closes it. The popup is
 * built in onWindowFocusChanged, or from onActivityResult when focus has not changed yet.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.R;
import com.example.jiachengdance.event.EditTxEvent;
import com.example.jiachengdance.pictureselector.PictureBean;
import com.example.jiachengdance.pictureselector.PictureSelector;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人头像编辑界面
 */
public class GrtxActivity extends BaseActivity {

    private ImageView img_grtx;
    private View mPopView;
    private PopupWindow mPopupWindow;
    String imgurl;
    /**
     * lj and code stay unset until a picture comes back. The popup that sends them is only shown
     * after a pick.
     */
    String lj;
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();     //如果不需要touping就写上这条语句。
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_grtx);
        img_grtx = findViewById(R.id.img_grtx);
        imgurl = getIntent().getStringExtra("imgurl");
        Glide.with(GrtxActivity.this).load(imgurl).into(img_grtx);

        PictureSelector.create(GrtxActivity.this, 21).selectPicture(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change inflates a new popup view and window and replaces the previous
        // references.
        mPopView = GrtxActivity.this.getLayoutInflater()
                .inflate(R.layout.popwindow_grtx_bt_layout, null);
        mPopupWindow = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setOutsideTouchable(true);
        // On dismiss the window's alpha is restored to fully opaque.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        TextView tv_qd = mPopView.findViewById(R.id.tv_qd);
        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the picked location and its kind (1 = file path, 2 = URI) to subscribers,
                // then closes the screen.
                EventBus.getDefault().post(new EditTxEvent(lj,code));
                finish();
            }
        });

        TextView tv_qx = mPopView.findViewById(R.id.tv_qx);
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data or no picture means the pick was cancelled. No popup is shown and the screen
        // stays open.
        PictureBean picture = data == null ? null : data.getParcelableExtra("picture_result");
        if(requestCode == 21 && picture != null){
            // A cropped pick is a file on disk, so it is decoded to a bitmap. Camera and gallery
            // picks are shown straight from their URI.
            if (picture.isCut()) {//裁减
                lj = picture.getPath();
                code = 1;
                img_grtx.setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
            } else {//拍照或从相册中获取
                lj = picture.getUri().toString();
                code = 2;
                img_grtx.setImageURI(picture.getUri());
            }
            // The picker opens from onCreate, so the result can come before the window ever had
            // focus: the popup is built here then.
            if (mPopupWindow == null) {
                onWindowFocusChanged(hasWindowFocus());
            }
            // Anchored to the bottom of this screen's window, raised 30 pixels, once that window
            // is attached (the popup needs its token).
            final View decor = getWindow().getDecorView();
            decor.post(() -> mPopupWindow.showAtLocation(decor, Gravity.BOTTOM, 0, 30));
        }
    }
}
