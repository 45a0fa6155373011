/*
 * Records which payment is being handed to WeChat in static fields, then builds a PayReq, signs it
 * and sends it through the WeChat SDK. The statics are written first, even before the install
 * check, so WXPayEntryActivity can read the app id, transaction, pay id and pay type when the
 * result comes back; each later pay call overwrites them. A SearchPayActivity caller is marked
 * type "1" with its pay_id extra, and any other activity type "0" with its documentId extra.
 */
package com.fenritix.lst.weixinPay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenritix.lst.activity.SearchPayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付：签名 PayReq 并交给微信。支付结果由 wxapi.WXPayEntryActivity 收到，它从这里的静态字段
 * 得知是哪一笔交易。
 */
public class WxPayUtil {

    // 最近一次交给微信的支付
    public static String appId;
    public static String transactionId;
    // documentId（type "0" 档案订单）或价格选项的 codeId（type "1" 查询次数）
    public static String payId;
    public static String payType;

    public interface CallBack {
        void onSuccess();
    }

    /**
     * nonceStr 为 key 的前 7 位加上 transactionId（两个支付页面都这样传）。
     */
    public static void pay(Activity activity, String key, String appId, String mchId, String prepayId,
                           String nonceStr, String timeStamp, CallBack callBack) {
        WxPayUtil.appId = appId;
        // Drops the first 7 characters; a nonceStr shorter than 7 throws
        // StringIndexOutOfBoundsException before anything is sent.
        WxPayUtil.transactionId = nonceStr.substring(7);
        if (activity instanceof SearchPayActivity) {
            payType = "1";
            payId = activity.getIntent().getStringExtra("pay_id");
        } else {
            payType = "0";
            payId = activity.getIntent().getStringExtra("documentId");
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app is registered only after WeChat is found installed, and before sendReq.
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // TreeMap keeps the keys in ascending order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), which is the order genSign joins them in.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = genSign(params, key);

        // onSuccess means only that the request reached WeChat; the payment result arrives later
        // in WXPayEntryActivity.
        if (api.sendReq(req)) {
            callBack.onSuccess();
        } else {
            Log.i("NEC", "wxpay sendReq false");
            Toast.makeText(activity, "微信支付调起失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 按键名排序拼成 key=value&...&key=商户密钥，MD5 后转大写
    private static String genSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns negative bytes into two hex digits, so the 16-byte
                // digest becomes 32 characters; on any exception an empty string is returned
                // instead.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
