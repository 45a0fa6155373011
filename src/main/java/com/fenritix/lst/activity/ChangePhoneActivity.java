/*
 * Changes the account's phone number using a verification code. onCreate shows the stored number
 * from preferences and hides the keyboard whenever either input loses focus. The code button
 * starts a per-second countdown that keeps it disabled and asks UserApi.sendMessage to text the
 * entered number. Save sends the new number, the stored old number and the typed code to
 * UserApi.updMobilePhone, and on success asks the user to log in again. The countdown and both
 * requests share the fields mTimeCount and client.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

public class ChangePhoneActivity extends BaseActivity {

    @Bind(R.id.reg_phone_edtxt)
    EditText regPhoneEdtxt;
    @Bind(R.id.identifyingCode_edtxt)
    EditText identifyingCodeEdtxt;

    @Bind(R.id.identifyingCode_btn)
    Button verification;

    @Bind(R.id.change_phone_num)
    TextView phoneNum;

    /**
     * Seconds left before the code button is enabled again; only the countdown Runnable reads and
     * lowers it after it is set.
     */
    private int mTimeCount;
    /**
     * A single client is reused for both the code request and the save request.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        TitleBarUtils.setTitleText(this, getString(R.string.change_phone_num));
        TitleBarUtils.showBackButton(this, true);

        phoneNum.setText(SharePreferenceUtil.getString(this, "user_phone"));
        regPhoneEdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideSoftInput(regPhoneEdtxt);
                }
            }
        });
        identifyingCodeEdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideSoftInput(identifyingCodeEdtxt);
                }
            }
        });
    }

    /**
     * Focus is cleared first so the keyboard is down before any dialog or toast. The switch then
     * picks the action from the clicked view's id.
     */
    @OnClick({R.id.identifyingCode_btn, R.id.save_btn})
    public void clickFunction(View view) {
        regPhoneEdtxt.clearFocus();
        identifyingCodeEdtxt.clearFocus();
        switch (view.getId()) {
            case R.id.identifyingCode_btn:
                getIdentifyingCode();
                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    /**
     * No field is checked here; whatever phone and code text is present is sent as is.
     */
    private void save() {
        showProgressDialog(getString(R.string.please_wait));
        UserApi.updMobilePhone(client, new LstAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                // The progress dialog stays up behind this message and is closed only when the
                // user confirms.
                showDialog(ChangePhoneActivity.this, "修改成功,请重新登录!", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // In order, the message is dismissed, stored data is cleared, the login
                        // screen is started, the progress dialog is closed, and the application's
                        // exit is called last.
                        SharePreferenceUtil.clearData();
                        Intent intent = new Intent(ChangePhoneActivity.this, LoginActivity.class);
                        startActivity(intent);
                        closeProgressDialog();
                        lstApplication.getInstance().exit();
                    }
                }, "", null);
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                closeProgressDialog();
                Log.i("NEC", "Fail");
                // Beyond the log line, this screen only passes superresult and the throwable to
                // Response.isAccesstokenError for any follow-up.
                Response.isAccesstokenError(ChangePhoneActivity.this, superresult, throwable);
            }
        }, regPhoneEdtxt.getText().toString(), SharePreferenceUtil.getString(this, "user_phone"), identifyingCodeEdtxt.getText().toString());
    }

    private void getIdentifyingCode() {
        if (TextUtils.isEmpty(regPhoneEdtxt.getText().toString())
                || AppUtil.isMobile(regPhoneEdtxt.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // 60秒倒计时结束前不可重新发送
            mTimeCount = 60;
            // The button shows 60 at once; the first tick comes one second later.
            verification.setText("已发送验证码(" + mTimeCount + ")");
            verification.setEnabled(false);
            verification.setBackgroundResource(R.color.hint_gray);
            verification.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick lowers the count and reposts itself. After 60 ticks the text reads
                    // 0, and the 61st tick, about 61 seconds after the press, finds 0 and restores
                    // the button.
                    if (mTimeCount > 0) {
                        mTimeCount--;
                        verification.postDelayed(this, 1000);
                        verification.setText("已发送验证码(" + mTimeCount + ")");
                    } else {
                        verification.setEnabled(true);
                        verification.setBackgroundResource(R.color.orange);
                        verification.setText("发送验证码");
                    }
                }
            }, 1000);


            // The request goes out as the countdown starts, so the button stays locked even if
            // sending fails; both outcomes are only logged.
            UserApi.sendMessage(client, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    Log.i("NEC sendMessage", "success");
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    Log.i("NEC sendMessage", "fail");
                }
            }, regPhoneEdtxt.getText().toString(), "1316");
        }
    }

    /**
     * Clears focus from both inputs so their focus listeners hide the keyboard.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        regPhoneEdtxt.clearFocus();
        identifyingCodeEdtxt.clearFocus();
    }
}
