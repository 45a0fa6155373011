/*
 * Lets the user replace the account that receives payments, either an Alipay id or a WeChat id,
 * after confirming with an SMS code. onCreate shows a progress dialog and loads the current
 * account through setLoadingData, which closes the dialog on either outcome. doClick serves two
 * buttons: the code button starts a 60-second countdown and sends the SMS request, and the save
 * button runs save, which checks the inputs and posts the new id, the chosen type and the code.
 * Both handlers, and clearOnClick, first take focus away from the two text fields so that their
 * keyboards close.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

/**
 *自定义支付宝id设置页面
 */
public class ChangeAliActivity extends BaseActivity {

    @Bind(R.id.account_title)
    TextView accountTitle;
    @Bind(R.id.identifyingCode_edtxt)
    EditText identifyingCodeEdtxt;
    @Bind(R.id.cur_ali_id_txt)
    TextView curAliIdTxt;
    @Bind(R.id.ali_id_edtxt)
    EditText aliIdEdtxt;
    @Bind(R.id.identifyingCode_btn)
    Button verification;
    @Bind(R.id.register_check_weixin)
    RadioButton registerCheckWeixin;

    /**
     * Shared by the SMS request and the save request; setLoadingData uses its own client.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Seconds left before the code button is enabled again. The runnable below counts it down, and
     * the failure handler of sendMessage can set it to 0.
     */
    private int mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_ali);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.change_ali_account));
        TitleBarUtils.showBackButton(this, true);

        showProgressDialog(getString(R.string.please_wait));
        setLoadingData();

        // Hiding the keyboard when focus is lost lets the clearFocus calls elsewhere dismiss it
        // too.
        aliIdEdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(aliIdEdtxt);
                }
            }
        });

        identifyingCodeEdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(identifyingCodeEdtxt);
                }
            }
        });
    }

    @OnClick({R.id.save_btn,R.id.identifyingCode_btn})
    public void doClick(final View btn){
        aliIdEdtxt.clearFocus();
        identifyingCodeEdtxt.clearFocus();

        if(btn.getId() == R.id.save_btn){
            save();
        }else if(btn.getId() == R.id.identifyingCode_btn){
            // Countdown trace: each one-second tick decrements the count and posts itself again
            // while the count is above 0. The label goes 60, 59, … 0, and the button comes back on
            // the tick after that, about 61 s after the click.
            mTimeCount = 60;
            verification.setText("已发送验证码("+mTimeCount+")");
            btn.setEnabled(false);
            verification.setBackgroundResource(R.color.hint_gray);
            btn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mTimeCount>0) {
                        mTimeCount--;
                        // Posting again from inside run keeps the ticks one second apart; the else
                        // branch ends the chain by not posting.
                        verification.postDelayed(this, 1000);
                        verification.setText("已发送验证码("+mTimeCount+")");
                    }else{
                        verification.setEnabled(true);
                        verification.setBackgroundResource(R.color.orange);
                        verification.setText("发送验证码");
                    }
                }
            }, 1000);

            // The request is sent straight away and runs apart from the countdown. A failure is
            // shown and ends the countdown at its next tick, so the code can be asked for again.
            // The phone number is read from shared preferences under "user_phone".
            UserApi.sendMessage(client, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int resultCode, Header[] headers, Response response, Object rawJsonResponse) {
                    Log.i("NEC sendMessage","success");
                }

                @Override
                public void onFailure(boolean isAccessTokenExpire, int resultCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.i("NEC sendMessage","fail");
                    mTimeCount = 0;
                    Response.isAccesstokenError(ChangeAliActivity.this, isAccessTokenExpire, throwable);
                }
            }, SharePreferenceUtil.getString(this, "user_phone"), "1317");
        }
    }

    private void save() {
        final String edAliId = aliIdEdtxt.getText().toString().trim();
        // 0 is sent unless the WeChat option is checked, in which case 1 is sent.
        String type = "0";
        if (registerCheckWeixin.isChecked()) {
            type = "1";
        }

        if(checkInput(edAliId)) {
            // The code is tested without trimming, so only a truly empty field is rejected here.
            if(TextUtils.isEmpty(identifyingCodeEdtxt.getText().toString())) {
                Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
            }else {
                showProgressDialog(getString(R.string.please_wait));

                // The dialog closes on both outcomes. On success the activity finishes; on failure
                // it stays open so the user can try again.
                UserApi.updAlipayId(client, new LstAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int resultCode, Header[] headers, Response response, Object rawJsonResponse) {
                        closeProgressDialog();
                        Toast.makeText(ChangeAliActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(boolean isAccessTokenExpire, int resultCode, Header[] headers, byte[] responseString, Throwable throwable) {
                        closeProgressDialog();
                        Log.i("NEC", "Fail");
                        Response.isAccesstokenError(ChangeAliActivity.this, isAccessTokenExpire, throwable);
                    }
                }, edAliId, type, identifyingCodeEdtxt.getText().toString(), SharePreferenceUtil.getString(this, "user_phone"));
            }
        }
    }

    /**
     * Accepts any non-empty trimmed id and shows a toast otherwise; the id's format is not
     * checked.
     */
    private boolean checkInput(String edAliId) {
        boolean valid = false;

        if(edAliId.isEmpty()) {
            Toast.makeText(this, "请输入新的收款账号！", Toast.LENGTH_SHORT).show();
        }else{
            valid = true;
        }

        return valid;
    }

    /**
     * Loading the Currently AliPay Id.
     */
    private void setLoadingData () {
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.getAlipayId(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int resultCode, Header[] headers, Response response, Object rawJsonResponse) {
                try {
                    // The cast, or a read of a field, throws if the response is not a JSON object.
                    // The catch turns that into a toast, and the dialog below is still closed.
                    JSONObject jsonData = (JSONObject) rawJsonResponse;
                    String strAlipayId = jsonData.getString("alipayId");
                    String wxpayId = jsonData.getString("wxpayId");

                    // A non-empty WeChat id takes precedence and is shown with the WeChat label;
                    // otherwise the Alipay id is shown with the Alipay label.
                    if(wxpayId == null || wxpayId.isEmpty()) {
                        curAliIdTxt.setText(strAlipayId);
                        accountTitle.setText("当前帐号(支付宝)");
                    }else {
                        curAliIdTxt.setText(wxpayId);
                        accountTitle.setText("当前帐号(微信)");
                    }
                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(ChangeAliActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                }

                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isAccessTokenExpire, int resultCode, Header[] headers, byte[] responseString, Throwable throwable) {
                Log.i("NEC", "Fail");
                closeProgressDialog();
                Response.isAccesstokenError(ChangeAliActivity.this, isAccessTokenExpire, throwable);
            }
        });
    }

    /**
     * Tapping the background takes focus from both fields, which closes the keyboard through their
     * focus listeners.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        aliIdEdtxt.clearFocus();
        identifyingCodeEdtxt.clearFocus();
    }
}
