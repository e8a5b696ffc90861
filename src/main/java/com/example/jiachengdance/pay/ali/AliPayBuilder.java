/*
 * Pays for a course with Alipay. pay asks the server to create an order for mCid, then passes the
 * returned order string to the SDK's payV2 on a new thread. The result goes back through
 * PayHandler to the PayCallback. Call the constructor, setCId and setPayCallback before pay; if
 * the callback is missing when payV2 returns, the result is only logged.
 */
package com.example.jiachengdance.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.OrderBean;
import com.example.jiachengdance.pay.PayCallback;
import com.example.jiachengdance.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @description: 支付宝构造类
 */
public class AliPayBuilder {
    private String mPartner;
    private String mSellerId;
    private String mPrivateKey;
    private String mPayInfo;
    private Activity mActivity;
    private int mCid; //课程id

    private PayHandler mPayHandler;

    public AliPayBuilder(Activity context) {
        mActivity = new WeakReference<>(context).get();
    }
    public AliPayBuilder setCId(int cid){
        mCid = cid;
        return this;
    }
    public AliPayBuilder setPayCallback(PayCallback callback){
        // The Handler binds to the Looper of the calling thread, so call this from the main
        // thread; the callback then runs there.
        mPayHandler = new PayHandler(callback);
        return this;
    }
    public void pay(){
        System.out.println(mCid+"aaaaaassss");
        // The request runs on an IO thread and its callbacks on the main thread. On failure the
        // response is only printed, and the PayCallback is never called.
        HttpClient.getInstance().getApiService().ordercreate(1,mCid,2, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<OrderBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderBean> response) {

                        OrderBean cour = response.getData();
                        // The text form of the order info becomes the order string given to payV2.
                        mPayInfo = cour.getOrderInfo().toString();
                        System.out.println("aaaaa:"+mPayInfo);
                        L.e("支付宝订单信息----->" + mPayInfo);
                        invokeAliPay();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        System.out.println("aaaaaqq:"+response);
                    }
                }));
    }

    /**
     * 调用支付宝支付
     */
    private void invokeAliPay(){
        final Runnable payRunnable = new Runnable(){
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(mPayInfo,true);
                L.e("支付宝返回结果----->" + result);
                if(mPayHandler != null){
                    // 支付结果
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mPayHandler.sendMessage(msg);
                }
            }
        };
        // payV2 blocks until the user finishes or leaves the Alipay flow, so it runs on its own
        // thread rather than the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Turns the raw result map into one callback call on the Looper thread that created the
     * handler.
     */
    private static class PayHandler extends Handler {
        private PayCallback mPayCallback;

        public PayHandler(PayCallback callback) {
            mPayCallback = new WeakReference<>(callback).get();
        }

        @Override
        public void handleMessage(Message msg) {
            if(mPayCallback != null){
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;

                // 判断resultStatus 为9000则代表支付成功
                if ("9000".equals(result.get("resultStatus"))) {
                    mPayCallback.onSuccess();
                } else {
                    mPayCallback.onFailed();
                }
            }
            // Cleared after the first message, so a later message on this handler reaches no
            // callback.
            mPayCallback = null;
        }
    }
}
