/*
 * setCID must be called before confirm is tapped, since cid otherwise stays 0. onCreate links each
 * SeekBar to its label. Confirm sends both bar values, with the token, to gradecourse. A success
 * shows the server message and closes the dialog; a failure shows the message, if any, and leaves
 * the dialog open, so the user can tap again.
 */
package com.example.jiachengdance.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the student to rate a finished course: two scores from 0 to 10, sent with gradecourse.
 */
public class CourseGradeDialog extends Dialog {
    /**
     * Course id sent with the grades; set only by setCID.
     */
    private int cid;

    public CourseGradeDialog(Context context) {
        super(context, R.style.dialog2);
    }

    public void setCID(int cid) {
        this.cid = cid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_grade);
        SeekBar sk_score = findViewById(R.id.sk_score);
        SeekBar sk_score1 = findViewById(R.id.sk_score1);
        TextView labfs = findViewById(R.id.labfs);
        TextView labfs1 = findViewById(R.id.labfs1);
        // Each bar keeps its own label, so the two scores update independently.
        bindScore(sk_score, labfs);
        bindScore(sk_score1, labfs1);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs on the io scheduler and its callbacks run on the main thread,
                // so the toast and dismiss touch the UI safely. Scores go as strings; for example,
                // progress 7 is sent as "7".
                HttpClient.getInstance().getApiService()
                        .gradecourse(AppConfig.Token(), cid, sk_score.getProgress() + "", sk_score1.getProgress() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<EmptyBean> response) {
                                ToastUtil.show(response.getMsg());
                                dismiss();
                            }

                            @Override
                            public void onFailed(BaseResponse response) {
                                // A network error gives a null response.
                                if (response != null) {
                                    ToastUtil.show(response.getMsg());
                                }
                            }
                        }));
            }
        });
    }

    // Shows the bar's score as "N分" next to it.
    private void bindScore(SeekBar seekBar, TextView label) {
        // The label starts from the bar's initial progress, for example "0分", and follows every
        // later change, whether from the user or from code.
        label.setText(seekBar.getProgress() + "分");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                label.setText(progress + "分");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
