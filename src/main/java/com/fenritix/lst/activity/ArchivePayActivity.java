/*
 * Shows a document's order details and takes payment through one of two payment utilities, chosen
 * with check boxes. onCreate loads the details, registers a broadcast receiver and wires the two
 * boxes so that checking one unchecks the other, with the choice recorded in payStatus. payOnClick
 * calls payPrepare and decrypts the returned values with a key cut from the response. It then
 * either calls aliPayUtil directly, or first fetches a pay number and then calls WxPayUtil. The
 * receiver closes the screen with result code 11 on either success action.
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
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.api.SystemApi;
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

public class ArchivePayActivity extends BaseActivity {
    @Bind(R.id.archive_type)
    TextView typeText;
    @Bind(R.id.pay_price)
    TextView moneyText;
    @Bind(R.id.archive_time)
    TextView timeText;
    @Bind(R.id.archive_region)
    TextView regionText;
    @Bind(R.id.archive_content)
    TextView contentText;
    @Bind(R.id.archive_format)
    TextView formatText;
    @Bind(R.id.archive_address)
    TextView addressText;
    @Bind(R.id.pay_btn)
    Button payBtn;
    @Bind(R.id.pay_weixin_check)
    CheckBox weixinCheck;
    @Bind(R.id.pay_ali_check)
    CheckBox aliCheck;
    @Bind(R.id.title)
    TextView titleText;
    /**
     * Holds the sendPrice text from the detail load and is sent unchanged to payPrepare and
     * aliPayUtil. It is null until that load succeeds.
     */
    private String price;
    /**
     * Becomes "0" when aliCheck is checked and "1" when weixinCheck is checked. It is null until
     * either box is checked.
     */
    private String payStatus;
    /**
     * Set from the payPrepare response and then reused for the pay calls that follow.
     */
    private String transactionId;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    private String documentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_pay);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.pay_title));
        TitleBarUtils.showBackButton(this, true);
        documentId = getIntent().getStringExtra("documentId");
        // The receiver handles three actions. Because it is registered here, onDestroy must
        // unregister it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wxpay_success");
        intentFilter.addAction("show_new_archive");
        intentFilter.addAction("wxpay_fail");
        registerReceiver(receiver, intentFilter);
        showProgressDialog(getString(R.string.please_wait));
        // Fills the views the same way as the detail screen, with three differences: the price is
        // kept in price, it is shown with a unit suffix, and no row is hidden for a zero price.
        DocumentApi.getOrderInfo(mClient, new LstAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
                Log.i("NEC", "onSuccess");
                JSONObject theBack = ((JSONObject) result).getJSONObject("document");
                typeText.setText(theBack.getString("documentType"));
                price = theBack.getString("sendPrice");
                moneyText.setText(price+"元");
                timeText.setText(theBack.getString("sendTime"));
                regionText.setText(theBack.getString("provinceId") + theBack.getString("cityId") + theBack.getString("countyId"));
                contentText.setText(theBack.getString("content"));
                if (theBack.getString("resultType").equals("0")) {
                    formatText.setText("电子");
                } else if (theBack.getString("resultType").equals("1")) {
                    formatText.setText("纸质");
                } else {
                    formatText.setText("电子 纸质");
                }
                if (theBack.getString("urgentFlag").equals("1")) {
                    titleText.setText(getString(R.string.archive_detail) + "(加急)");
                }
                addressText.setText(theBack.getString("mailAddress"));
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                Response.isAccesstokenError(ArchivePayActivity.this,superresult, error, true);
            }
        }, documentId);
        // When one box unchecks the other, the other's listener receives isChecked false and
        // leaves payStatus alone. So payStatus always reflects the last box checked, and
        // unchecking a box does not reset it.
        aliCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinCheck.setChecked(false);
                    payStatus = "0";
                }
            }
        });
        weixinCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aliCheck.setChecked(false);
                    payStatus = "1";
                }
            }
        });
    }

    @OnClick(R.id.pay_btn)
    public void payOnClick() {
        // If no payment method has been chosen, a toast is shown and no request is made.
        if (TextUtils.isEmpty(payStatus)) {
            Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled until a callback below re-enables it, so another prepare
            // request cannot start in the meantime.
            payBtn.setEnabled(false);
            showProgressDialog(getString(R.string.please_wait));
            SystemApi.payPrepare(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
                    JSONObject theBack = (JSONObject) result;
                    transactionId = theBack.getString("transactionId");
                    // The key string is split in two: nonceStr is its first seven characters and
                    // Key is everything from index 8 on. For a 16-character key, nonceStr is
                    // characters 0 to 6 and Key is characters 8 to 15. The key must have at least
                    // 8 characters, because these calls sit outside the try.
                    final String Key = theBack.getString("key").substring(8);
                    final String nonceStr = theBack.getString("key").substring(0, 7);
                    try {
                        // For "0", three values are decrypted with Key and passed to aliPayUtil,
                        // and the button is re-enabled as soon as that call returns.
                        if (payStatus.equals("0")) {
                            aliPayUtil.pay(ArchivePayActivity.this,
                                    DesUtil.Decrypt(theBack.getString("private_key"), Key),
                                    DesUtil.Decrypt(theBack.getString("partner"), Key),
                                    DesUtil.Decrypt(theBack.getString("account"), Key),
                                    documentId, transactionId, "0", price);
                            payBtn.setEnabled(true);
                        } else {
                            // For any other payStatus, the appId, key and merchant id are
                            // decrypted first and captured for the nested callback.
                            final String wxAppId = DesUtil.Decrypt(theBack.getString("appId"), Key);
                            final String wxKey = DesUtil.Decrypt(theBack.getString("private_key"), Key);
                            final String wxMchId = DesUtil.Decrypt(theBack.getString("mchId"), Key);
                            // The price is converted to hundredths as a whole number; for example,
                            // "12.50" becomes "1250". A null or non-numeric price throws here, and
                            // the exception is caught below.
                            final String WxPrice = "" + Math.round(Double.parseDouble(price) * 100);
                            SystemApi.getPayIdByWX(mClient, new LstAsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
                                    Log.i("NEC", " success");
                                    JSONObject obj = (JSONObject) result;
                                    String payNo = obj.getString("payNo");
                                    // The call receives nonceStr followed by transactionId, and
                                    // the current time in whole seconds as text.
                                    WxPayUtil.pay(ArchivePayActivity.this, wxKey, wxAppId, wxMchId, payNo, nonceStr + transactionId,
                                            "" + System.currentTimeMillis() / 1000, new WxPayUtil.CallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // This callback only shows a progress dialog for
                                                    // three seconds. The screen itself closes only when
                                                    // the receiver gets a success action.
                                                    showProgressDialog(getString(R.string.please_wait));
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            closeProgressDialog();
                                                        }
                                                    }, 3000);

                                                }
                                            });
                                    payBtn.setEnabled(true);
                                }

                                @Override
                                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                                    Log.i("NEC", " onFailure");
                                    payBtn.setEnabled(true);
                                }
                            }, transactionId, WxPrice);
                        }
                    } catch (Exception e) {
                        // Any exception from decryption, price parsing or the pay calls re-enables
                        // the button. The progress dialog is still closed below.
                        payBtn.setEnabled(true);
                        e.printStackTrace();
                    }
                    // Reached whether or not the try succeeded. On the second path this closes the
                    // dialog before getPayIdByWX has answered, because that request is
                    // asynchronous.
                    closeProgressDialog();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    closeProgressDialog();
                    // If the prepare request fails, the button is enabled again so the user can
                    // retry.
                    payBtn.setEnabled(true);
                }
            }, documentId, payStatus, price);
        }
    }

    /**
     * Both success actions end with result code 11. For show_new_archive, the code is set only
     * after the user confirms the dialog.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("wxpay_success")) {
                ArchivePayActivity.this.setResult(11, new Intent());
                ArchivePayActivity.this.finish();
            } else if (action.equals("show_new_archive")) {
                showDialog(ArchivePayActivity.this, "付款成功", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ArchivePayActivity.this.setResult(11, new Intent());
                        ArchivePayActivity.this.finish();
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
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws an IllegalArgumentException.
        unregisterReceiver(receiver);
    }
}
