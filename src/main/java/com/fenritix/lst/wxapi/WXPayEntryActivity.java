/*
 * Handles the WeChat SDK callback for a payment. On success it reports the transaction recorded by
 * WxPayUtil to the server, and it broadcasts wxpay_success only when that report succeeds. On any
 * other result it records the failure, broadcasts wxpay_fail and closes at once.
 */
package com.fenritix.lst.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fenritix.lst.alipay.aliPayUtil;
import com.fenritix.lst.config.Config;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.weixinPay.WxPayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

/**
 * 微信支付结果页：收到微信的支付结果后向服务器报告，发出 wxpay_success 或 wxpay_fail 广播，然后关闭。
 * 交易信息取自 WxPayUtil 的静态字段。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to Config.APP_ID when no payment has set WxPayUtil.appId in this process.
        api = WXAPIFactory.createWXAPI(this, WxPayUtil.appId != null ? WxPayUtil.appId : Config.APP_ID);
        // An intent the SDK does not handle closes the activity straight away.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("NEC", "wxpay errCode=" + resp.errCode);
        // errCode 0 is the SDK's success code; cancel and error codes take the else branch.
        if (resp.errCode == 0) {
            LstAsyncHttpResponseHandler handler = new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    sendBroadcast(new Intent("wxpay_success"));
                    finish();
                }

                @Override
                public void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // When superResult is true the network message is shown, otherwise the error's
                    // own message; either way the activity finishes without sending a broadcast.
                    Toast.makeText(WXPayEntryActivity.this, superResult ? "网络连接失败,请检查网络设置" : error.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            };
            aliPayUtil.report(WxPayUtil.payType, WxPayUtil.payId, WxPayUtil.transactionId, handler);
        } else {
            aliPayUtil.payFail(this, WxPayUtil.transactionId);
            sendBroadcast(new Intent("wxpay_fail"));
            finish();
        }
    }
}
