/*
 * Runs one payment from order string to server report. pay builds the order with getOrderInfo,
 * signs it with sign, and hands it to PayTask on a worker thread; the result string comes back to
 * the main thread through runOnUiThread, where getResultStatus picks out the status and paySuccess
 * or payFail tell the server. report is public, so another payment path can send the same success
 * report.
 */
package com.fenritix.lst.alipay;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.config.Config;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import cz.msebera.android.httpclient.Header;

/**
 * 支付宝支付：拼订单、RSA 签名、在子线程调起 PayTask，回到主线程后按 resultStatus 向服务器报告结果。
 * type "0" 为档案订单（id 为 documentId），"1" 为购买查询次数（id 为价格选项的 codeId）。
 */
public class aliPayUtil {

    /**
     * Built when this class is first loaded, so it uses the Config.URL of that moment; a later
     * change to Config.URL is not picked up.
     */
    private static final String NOTIFY_URL = Config.URL + "/pay/alipayNotify";

    public static void pay(final Activity activity, String privateKey, String partner, String account,
                           final String id, final String transactionId, final String type, String price) {
        String orderInfo = getOrderInfo(partner, account, transactionId, type, price);
        String sign;
        try {
            // The Base64 signature can contain + / and =, so it is URL-encoded before going into
            // the quoted sign field; any failure in decoding the key or signing reports a failed
            // payment for transactionId and PayTask is never started.
            sign = URLEncoder.encode(sign(orderInfo, privateKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            payFail(activity, transactionId);
            return;
        }
        // The signature covers exactly orderInfo, so only the sign fields may follow it.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Returns only when the payment flow ends, which is why it runs on this worker
                // thread and the outcome is posted back to the main thread.
                final String result = alipay.pay(payInfo, true);
                Log.i("NEC", "alipay: " + result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 9000 counts as success; any other status, or a result with
                        // no readable status (getResultStatus gives null), goes to payFail.
                        if ("9000".equals(getResultStatus(result))) {
                            paySuccess(activity, id, transactionId, type);
                        } else {
                            payFail(activity, transactionId);
                        }
                    }
                });
            }
        }).start();
    }

    // 支付成功：报告服务器，成功后通知支付页面
    private static void paySuccess(final Activity activity, String id, String transactionId, String type) {
        LstAsyncHttpResponseHandler handler = new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                // Sent only after the server accepts the report, so a receiver never hears of a
                // payment the server hasn't recorded.
                activity.sendBroadcast(new Intent("show_new_archive"));
            }

            @Override
            public void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Error handling is left to Response.isAccesstokenError; the report is not
                // retried.
                Response.isAccesstokenError(activity, superResult, error);
            }
        };
        report(type, id, transactionId, handler);
    }

    // 向服务器报告支付成功：type "1" 为查询次数，其余为档案订单（微信支付结果页也用它）
    public static void report(String type, String id, String transactionId, LstAsyncHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Any type other than "1", including "0" and null, takes the document order path.
        if ("1".equals(type)) {
            SystemApi.addYellowPageTimes(client, handler, id, transactionId);
        } else {
            DocumentApi.payOrder(client, handler, id, transactionId);
        }
    }

    // 支付失败：报告服务器并提示用户
    public static void payFail(Activity activity, String transactionId) {
        // The outcome of this report is only logged; the toast below shows at once without waiting
        // for it.
        SystemApi.payFail(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC", "payFail success");
            }

            @Override
            public void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "payFail onFailure");
            }
        }, transactionId);
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
    }

    // 订单信息
    private static String getOrderInfo(String partner, String account, String transactionId, String type, String price) {
        // Any type other than "0" is titled as buying search times; type.equals is called on it,
        // so type must not be null.
        String subject = type.equals("0") ? "档案查询" : "查询次数";
        // Each value is wrapped in double quotes and the fields are joined with &, in the order
        // the signature covers; values go in as given, without escaping.
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + account + "\"";
        orderInfo += "&out_trade_no=" + "\"" + transactionId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + subject + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        return orderInfo;
    }

    // RSA 签名（SHA1withRSA，私钥为 Base64 的 PKCS8）
    private static String sign(String content, String privateKey) throws Exception {
        // privateKey must be Base64 of a PKCS8 key; a bad key throws here, and pay turns that into
        // payFail.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        // NO_WRAP keeps the signature on one line, with no line breaks inside the quoted sign
        // field.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    // 取 "resultStatus={9000};result={...};memo={...}" 中的 resultStatus
    private static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        // Example: for "resultStatus={9000};result={...}" the text from after this prefix up to
        // the next } is "9000".
        String start = "resultStatus={";
        int index = result.indexOf(start);
        if (index < 0) {
            return null;
        }
        // Searching from index finds the brace that closes resultStatus, not one earlier in the
        // string.
        int end = result.indexOf("}", index);
        if (end < 0) {
            return null;
        }
        return result.substring(index + start.length(), end);
    }
}
