/*
 * Queues song or video downloads sent by start intents and runs them one at a time. onStartCommand
 * saves a DownloadRecord and appends it to mWorks, starting DownSong only when the list was empty.
 * DownSong fetches the head entry through Retrofit and streams it to disk with
 * writeResponseBodyToDisk, which records state and progress. Each callback removes the head and
 * calls DownSong again while entries remain, so the list drains in arrival order.
 */
package com.example.jiachengdance.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.bean.DownloadRecord;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.HttpService2;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadService extends Service{

    /**
     * Created with the service, so it posts to the thread that built it, which is the main thread
     * for an Android service. Each message's obj is shown as a toast.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ToastUtil.show(msg.obj.toString());
            return false;
        }
    });

    /**
     * Pending downloads in arrival order. Index 0 is the one in progress and stays until its
     * request ends, which is how onStartCommand tells whether a chain is already running.
     */
    private ArrayList<DownloadRecord> mWorks = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets no intent, and so no song to queue.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        String songName = intent.getStringExtra("SongName");
        String url = intent.getStringExtra("SongUrl");
        String id = intent.getStringExtra("SongID");
        String songImg = intent.getStringExtra("SongImg");

        int downType = intent.getIntExtra("DownType",0);

        DownloadRecord task = new DownloadRecord(songName,url,songImg,Integer.parseInt(id),0,downType);
        task.save();
        mWorks.add(task);
        // Only an add to an empty list starts the chain; otherwise the new task is reached as
        // earlier ones are removed. With three starts in a row, the first calls DownSong and the
        // other two only append.
        if (mWorks.size() == 1) {
            DownSong();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showMessage(String msg) {
        Message message = new Message();
        message.obj = msg;
        handler.sendMessage(message);
    }


    /**
     * Downloads the head of mWorks without removing it; the callbacks remove it and recurse. Must
     * be called only with a non-empty list.
     */
    private synchronized void DownSong(){
        DownloadRecord task = mWorks.get(0);
        showMessage("开始下载");
        String url = task.getSongUrl();

        // An absolute song url is fetched as it is; a relative one against the app's base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpClient.getBaseUrl())
                .build();
        HttpService2 request = retrofit.create(HttpService2.class);
        Call<ResponseBody> call = request.download(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (null != response && response.isSuccessful()) {
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), task);
                    if (writtenToDisk) {
                        setSuccessFlag(task.getSongID());
                        System.out.println("下载成功请查看");
                        showMessage(task.getSongname() + "下载成功");
                    }else{
                        System.out.println("下载失败,请稍后重试");
                    }
                } else {
                    System.out.println("服务器返回错误");
                }
                // The head is dropped whatever the outcome, so a failed task is never retried.
                mWorks.remove(0);
                if (mWorks.size() > 0){
                    DownSong();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("网络不可用");
                // Moves on to the next queued task two seconds later; this callback runs on the
                // main thread, which must not sleep.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWorks.remove(0);
                        if (mWorks.size() > 0){
                            DownSong();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Reports the finished song id with the stored token. The server's message is toasted on
     * success, and failures are ignored.
     */
    private void setSuccessFlag(int songId){
        HttpClient.getInstance().getApiService().musicdownload(songId,SharedPreferencesUtil.getParam("token","").toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> emptyBean) {
                        ToastUtil.show(emptyBean.getMsg());
                    }
                    @Override
                    public void onFailed(BaseResponse error) {

                    }
                }));
    }

    public static int getCharacterPosition(String string){
        //这里是获取"/"符号的位置
        Matcher slashMatcher = Pattern.compile("/").matcher(string);
        int mIdx = 0;
        while(slashMatcher.find()) {
            mIdx++;
            //当"/"符号第三次出现的位置
            if(mIdx == 3){
                break;
            }
        }
        return slashMatcher.start();
    }

    /**
     * Returns true only when the whole body was written. While bytes flow, the record holds state
     * 1 and a saved progress count, and it ends in state 2 on success or -1 on any failure.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body,DownloadRecord record) {
        try {
            File file = new File(AppConfig.DownLoadPath);
            if (!file.exists()){
                file.mkdirs();
            }
            String suffix = record.getDowntype() == 0 ? ".mp3":".mp4";
            String fileName = record.getSongname() + suffix;
            // A name containing a separator is refused so the file cannot land outside the
            // download folder. For example, "a/b.mp3" has getName "b.mp3", which does not match.
            if (!fileName.equals(new File(fileName).getName())) {
                record.setState(-1);
                record.save();
                return false;
            }
            File songFile = new File(AppConfig.DownLoadPath+fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];
                // contentLength is -1 when the server sends no length, and that -1 is stored as
                // the file size.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                record.setSongPath(songFile.getPath());
                record.setFileSize((int)fileSize);
                record.setState(1);
                record.save();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(songFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;
                    // Progress is saved after every chunk. For a 10000-byte body read in full
                    // buffers, downingSize goes 4096, 8192, 10000.
                    record.setDowningSize((int)fileSizeDownloaded);
                    record.save();
                }
                outputStream.flush();
                record.setState(2);
                record.save();
                return true;
            } catch (IOException e) {
                record.setState(-1);
                record.save();
                return false;
            } finally {
                // An IOException from close escapes to the outer catch, which marks the record -1
                // and returns false even though the try block had returned true.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            record.setState(-1);
            record.save();
            return false;
        }
    }

}
