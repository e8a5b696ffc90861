package com.example.jiachengdance;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.jiachengdance.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's music through MediaStore.
 */
public class LocalMusicUtils {

    /**
     * Every song of the device, in title order. path is the song's content:// uri and id2 its
     * media id; the album name goes into c_name.
     */
    public static List<Song> getMusic(Context context) {
        List<Song> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            list.add(new Song(cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getInt(4),
                    "", uri.toString(), id, false, cursor.getString(5)));
        }
        cursor.close();
        return list;
    }
}
