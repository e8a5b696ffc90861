/*
 * Replacement written for this project for the Alipay SDK (com.alipay.sdk.app), which no registry
 * here serves. A billing stand-in that never takes payment: payV2 answers at once, for any order,
 * key, date or setting, that the payment was not made (resultStatus "6001", the code for a payment
 * the user did not complete, with a memo saying Alipay is not available). It never answers "9000"
 * (paid). No other PayTask member is provided.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝支付不可用，未付款");
        return result;
    }
}
