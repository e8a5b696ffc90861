/*
 * Polling screen over the LitePal DownloadRecord table. onResume starts a main-thread loop that
 * reloads every record into the adapter, toggles the empty view, and reschedules itself only while
 * some record has state 0 or 1. onPause removes the pending callback, so polling stops while the
 * screen is hidden and also ends by itself once no record is waiting or running.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.DownloadAdapter;
import com.example.jiachengdance.bean.DownloadRecord;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.litepal.LitePal;

/**
 * 我的下载: the DownloadRecord rows with their state. While a download waits or runs, the rows are
 * re-read every half second so its progress moves.
 */
public class DownloadActivity extends BaseActivity {

    private static final long REFRESH_MS = 500;
    private DownloadAdapter adapter;
    private View tv_empty;
    /**
     * Bound to the main looper, so refresh runs on the UI thread and can update the adapter and
     * views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (loadRecords()) {
                // Reschedules only while loadRecords reports unfinished work. Once it returns
                // false, the loop stays stopped until the next onResume.
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_download);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rv_download = findViewById(R.id.rv_download);
        rv_download.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first refresh posted by onResume fills it.
        adapter = new DownloadAdapter(R.layout.item_download, null);
        rv_download.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeCallbacks in onPause, so a pause followed by a resume never leaves two
        // loops running at once.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    /**
     * Shows the records; true while one of them is still waiting (0) or downloading (1).
     */
    private boolean loadRecords() {
        List<DownloadRecord> records = LitePal.findAll(DownloadRecord.class);
        // Each tick replaces the whole list with a fresh query. At 500 ms, that is two full
        // reloads a second while any download is active.
        adapter.setNewInstance(records);
        tv_empty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        for (DownloadRecord record : records) {
            // Any state other than 0 or 1 counts as finished. The first unfinished record ends the
            // scan early.
            if (record.getState() == 0 || record.getState() == 1) {
                return true;
            }
        }
        return false;
    }
}
