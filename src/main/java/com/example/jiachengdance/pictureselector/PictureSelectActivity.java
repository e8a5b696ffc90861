package com.example.jiachengdance.pictureselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick one of the device's pictures through the system picker (ACTION_PICK) and
 * returns it as a PictureBean in "picture_result". A cancelled pick returns RESULT_CANCELED with
 * no data.
 */
public class PictureSelectActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        PictureBean bean;
        if (getIntent().getBooleanExtra(PictureSelector.EXTRA_CUT, false)) {
            bean = new PictureBean(cut(uri), uri, true);
        } else {
            bean = new PictureBean(getPath(uri), uri, false);
        }
        Intent result = new Intent();
        result.putExtra(PictureSelector.PICTURE_RESULT, bean);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The file path MediaStore holds for the uri, or null when it has none.
     */
    private String getPath(Uri uri) {
        String path = null;
        // Providers other than MediaStore may not know the column and throw.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    /**
     * Writes the centred square of the picture to a JPEG in the cache folder and returns its path
     * (null if the picture cannot be read).
     */
    private String cut(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap src = BitmapFactory.decodeStream(in);
            if (src == null) {
                return null;
            }
            int size = Math.min(src.getWidth(), src.getHeight());
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
            File file = new File(getCacheDir(), "picture_cut_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
