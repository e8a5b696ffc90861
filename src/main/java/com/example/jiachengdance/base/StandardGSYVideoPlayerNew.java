/*
 * Extends the GSY standard video player so that the time being sought appears in a custom toast
 * while the user drags the seek bar. onProgressChanged always runs the parent logic first. For a
 * user drag it shows or refreshes the toast; any other progress update cancels the toast and
 * clears the field, so the next drag builds a fresh one. makeToast places the toast near the top
 * in normal mode and in the centre in full screen.
 */
package com.example.jiachengdance.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.MyApplication;
import com.example.jiachengdance.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class StandardGSYVideoPlayerNew extends StandardGSYVideoPlayer {
    /**
     * The toast for the drag in progress, or null when no drag is being shown.
     */
    private Toast time_Toast;

    public StandardGSYVideoPlayerNew(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayerNew(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

        Log.e("进度",String.format("%s -- %s",progress,fromUser));
        if (fromUser) {
            showtoast(progress);
        }else {
            if(time_Toast!=null){
                time_Toast.cancel();
                time_Toast=null;
            }
        }
    }

    /**
     * The toast is created once per drag and shown again on every change, so it stays up past its
     * short duration while the drag goes on.
     */
    private void showtoast(int progress) {
        // The message text is progress * getDuration() / 100, the seek bar's 0 to 100 position
        // scaled to the clip. For example, 25 with a duration of 200000 gives 50000, which
        // stringForTime formats.
        if (time_Toast == null) {
            time_Toast = makeToast();
        }
        ((TextView) time_Toast.getView().findViewById(android.R.id.message)).setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        time_Toast.show();

    }

    private Toast makeToast() {
        Toast toast = new Toast(MyApplication.getAppContext());
        // Converts 40 density-independent units to pixels. For example, a density of 3 gives a 120
        // pixel offset below the top.
        int height = (int) (40 * AppConfig.Density);
        if (!isIfCurrentIsFullscreen()) {
            toast.setGravity(Gravity.TOP , 0, 0 + height);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // The inflated layout must contain a TextView with the id android.R.id.message, because
        // showtoast looks up the message view by that id.
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.view_toast, null);
        toast.setView(view);

        return toast;
    }
}
