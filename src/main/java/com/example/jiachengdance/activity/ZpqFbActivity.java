/*
 * Lets the user pick one image or video, enter text in et_nc and publish it with the cid received
 * in the Intent. The picker result arrives in onActivityResult, which stores the path and previews
 * it; tapping tv_fb then uploads. A path containing "mp4" goes through walladd, with its first
 * frame saved as a PNG cover. Any other path goes through PostCommit and walladd2, with a MIME
 * type chosen from its file name. mDialog is shown before either upload starts.
 */
package com.example.jiachengdance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.GlideLoader;
import com.example.jiachengdance.MyProgressDialog;
import com.example.jiachengdance.R;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.imgvideopicker.MyImagePicker;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.LitePalApplication;

public class ZpqFbActivity extends BaseActivity {

    /**
     * Passed to the picker as the request code and checked in onActivityResult, so only that
     * picker's result sets path.
     */
    private final int REQUEST_SELECT_IMAGES_CODE = 1000;
    ImageView iv_tjtp;
    /**
     * Set only by onActivityResult. It stays null until a selection is made, and tapping publish
     * then does nothing.
     */
    String path;
    EditText et_nc;
    /**
     * Read from the "cid" extra, 0 when absent, and sent with both kinds of upload.
     */
    private int cid = 0;
    TextView tv_fb;
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_zpq_fb);
        iv_tjtp = findViewById(R.id.iv_tjtp);
        iv_tjtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows camera, images and videos but at most one item, and onActivityResult uses
                // the first returned path.
                MyImagePicker.getInstance()
                        .setTitle("选择图片或视频")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader()).start(ZpqFbActivity.this, REQUEST_SELECT_IMAGES_CODE);
            }
        });
        cid = getIntent().getIntExtra("cid", 0);
        et_nc = findViewById(R.id.et_nc);
        tv_fb = findViewById(R.id.tv_fb);
        mDialog = MyProgressDialog.createLoadingDialog(this, "正在发布中..");
        // The dialog cannot be cancelled, so it stays up until a reply, or a failed cover, dismisses it.
        mDialog.setCancelable(false);
        tv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against publishing before anything was picked; the dialog is not shown in
                // that case.
                if (path == null || path.isEmpty())
                    return;
                mDialog.show();
                File file = new File(path);
                // Built as video/mp4 up front. The image branch replaces it when the name matches
                // a known image extension; otherwise this type is kept.
                RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
                // A substring match on the whole path, the same test onActivityResult uses to
                // choose the preview.
                if (path.contains("mp4")) {
                    MultipartBody.Part videoPart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    //获取视频第一帧封面
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // After the source is set, a frame is read at time 1, in microseconds, with
                    // OPTION_CLOSEST_SYNC, which gives a sync frame near the start of the video.
                    media.setDataSource(path);
                    //得到视频第一帧的bitmap对象
                    Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    try {
                        // The video is uploaded only if a first frame was read and written as the
                        // cover. The cover goes to one fixed name, which each publish overwrites.
                        if (bitmap != null && saveMyBitmap(bitmap, "videofirst")) {
                            // Same folder and name that saveMyBitmap just wrote, so this reads the
                            // file produced by the call above.
                            File file2 = new File(Rootpath + "videofirst.png");
                            RequestBody requestBodyimage = RequestBody.create(MediaType.parse("image/png"), file2);
                            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", file2.getName(), requestBodyimage);
                            // The text, video part, cover part, cid and token go in one request.
                            // The call runs on an io thread and the reply is handled on the main
                            // thread.
                            HttpClient.getInstance()
                                    .getApiService()
                                    .walladd(et_nc.getText().toString(), videoPart, imagePart, cid, AppConfig.Token())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                                        @Override
                                        public void onSuccess(BaseResponse<EmptyBean> response) {
                                            mDialog.dismiss();
                                            Toast.makeText(ZpqFbActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                            // On success the screen closes. On failure it stays
                                            // open with the chosen file, so the user can tap
                                            // publish again.
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(BaseResponse response) {
                                            mDialog.dismiss();
                                            // response can be null in onFailed, so a message is
                                            // shown only when one exists.
                                            if (response != null) {
                                                Toast.makeText(ZpqFbActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }));
                        } else {
                            mDialog.dismiss();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                    }
                } else {
                    // Checked in the order .jpg, .png, .jpeg. A name like photo.jpeg matches only
                    // the last test, since ".jpg" is not a substring of ".jpeg".
                    if (file.getName().contains(".jpg")) {
                        requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    } else if (file.getName().contains(".png")) {
                        requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                    } else if (file.getName().contains(".jpeg")) {
                        requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    }
                    // Uses the same field name "file" as the video upload; the MIME type and the
                    // endpoint differ.
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    PostCommit(part);
                }

            }
        });
    }


    /**
     * Uploads the text, the single part, cid and token through walladd2, with the same dismiss,
     * toast and finish handling as the video upload.
     */
    private void PostCommit(MultipartBody.Part part) {
        HttpClient.getInstance()
                .getApiService()
                .walladd2(et_nc.getText().toString(), part, cid, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {
                        mDialog.dismiss();
                        Toast.makeText(ZpqFbActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mDialog.dismiss();
                        if (response != null) {
                            Toast.makeText(ZpqFbActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    //保存bitmap到本地
    private String Rootpath = AppConfig.RootPath + "/DCIM/Camera/";

    /**
     * Creates the folder if needed and writes bitName.png there, replacing any earlier file. The
     * result becomes true once the stream opens and compress is called; false if it cannot open.
     */
    public boolean saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
        File file = new File(Rootpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(Rootpath + bitName + ".png");
        boolean saved = false;
        // If the folder is missing, createNewFile throws IOException, which reaches the caller's
        // catch. If the file already exists it returns false, and the stream below truncates the
        // file.
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // Flush and close errors are only logged and do not change the result returned.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saved;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any other request code, leaves path and the preview as they were.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            //图片|视频地址数组
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            // Only the first path is used; an empty list leaves the earlier selection in place.
            if (imagePaths.size() > 0) {
                if (imagePaths.get(0).contains("mp4")) {
                    path = imagePaths.get(0);
                    // For a video, Glide shows a still frame at 4,000,000 microseconds, 4 seconds
                    // in, center-cropped, loaded with the application context from
                    // LitePalApplication instead of the activity.
                    Glide.with(LitePalApplication.getContext())
                            .setDefaultRequestOptions(
                                    new RequestOptions()
                                            .frame(4000000L)
                                            .centerCrop()
                            )
                            .load(imagePaths.get(0))
                            .into(iv_tjtp);
                } else {
                    path = imagePaths.get(0);
                    Glide.with(this).load(imagePaths.get(0)).into(iv_tjtp);
                }
            }
        }
    }
}
