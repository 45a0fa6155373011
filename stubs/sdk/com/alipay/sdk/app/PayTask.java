/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which no package registry serves.
 * It reaches no payment service: it answers unpaid, the way the SDK reports a payment the user
 * cancelled (resultStatus 6001). Only test code may set "paid" to make it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** false (unpaid) unless a test sets it. */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
