/*
 * onCreate reads the MyImagePicker singleton, builds the four-column grid adapter over mFiles and
 * then either loads media at once or waits for the permission result. loadFiles fills mFiles from
 * MediaStore and refreshes the grid. Each tap either launches the camera or runs toggle, which
 * edits mSelected and redraws one cell and the confirm label. The flow ends in finishWith, reached
 * from the confirm button with the selected paths or from onActivityResult with one saved camera
 * photo. mAdapter and tvConfirm must exist before loadFiles or updateConfirm run, which is why
 * both are set up ahead of the permission check.
 */
package com.example.jiachengdance.imgvideopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the device's images and/or videos (MediaStore, newest first) in a grid, with the settings
 * of MyImagePicker, after a camera entry when showCamera is set. Taps select up to maxCount files;
 * 确定 returns their paths as "selectItems".
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Separate request codes let onRequestPermissionsResult and onActivityResult each ignore the
     * other's callbacks.
     */
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;

    private MyImagePicker mPicker;
    private TextView tvConfirm;
    /**
     * The adapter is built on this list, so loadFiles refills it in place and then calls
     * notifyDataSetChanged instead of swapping in a new list.
     */
    private List<MediaFile> mFiles = new ArrayList<>();
    /**
     * Kept in tap order. MediaFile has no equals, so contains and remove match the very objects
     * held in mFiles.
     */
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
                finishWith(paths);
            }
        });
        // The label needs tvConfirm assigned just above; with maxCount 9 it starts as "确定(0/9)".
        updateConfirm();

        RecyclerView rv = findViewById(R.id.rv_images);
        // Four cells per row; the camera entry, when shown, takes the first cell.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseRecyclerAdapter<MediaFile>(this, mFiles, R.layout.view_image_picker_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, MediaFile item, int position, boolean isScrolling) {
                ImageView iv = holder.getView(R.id.iv_image);
                // Without a loader the cell keeps whatever the layout shows, so no thumbnail
                // appears.
                if (mPicker.getImageLoader() != null) {
                    mPicker.getImageLoader().loadImage(iv, item.path);
                }
                // the camera entry (no path) shows the placeholder with the word 拍照
                TextView tvVideo = holder.getView(R.id.tv_video);
                tvVideo.setText(item.path == null ? "拍照" : "视频");
                tvVideo.setVisibility(item.isVideo || item.path == null ? View.VISIBLE : View.GONE);
                // The check mark is recomputed on every bind, which is why toggle only has to
                // notify the one changed position.
                holder.getView(R.id.tv_check).setVisibility(mSelected.contains(item) ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A null path marks the camera entry: it starts a capture instead of joining the
                // selection, and the photo comes back through onActivityResult.
                if (mFiles.get(position).path == null) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    return;
                }
                toggle(position);
            }
        });
        rv.setAdapter(mAdapter);

        // Files load only once every permission is held; otherwise loading waits for
        // onRequestPermissionsResult.
        String[] permissions = getPermissions();
        if (hasPermissions(permissions)) {
            loadFiles();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    private String[] getPermissions() {
        // From Android 13 (TIRAMISU), reading media needs separate image and video permissions
        // instead of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Every permission must be granted; an empty array yields true.
     */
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
            // The code re-checks the live grant state rather than grantResults. On refusal
            // loadFiles never runs, so the grid stays empty, without even the camera entry.
            if (hasPermissions(permissions)) {
                loadFiles();
            } else {
                ToastUtil.show("没有读取相册的权限");
            }
        }
    }

    private void toggle(int position) {
        MediaFile file = mFiles.get(position);
        // Deselecting is always allowed. A new pick is then checked for type mixing before the
        // count limit. For example, with maxCount 1 and one file picked, tapping another only
        // shows the limit toast until the first is deselected.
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
        // Only this cell's check mark and the count label change.
        mAdapter.notifyItemChanged(position);
        updateConfirm();
    }

    /** The camera returns its picture as the "data" bitmap: kept in the cache and returned as picked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture intent without an output location returns a small bitmap in the "data" extra,
        // which is what this reads.
        Bitmap photo = data == null ? null : data.getParcelableExtra("data");
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || photo == null) {
            return;
        }
        // The timestamp gives each capture its own file in the app cache, so earlier photos are
        // not overwritten.
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.show("保存照片失败");
            return;
        }
        // A camera photo ends the picker with that one path, ignoring anything selected in the
        // grid. It is wrapped in an ArrayList because finishWith passes it to
        // putStringArrayListExtra.
        finishWith(new ArrayList<>(Collections.singletonList(file.getPath())));
    }

    /**
     * Both exits return RESULT_OK with the paths under MyImagePicker.EXTRA_SELECT_ITEMS, then
     * close the activity.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(MyImagePicker.EXTRA_SELECT_ITEMS, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateConfirm() {
        tvConfirm.setText("确定(" + mSelected.size() + "/" + mPicker.getMaxCount() + ")");
    }

    private void loadFiles() {
        // Clearing first keeps a second load, after a permission grant, from duplicating entries.
        mFiles.clear();
        if (mPicker.isShowImage()) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (mPicker.isShowVideo()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // Images and videos are merged into one list, newest dateAdded first, so the sort must run
        // after both queries.
        Collections.sort(mFiles, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile o1, MediaFile o2) {
                return Long.compare(o2.dateAdded, o1.dateAdded);
            }
        });
        // Inserted after sorting so the camera entry stays at index 0 regardless of dates.
        if (mPicker.isShowCamera()) {
            mFiles.add(0, new MediaFile(null, 0, false));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void query(Uri uri, boolean isVideo) {
        // Column order matters: getString(0) reads DATA (the file path) and getLong(1) reads
        // DATE_ADDED.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path are dropped, since a null path is reserved for the camera entry.
            if (path != null) {
                mFiles.add(new MediaFile(path, cursor.getLong(1), isVideo));
            }
        }
        cursor.close();
    }

    /**
     * One grid cell: a real file, or the camera entry when path is null.
     */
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
