/*
 * Lets the user pay a given order by Alipay or WeChat Pay. onCreate reads the order id, name and
 * price from the launching intent, keeps the two method checkboxes mutually exclusive and records
 * the choice in payStatus. payOnClick asks the server to prepare the payment and decrypts the
 * returned merchant credentials with DesUtil. It hands them to aliPayUtil, or to WxPayUtil after a
 * further server call for a pay number. Results come back as broadcasts caught by receiver, which
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.fenritix.lst.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.alipay.aliPayUtil;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.DesUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.fenritix.lst.weixinPay.WxPayUtil;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class SearchPayActivity extends BaseActivity {
    @Bind(R.id.pay_btn)
    Button payBtn;
    @Bind(R.id.pay_weixin_check)
    CheckBox weixinCheck;
    @Bind(R.id.pay_ali_check)
    CheckBox aliCheck;
    @Bind(R.id.search_pay_name)
    TextView nameText;
    @Bind(R.id.search_pay_price)
    TextView priceText;

    /**
     * "0" when Alipay is chosen and "1" for WeChat, null until either box is first checked; it is
     * sent to payPrepare and picks the branch in its callback.
     */
    private String payStatus;
    private String orderId;
    /**
     * Set from the payPrepare response and reused as the WeChat order reference and nonce suffix.
     */
    private String transactionId;
    /**
     * Decimal price string from the pay_price extra. It is sent as-is to the server and Alipay and
     * converted to hundredths for WeChat.
     */
    private String price;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pay);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.judical_text));
        TitleBarUtils.showBackButton(this, true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("wxpay_success");
        filter.addAction("wxpay_fail");
        filter.addAction("show_new_archive");
        // Registered here and unregistered in onDestroy, so the result broadcasts are received for
        // the whole life of the screen.
        registerReceiver(receiver, filter);

        price = getIntent().getStringExtra("pay_price");
        orderId = getIntent().getStringExtra("pay_id");
        nameText.setText(getIntent().getStringExtra("pay_name"));
        priceText.setText(price + "元");
        aliCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked transition acts, and unchecking leaves payStatus unchanged.
                // Checking this box unchecks the other, whose listener then sees false and does
                // nothing.
                if (b) {
                    weixinCheck.setChecked(false);
                    payStatus = "0";
                }
            }
        });
        weixinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    aliCheck.setChecked(false);
                    payStatus = "1";
                }
            }
        });
    }

    @OnClick(R.id.pay_btn)
    public void payOnClick(){
        // Null or empty means no method has been picked yet, so a prompt is shown and no request
        // is sent.
        if (TextUtils.isEmpty(payStatus)){
            Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
        }else {
            showProgressDialog(getString(R.string.please_wait));
            UserApi.payPrepare(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    JSONObject theBack = (JSONObject) data;
                    transactionId = theBack.getString("transactionId");
                    // The key string is split by position. Everything from index 8 on is the DES
                    // key for the encrypted fields, and the first seven characters (indices 0 to
                    // 6) become the WeChat nonce prefix; index 7 is in neither part.
                    String Key = theBack.getString("key").substring(8);
                    final String nonceStr = theBack.getString("key").substring(0, 7);
                    try {
                        if (payStatus.equals("0")) {
                            aliPayUtil.pay(SearchPayActivity.this, DesUtil.Decrypt(theBack.getString("private_key"), Key),
                                    DesUtil.Decrypt(theBack.getString("partner"), Key),
                                    DesUtil.Decrypt(theBack.getString("account"), Key), orderId,
                                    transactionId, "1", price);
                        } else {
                            final String wxAppId = DesUtil.Decrypt(theBack.getString("appId"), Key);
                            final String wxKey = DesUtil.Decrypt(theBack.getString("private_key"), Key);
                            final String wxMchId = DesUtil.Decrypt(theBack.getString("mchId"), Key);
                            // Converts the price to a whole number of hundredths, e.g. "12.5"
                            // becomes 1250 and "0.01" becomes 1.
                            final String WxPrice = "" + Math.round(Double.parseDouble(price) * 100);
                            SystemApi.getPayIdByWX(mClient, new LstAsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                                    Log.i("NEC"," success");
                                    JSONObject theBack = (JSONObject) data;
                                    String payNo = theBack.getString("payNo");
                                    // The nonce is the seven-character prefix followed by
                                    // transactionId, and the timestamp is the current time in
                                    // whole seconds.
                                    WxPayUtil.pay(SearchPayActivity.this, wxKey, wxAppId,
                                            wxMchId, payNo, nonceStr + transactionId, (System.currentTimeMillis() / 1000) + "", new WxPayUtil.CallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // After WeChat reports success, the progress dialog
                                                    // is shown for a fixed 3000 ms and then closed, with
                                                    // no other state checked.
                                                    showProgressDialog(getString(R.string.please_wait));
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            closeProgressDialog();
                                                        }
                                                    }, 3000);
                                                }
                                            });
                                }

                                @Override
                                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    Log.i("NEC"," onFailure");
                                }
                            }, transactionId, WxPrice);
                        }
                    } catch (Exception e) {
                        // A failure while decrypting fields, parsing the price or starting a
                        // payment is only printed, and execution still reaches the dialog close
                        // below.
                        e.printStackTrace();
                    }
                    // Runs right after the payment call or nested request is started, not after it
                    // completes, so the dialog is already gone while the WeChat pay-number request
                    // is in flight.
                    closeProgressDialog();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    closeProgressDialog();
                }
            }, orderId,payStatus,price);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // wxpay_success closes the screen at once. show_new_archive first shows a
            // payment-success dialog and finishes when it is confirmed. wxpay_fail is received but
            // changes nothing.
            if (action.equals("wxpay_success")) {
                finish();
            } else if (action.equals("show_new_archive")) {
                showDialog(SearchPayActivity.this, "付款成功", getString(R.string.confirm)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                finish();
                            }
                        }, "", null);
            }
            if (action.equals("wxpay_fail")) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }
}
