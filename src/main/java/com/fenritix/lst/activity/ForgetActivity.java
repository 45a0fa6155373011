/*
 * A password-reset screen: the user asks for an SMS code for a phone number, then submits the
 * phone, code and new password to UserApi.resetPassword. Sending a code starts a 60-step countdown
 * on the send button, which stays disabled until the count reaches zero. Each input field hides
 * the soft keyboard when it loses focus, so the click handlers clear focus first. Tapping the
 * background does only that.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

public class ForgetActivity extends BaseActivity {
    /**
     * The seconds left in the countdown, shared by getVerification and its posted Runnable. It is
     * set to 60 on each send and decremented once per run.
     */
    private int mTimeCount;
    @Bind(R.id.forget_phone)
    EditText phoneEdt;
    @Bind(R.id.forget_password)
    EditText passwordEdt;
    @Bind(R.id.forget_send)
    Button verification;
    @Bind(R.id.forget_verification)
    EditText verifyEdt;

    /**
     * One client serves both the send-code request and the reset request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        // The three focus listeners hand their field to hideSoftInput only when focus is lost, not
        // when it is gained.
        phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    hideSoftInput(phoneEdt);
            }
        });
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    hideSoftInput(passwordEdt);

            }
        });
        verifyEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    hideSoftInput(verifyEdt);
            }
        });
    }

    // 获取验证码
    @OnClick(R.id.forget_send)
    public void getVerification(final View view) {
        // Clearing focus fires the focus listeners above, so the keyboard is hidden before any
        // toast or request.
        phoneEdt.clearFocus();
        passwordEdt.clearFocus();
        verifyEdt.clearFocus();
        // Only non-empty phone text that passes this AppUtil check starts the countdown and the
        // request; anything else gets the toast in the else branch.
        if (!TextUtils.isEmpty(phoneEdt.getText().toString()) && !AppUtil.isMobile(phoneEdt.getText().toString())) {
            mTimeCount = 60;
            verification.setText("已发送验证码(" + mTimeCount + ")");

            view.setEnabled(false);
            verification.setBackgroundResource(R.color.hint_gray);
            // The Runnable reposts itself every second while the count is above zero. Starting at
            // 60, the run that takes the count from 1 to 0 shows 0 and posts once more, and that
            // last run finds 0 and restores the button, about 61 seconds after the tap.
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mTimeCount > 0) {
                        mTimeCount--;
                        // Reposting this reuses the same Runnable, and the chain stops only in the
                        // else branch.
                        view.postDelayed(this, 1000);
                        verification.setText("已发送验证码(" + mTimeCount + ")");
                    } else {
                        view.setEnabled(true);
                        verification.setBackgroundResource(R.color.orange);
                        verification.setText("发送验证码");
                    }
                }
            }, 1000);

            // The request is sent as soon as the countdown starts, and its result is only logged.
            // If sending fails, the button stays disabled until the count ends.
            UserApi.sendMessage(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    Log.i("NEC sendMessage", "success");
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i("NEC sendMessage", "fail");
                }
            }, phoneEdt.getText().toString(), "1310");
        } else {
            Toast.makeText(ForgetActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    // 重置密码
    @OnClick(R.id.forget_button)
    public void resetOnClick() {
        phoneEdt.clearFocus();
        passwordEdt.clearFocus();
        verifyEdt.clearFocus();
        // The checks run in the order phone, code, password; the first empty field gets a toast
        // and no request is sent. No format check is made on the new password.
        if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifyEdt.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdt.getText().toString())) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed in both callbacks, so it never outlives the request.
            showProgressDialog(getString(R.string.please_wait));
            UserApi.resetPassword(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    Log.i("NEC reset", "success");
                    closeProgressDialog();
                    Toast.makeText(ForgetActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                    // On success the screen finishes after the toast, returning to whatever
                    // launched it.
                    finish();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i("NEC reset", "onFailure" + error.getMessage());
                    closeProgressDialog();
                    // Every failure shows the same toast, and the error message goes only to the
                    // log.
                    Toast.makeText(ForgetActivity.this, "重置失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }, phoneEdt.getText().toString(), verifyEdt.getText().toString(), passwordEdt.getText().toString());
        }

    }

    // 隐藏输入法
    @OnClick(R.id.forget_all_view_bg)
    public void otherOnClick() {
        phoneEdt.clearFocus();
        passwordEdt.clearFocus();
        verifyEdt.clearFocus();

    }

    // 跳转登录
    @OnClick(R.id.to_login)
    public void toLogin() {
        // LoginActivity is started and this screen finishes, so Back does not return to the reset
        // form.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
