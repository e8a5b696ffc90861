/*
 * Confirms and pays for one order. onCreate reads "cid" and "xm_type", registers the WeChat API
 * and asks the server to create an order for the current pay method; the reply fills the image,
 * title and amounts and is kept in order. Tapping rl3 opens DialogXzzfActivity to choose a method,
 * and its result updates labPay and pay_select and recreates the order. Tapping tv_pay pays by
 * balance through a password dialog, by Alipay on a worker thread, or by WeChat, whose outcome
 * arrives as a WePayEvent. Each successful path ends in GoToNext.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.event.WePayEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.OrderBean;
import com.example.jiachengdance.http.beans.PayBean;
import com.example.jiachengdance.paydialog.PayFragment;
import com.example.jiachengdance.paydialog.PayPwdView;
import com.example.jiachengdance.utils.L;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrddActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {
    private RoundedImageView iv1;
    private TextView tv1;
    private TextView tv3;
    private View rl3;
    private TextView allPrice;
    private int cid;
    /**
     * Item type sent with the create request, 1 when the intent has no "xm_type" extra.
     */
    private int xm_type = 1;
    /**
     * Starts at 3, which ShowPayType treats like any value other than 1 or 2: the WeChat path.
     */
    private int pay_select = 3;
    private float Amount = 0;
    private TextView tv_pay;
    private TextView labPay;
    private IWXAPI api;
    private OrderBean order;
    private PayReq req;
    /**
     * Holds only order-creation requests, which are added through doOnSubscribe, so clearing it
     * drops a reply that has not arrived yet.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_qrdd);

        iv1 = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        tv3 = findViewById(R.id.tv3);
        rl3 = findViewById(R.id.rl3);
        allPrice = findViewById(R.id.allPrice);
        // 0 when the intent has no "cid" extra.
        cid = getIntent().getIntExtra("cid", 0);
        xm_type = getIntent().getIntExtra("xm_type", 1);
        tv_pay = findViewById(R.id.tv_pay);
        labPay = findViewById(R.id.labPay);
        tv_pay.setOnClickListener(this);
        rl3.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registering the app id here comes before any sendReq call in wePay.
        api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
        api.registerApp(AppConfig.APP_ID);

        //创建订单
        CreateOrder();
    }

    @Override
    public void onClick(View v) {
        if (v == rl3) {
            // order stays null until CreateOrder succeeds and is set back to null when the pay
            // method changes or after a failure, so every pay path checks it first.
            if (order == null) {
                ToastUtil.show("获取订单内容失败...");
                return;
            }
            Intent t_intent = new Intent(this, DialogXzzfActivity.class);
            t_intent.putExtra("cid", cid);
            t_intent.putExtra("pay_type", labPay.getText().toString());
            // Both the order id and the amount come back from the server as strings and must parse
            // as numbers here, or the parse throws.
            t_intent.putExtra("orderid", Integer.parseInt(order.getId()));
            t_intent.putExtra("Amount", Double.parseDouble(order.getAmount()));
            // onActivityResult does not check this request code, so any RESULT_OK result is read
            // as a pay choice.
            startActivityForResult(t_intent, 10);
        } else if (v == tv_pay) {
            ShowPayType();
        }
    }

    //按所选方式支付：1 余额，2 支付宝，其他 微信
    private void ShowPayType() {
        if (pay_select == 1) {
            if (order == null) {
                ToastUtil.show("获取订单内容失败...");
                return;
            }
            Bundle bundle = new Bundle();
            // The amount goes through Double.parseDouble, so an amount of "12.50" shows as 12.5.
            bundle.putString("extra_content", "支付：¥ " + Double.parseDouble(order.getAmount()));
            PayFragment payFragment = new PayFragment();
            payFragment.setArguments(bundle);
            // When the password is entered, this activity's onInputFinish receives it.
            payFragment.setPaySuccessCallBack(this);
            payFragment.show(getSupportFragmentManager(), "Pay");
        } else if (pay_select == 2) {
            aliPay();
        } else {
            wePay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Defaults to 1 when the extra is missing; for example, a returned 2 sets the label to the
        // Alipay text and routes the next tap on tv_pay to aliPay.
        pay_select = data.getIntExtra("pay_select", 1);
        if (pay_select == 1) {
            labPay.setText("余额支付");
        } else if (pay_select == 2) {
            labPay.setText("支付宝支付");
        } else {
            labPay.setText("微信支付");
        }
        // The pay method is part of the create request, so the order is rebuilt to get payment
        // data for the new method. Until it comes, no order is paid: the one made for the
        // previous method is dropped, and so is a reply still pending for it.
        mDisposables.clear();
        order = null;
        CreateOrder();
    }

    //创建订单
    private void CreateOrder() {
        // The request carries pay_select, so each pay method gets its own order and payment data.
        HttpClient.getInstance().getApiService()
                .ordercreate(xm_type, cid, pay_select, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<OrderBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderBean> res) {
                        // Keeps the server order so the pay paths can use its id, amount and
                        // orderInfo.
                        order = res.getData();
                        Glide.with(QrddActivity.this).load(order.getImage()).into(iv1);
                        tv1.setText(order.getOut_title());
                        tv3.setText(order.getAmount());
                        allPrice.setText(order.getAmount());
                    }

                    @Override
                    public void onFailed(BaseResponse res) {
                        if (res != null) {
                            ToastUtil.show(res.getMsg());
                        }
                        // With order null, every pay path shows a toast instead of paying.
                        order = null;
                    }
                }));
    }

    //1.1 余额支付 密码回调
    @Override
    public void onInputFinish(String psw) {
        if (order == null) {
            ToastUtil.show("获取订单内容失败...");
            return;
        }
        // Sends the token, the entered password and the numeric order id.
        HttpClient.getInstance().getApiService()
                .orderpay(AppConfig.Token(), psw, Integer.parseInt(order.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> res) {
                        GoToNext();
                    }

                    @Override
                    public void onFailed(BaseResponse res) {
                        if (res != null) {
                            // When the server sends a message the screen stays open for another
                            // try; with no response at all it shows a generic failure and closes.
                            ToastUtil.show(res.getMsg());
                        } else {
                            ToastUtil.show("支付失败");
                            finish();
                        }
                    }
                }));
    }

    //2.1 ali支付
    private void aliPay() {
        // The Alipay app is checked before the order, so without the app that toast wins even when
        // no order exists.
        if (!AppConfig.isAppExist("com.eg.android.AlipayGphone")) {
            ToastUtil.show(R.string.coin_ali_not_install);
            return;
        }
        if (order == null) {
            ToastUtil.show("获取订单内容失败...");
            return;
        }
        invokeAliPay();
    }

    //3.1 we支付
    private void wePay() {
        if (order == null) {
            ToastUtil.show("获取微信支付订单内容失败...");
            return;
        }
        // Gson gives orderInfo as a LinkedTreeMap; it must hold a nested "pay_info" map with every
        // key read below, or toString on a missing value throws.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) order.getOrderInfo();
        map = (LinkedTreeMap<String, Object>) map.get("pay_info");
        req = new PayReq();
        req.appId = map.get("appid").toString();
        req.partnerId = map.get("partnerid").toString();
        req.prepayId = map.get("prepayid").toString();
        req.nonceStr = map.get("noncestr").toString();
        // Gson reads JSON numbers as Double, whose toString can use exponent form such as 1.6E9;
        // going through BigDecimal.toPlainString turns that into the plain digits 1600000000.
        BigDecimal bd = new BigDecimal(map.get("timestamp").toString());
        req.timeStamp = bd.toPlainString();
        req.packageValue = map.get("package").toString();
        req.sign = map.get("sign").toString();
        req.extData = "app data"; // optional
        // The WeChat outcome does not return here; it comes back later as a WePayEvent.
        api.sendReq(req);
    }

    //2.2 支付宝支付
    private void invokeAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI returns, so it runs on its own thread; the
                // true argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(QrddActivity.this);
                Map<String, String> result = alipay.payV2(order.getOrderInfo().toString(), true);
                L.e("支付宝返回结果----->" + result);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Only the status string "9000" counts as success; any other status, or
                        // none, shows the failure toast. This part runs through runOnUiThread
                        // because both branches touch the UI.
                        if ("9000".equals(result.get("resultStatus"))) {
                            GoToNext();
                        } else {
                            ToastUtil.show("支付失败");
                        }
                    }
                };
                runOnUiThread(runnable);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付完成跳转页面
    private void GoToNext() {
        // setResult comes before finish so the caller receives RESULT_OK.
        startActivity(new Intent(this, ZfcgActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    //注册订阅者
    @Override
    public void onStart() {
        super.onStart();
        // The same guard as the registration elsewhere: onStart can run several times for one
        // instance, and a second register would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WePayEvent event) {
        // Only code 0 counts as a successful WeChat payment.
        if (event.getCode() == 0) {
            GoToNext();
        } else {
            ToastUtil.show("支付失败...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing cancels a pending order-creation reply, so its callback cannot touch views
        // after the activity is gone.
        mDisposables.clear();
        //取消注册订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
