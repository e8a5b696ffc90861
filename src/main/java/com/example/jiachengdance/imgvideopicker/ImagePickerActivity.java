package com.example.jiachengdance.imgvideopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the device's images and/or videos (MediaStore, newest first) in a grid, with the settings
 * of MyImagePicker. Taps select up to maxCount files; 确定 returns their paths as "selectItems".
 */
public class ImagePickerActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 1;

    private MyImagePicker mPicker;
    private TextView tvConfirm;
    private List<MediaFile> mFiles = new ArrayList<>();
    private ArrayList<MediaFile> mSelected = new ArrayList<>();
    private BaseRecyclerAdapter<MediaFile> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_image_picker);
        mPicker = MyImagePicker.getInstance();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mPicker.getTitle());
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (MediaFile file : mSelected) {
                    paths.add(file.path);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra(MyImagePicker.EXTRA_SELECT_ITEMS, paths);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        updateConfirm();

        RecyclerView rv = findViewById(R.id.rv_images);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseRecyclerAdapter<MediaFile>(this, mFiles, R.layout.view_image_picker_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, MediaFile item, int position, boolean isScrolling) {
                ImageView iv = holder.getView(R.id.iv_image);
                if (mPicker.getImageLoader() != null) {
                    mPicker.getImageLoader().loadImage(iv, item.path);
                }
                holder.getView(R.id.tv_video).setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_check).setVisibility(mSelected.contains(item) ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                toggle(position);
            }
        });
        rv.setAdapter(mAdapter);

        String[] permissions = getPermissions();
        if (hasPermissions(permissions)) {
            loadFiles();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    private String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (hasPermissions(permissions)) {
                loadFiles();
            } else {
                ToastUtil.show("没有读取相册的权限");
            }
        }
    }

    private void toggle(int position) {
        MediaFile file = mFiles.get(position);
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else if (mPicker.isSingleType() && !mSelected.isEmpty() && mSelected.get(0).isVideo != file.isVideo) {
            ToastUtil.show("不能同时选择图片和视频");
            return;
        } else if (mSelected.size() >= mPicker.getMaxCount()) {
            ToastUtil.show("最多只能选择" + mPicker.getMaxCount() + "个");
            return;
        } else {
            mSelected.add(file);
        }
        mAdapter.notifyItemChanged(position);
        updateConfirm();
    }

    private void updateConfirm() {
        tvConfirm.setText("确定(" + mSelected.size() + "/" + mPicker.getMaxCount() + ")");
    }

    private void loadFiles() {
        mFiles.clear();
        if (mPicker.isShowImage()) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (mPicker.isShowVideo()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        Collections.sort(mFiles, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile o1, MediaFile o2) {
                return Long.compare(o2.dateAdded, o1.dateAdded);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    private void query(Uri uri, boolean isVideo) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) {
                mFiles.add(new MediaFile(path, cursor.getLong(1), isVideo));
            }
        }
        cursor.close();
    }

    private static class MediaFile {
        final String path;
        final long dateAdded;
        final boolean isVideo;

        MediaFile(String path, long dateAdded, boolean isVideo) {
            this.path = path;
            this.dateAdded = dateAdded;
            this.isVideo = isVideo;
        }
    }
}
