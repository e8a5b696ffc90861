/*
 * Sends two user actions to the server through the shared HttpClient API: marking a song as
 * collected, and reporting whole minutes of study time measured from AppConfig.StudyStartTime.
 * Both requests run on the RxJava io scheduler and deliver results on the Android main thread. The
 * failure callbacks do nothing.
 */
package com.example.jiachengdance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CollectBean;
import com.example.jiachengdance.http.beans.EmptyBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    //收藏音乐
    public static void SongStar(Context context, int songid, OnRefreshListener listener) {
        // Without a token, the user is sent to LoginActivity and no request is made.
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing login screen instead of stacking a new
        // one. No new-task flag is set, so the context should be an Activity.
        String token = AppConfig.Token();
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            HttpClient.getInstance().getApiService().collectclick(songid, 1, token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance()
                            .createObserver(new IModel.AsyncCallBack<BaseResponse<CollectBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<CollectBean> response) {
                                    // The listener, if given, receives whatever getMsg returns,
                                    // not the CollectBean data.
                                    if (listener != null) {
                                        listener.OnRefresh(response.getMsg());
                                    }
                                }

                                @Override
                                public void onFailed(BaseResponse response) {

                                }

                            }));
        }
    }

    /**
     * Callback used by SongStar to hand back the server message.
     */
    public interface OnRefreshListener {
        void OnRefresh(Object o);
    }

    public static void AddTime(Context context, OnRefreshListener listener) {
        // Whole minutes since StudyStartTime, truncated. For example, 150000 ms gives 2. Under one
        // minute gives 0, nothing is sent, and the start time is kept so the time keeps adding up.
        // A StudyStartTime of 0 means the timer never started, and nothing is sent either.
        int timer = (int) ((Calendar.getInstance().getTimeInMillis() - AppConfig.StudyStartTime) / 1000 / 60);
        if (AppConfig.StudyStartTime > 0 && timer > 0) {
            // The date sent is the day of sending, in yyyy-MM-dd form, so a session that crosses
            // midnight is filed under the later day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String format = simpleDateFormat.format(date);

            HttpClient.getInstance().getApiService().AddStudyTime(AppConfig.Token(), timer, format).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance()
                            .createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {

                                @Override
                                public void onFailed(BaseResponse response) {

                                }

                                @Override
                                public void onSuccess(BaseResponse<EmptyBean> response) {

                                }

                            }));
            // Cleared as soon as the request is queued, whatever its outcome. One session's
            // minutes are therefore reported at most once, and a new session must set the start
            // time again.
            AppConfig.StudyStartTime = 0;
        }
    }

}
