/*
 * Handles sign-up. The user enters phone, verification code, password, email and referral code,
 * asks for a code to be sent, reads the agreement and submits. A successful register call is
 * followed at once by a login with the same phone and password. The returned token and user id are
 * saved in shared preferences, and MainActivity is opened. All requests share one AsyncHttpClient,
 * and a progress dialog opened before each register or agreement request is closed in its
 * callbacks.
 */
package com.fenritix.lst.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.register_email)
    EditText emailEdt;

    @Bind(R.id.register_phone)
    EditText phoneEdt;

    @Bind(R.id.register_password)
    EditText passwordEdt;

    @Bind(R.id.register_verification)
    EditText verifyEdt;

    @Bind(R.id.register_recommend)
    EditText recommendEdt;

    @Bind(R.id.register_agree)
    CheckBox agreeBtn;

    @Bind(R.id.register_send)
    Button verification;

    /**
     * One client serves the register, login, agreement and send-code requests.
     */
    private AsyncHttpClient mClient= new AsyncHttpClient();

    /**
     * Seconds left on the send-code countdown. It is set to 60 when a code is requested and
     * lowered once per second by the posted runnable.
     */
    private int mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Each field hides the keyboard when it loses focus. That is what lets the clearFocus
        // calls in the click handlers close the keyboard for whichever field was being edited.
        emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideSoftInput(emailEdt);
                }
            }
        });
        phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideSoftInput(phoneEdt);
                }
            }
        });
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideSoftInput(passwordEdt);
                }
            }
        });
        verifyEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideSoftInput(verifyEdt);
                }
            }
        });
        recommendEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    hideSoftInput(recommendEdt);
                }
            }
        });
    }

    @OnClick({R.id.register_btn, R.id.to_login, R.id.register_all_view_bg, R.id.register_consent})
    public void registerOnClick(View view){
        Log.i("NEC ","register OnClick");
        // Focus is cleared before the switch, so every tap on these targets drops the keyboard,
        // including the ones that fall to default.
        emailEdt.clearFocus();
        phoneEdt.clearFocus();
        passwordEdt.clearFocus();
        verifyEdt.clearFocus();
        recommendEdt.clearFocus();
        switch (view.getId()){
            // Going to login finishes this activity, so back does not return to the form.
            case R.id.to_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.register_consent:
                getAgreement();
                break;
            case R.id.register_btn:
                register();
                break;
            default:
                break;
        }
    }

    public void register(){
        // Checks run in order and only the first failing one shows a toast: phone present, code
        // present, password present, password at least 6 characters, agreement checked. Email and
        // referral code are not checked.
        if(TextUtils.isEmpty(phoneEdt.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(verifyEdt.getText().toString())){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(passwordEdt.getText().toString())){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else if (passwordEdt.length() < 6){
            Toast.makeText(this, "密码长度为6-20", Toast.LENGTH_SHORT).show();
        }else if (!agreeBtn.isChecked()){
            Toast.makeText(this, "您尚未同意用户协议", Toast.LENGTH_SHORT).show();
        }else {
            showProgressDialog(getString(R.string.please_wait));
            // After the handler, the arguments run in the order password, email, phone,
            // verification code, referral code.
            UserApi.register(mClient, new LstAsyncHttpResponseHandler() {
                public void onSuccess(int code, Header[] headers, Response response, Object data) {
                    Log.i("NEC", "success");
                    // Login runs only after registration succeeds, and reuses the same client,
                    // phone and password.
                    UserApi.login(mClient, new LstAsyncHttpResponseHandler() {

                        public void onSuccess(int code, Header[] headers, Response response, Object data) {
                            Log.i("NEC", "success");
                            // Result code 99 is set whether the login succeeds or fails.
                            setResult(99,new Intent());
                            // data is cast to a fastjson JSONObject. The token, userId and phone
                            // are stored before MainActivity is started.
                            JSONObject theBack = (JSONObject)data;
                            Intent intent= new Intent();
                            SharePreferenceUtil.setValue(RegisterActivity.this,"user_token", theBack.getString("token"));
                            SharePreferenceUtil.setValue(RegisterActivity.this,"user_id", theBack.getString("userId"));
                            SharePreferenceUtil.setValue(RegisterActivity.this,"user_phone", phoneEdt.getText().toString());
                            intent.setClass(RegisterActivity.this, MainActivity.class);
                            closeProgressDialog();
                            startActivity(intent);
                            finish();
                        }

                        public void onFailure(boolean result, int code, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC", "fail");
                            // A failed login still finishes this activity, then passes the error
                            // to Response.isAccesstokenError.
                            setResult(99);
                            finish();
                            closeProgressDialog();
                            Response.isAccesstokenError(RegisterActivity.this,result,error);
                        }
                    }, phoneEdt.getText().toString(), passwordEdt.getText().toString());
                }

                // A registration failure keeps the form open, closes the dialog and hands the
                // error to Response.isAccesstokenError.
                public void onFailure(boolean result, int code, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i("NEC", "fail");
                    closeProgressDialog();
                    Response.isAccesstokenError(RegisterActivity.this,result,error);
                }
            }, passwordEdt.getText().toString(), emailEdt.getText().toString(), phoneEdt.getText().toString(), verifyEdt.getText().toString(), recommendEdt.getText().toString());
        }
    }

    public void getAgreement(){
        showProgressDialog(getString(R.string.please_wait));
        // The dialog opened here is closed by showConsentDialog on success, or by onFailure.
        UserApi.getAgreement(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, Response response, Object data) {
                Log.i("NEC", "success");
                showConsentDialog(((JSONObject)data).getString("content"));
            }

            @Override
            public void onFailure(boolean result, int code, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "fail");
                closeProgressDialog();
                Response.isAccesstokenError(RegisterActivity.this, result, error);
            }
        });

    }

    public void showConsentDialog(String text){

        // The dialog is shown first, and its window content is then replaced with the consent
        // layout. The text views are looked up only after setContentView, so that they exist in
        // the window.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this,R.style.Dialog_Fullscreen);
        alertDialogBuilder.setCancelable(true);


        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        Window window = alert.getWindow();
        // A ColorDrawable created without a color is transparent, so the window loses its default
        // background.
        window.setBackgroundDrawable(new ColorDrawable());


        window.setContentView(R.layout.dialog_consent);
        TextView conText = (TextView)window.findViewById(R.id.consent_text);
        TextView backText = (TextView)window.findViewById(R.id.dialog_left_text);

        conText.setText(text);
        // Tapping the left text cancels the dialog, and setCancelable(true) also lets back dismiss
        // it.
        backText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.cancel();
            }
        });

        closeProgressDialog();
    }

    @OnClick(R.id.register_send)
    public void getVerification(final View view){
        emailEdt.clearFocus();
        phoneEdt.clearFocus();
        passwordEdt.clearFocus();
        verifyEdt.clearFocus();
        recommendEdt.clearFocus();
        // The countdown and request go ahead only when the phone field is non-empty and
        // AppUtil.isMobile returns false for it; otherwise a toast is shown.
        if(!android.text.TextUtils.isEmpty(phoneEdt.getText().toString()) && !AppUtil.isMobile(phoneEdt.getText().toString())){
            mTimeCount = 60;
            verification.setText("已发送验证码(" + mTimeCount + ")");
            // The button is disabled and greyed, which blocks repeat requests until the countdown
            // ends.
            view.setEnabled(false);
            verification.setBackgroundResource(R.color.hint_gray);
            // The runnable reschedules itself each second. Starting from 60 it shows 59, 58 and so
            // on down to 0. One second after showing 0 it re-enables the button and restores the
            // orange color and label, so the button stays blocked for about 61 seconds.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimeCount > 0) {
                        mTimeCount--;
                        // The runnable reposts itself before updating the label, so the tick keeps
                        // going until mTimeCount reaches 0.
                        view.postDelayed(this, 1000);
                        verification.setText("已发送验证码(" + mTimeCount + ")");
                    } else {
                        view.setEnabled(true);
                        verification.setBackgroundResource(R.color.orange);
                        verification.setText("发送验证码");
                    }
                }
            }, 1000);
            // The request is sent right after the countdown starts. Its result is only logged, so
            // a failed send still leaves the button blocked for the full countdown.
            UserApi.sendMessage(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, Response response, Object data) {
                    Log.i("NEC sendMessage", "success");
                }
                @Override
                public void onFailure(boolean result, int code, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i("NEC sendMessage", "fail");
                }
            }, phoneEdt.getText().toString(), "1309");
        }else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.register_all_view_bg)
    public void allViewOnClick(){
        Log.i("NEC","OnClick");
        hideSoftInput();
    }
}
