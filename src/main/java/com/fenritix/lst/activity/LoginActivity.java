/*
 * Shows the login screen and sends the user onward. A successful login stores the returned token
 * and user id in shared preferences and opens MainActivity, while register and forgot-password
 * open their own screens. On creation it may also run a one-time version check and offer an update
 * dialog. The update_check preference is shared with MainActivity: whichever screen first reads it
 * as true clears it and runs the check. Back asks for confirmation before exiting the whole
 * application.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.UpdateManager;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 登录
 * - 忘记密码
 * - 注册
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_username)
    EditText nameEdt;               //用户名
    @Bind(R.id.login_password)
    EditText psdEdt;                //密码

    /**
     * One HTTP client serves both the version check and the login request of this screen.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registers this activity with the application object, whose exit is later called from the
        // Back dialog.
        lstApplication.getInstance().addActivity(this);
        // Binding must come before the listeners below, since nameEdt and psdEdt are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        SharePreferenceUtil.setValue(LoginActivity.this,"isFirst",false);
        //失去焦点时关闭键盘
        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    hideSoftInput(nameEdt);
                }
            }
        });
        psdEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    hideSoftInput(psdEdt);
                }
            }
        });

        // The flag is cleared before the request is sent, so the check runs once each time the
        // flag is set, even if the request fails. MainActivity reads and clears the same key.
        if (SharePreferenceUtil.getBoolean(this,"update_check")) {
            //检查版本更新
            SharePreferenceUtil.setValue(LoginActivity.this, "update_check", false);
            SystemApi.getVersion(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, Response response, Object obj) {
                    JSONObject theBack = (JSONObject) obj;
                    theBack = theBack.getJSONObject("systemDataDO");
                    final String version = theBack.getString("androidVersion");
                    final String downloadUrl = theBack.getString("androidDownloadUrl");
                    // Both androidVersion and androidDownloadUrl must be non-empty; if either is
                    // missing, no dialog is scheduled.
                    if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(version)) {
                        // new Handler() binds to the looper of the thread running onSuccess, and
                        // the comparison runs 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Compares the server version with the installed versionName
                                    // through AppUtil.isUpdate; only a true result opens the
                                    // update notice. A missing package is printed and no dialog
                                    // appears.
                                    if (AppUtil.isUpdate(version, LoginActivity.this.getPackageManager().getPackageInfo("com.fenritix.lst", 0).versionName)) {
                                        UpdateManager updateManager = new UpdateManager(LoginActivity.this, downloadUrl);
                                        updateManager.showNoticeDialog();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        },1000);
                    }
                }
                @Override
                public void onFailure(boolean b, int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.i("NEC fail", " " +throwable.getMessage());
                }
            });
        }
    }

    /**
     * 登录
     */
    @OnClick(R.id.login_btn)
    public void loginOnClick(){
        // Clearing focus fires the focus listeners set in onCreate, which hide the keyboard for
        // whichever field had it.
        nameEdt.clearFocus();
        psdEdt.clearFocus();
        // Both fields must be non-empty; whitespace-only input counts as filled, because
        // TextUtils.isEmpty checks only for null or zero length.
        if (!TextUtils.isEmpty(nameEdt.getText().toString()) && !TextUtils.isEmpty(psdEdt.getText().toString())){
            showProgressDialog(getString(R.string.please_wait));
            UserApi.login(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, Response response, Object obj) {
                    Log.i("NEC","success");
                    JSONObject theBack = (JSONObject) obj;
                    Intent intent = new Intent();
                    //保存数据
                    SharePreferenceUtil.setValue(LoginActivity.this,"user_token",theBack.getString("token"));
                    SharePreferenceUtil.setValue(LoginActivity.this,"user_id",theBack.getString("userId"));
                    SharePreferenceUtil.setValue(LoginActivity.this,"user_phone",nameEdt.getText().toString());
                    intent.setClass(LoginActivity.this,MainActivity.class);
                    closeProgressDialog();
                    startActivity(intent);
                    // finish removes the login screen, so Back from MainActivity does not return
                    // here.
                    finish();
                }
                @Override
                public void onFailure(boolean b, int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.i("NEC","fail");
                    closeProgressDialog();
                    // After the dialog closes, the failure flag and throwable are passed to
                    // Response.isAccesstokenError; this handler shows no message of its own.
                    Response.isAccesstokenError(LoginActivity.this,b,throwable);
                }
            },nameEdt.getText().toString(),psdEdt.getText().toString());

        }else {
            Toast.makeText(LoginActivity.this, "请输入账号密码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 注册
     */
    @OnClick(R.id.login_register)
    public void registerOnClick(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        startActivityForResult(intent,99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("NEC"," register back");
        // Only the result code is compared with 99 and the request code is not checked. Any
        // started activity that returns 99 with a non-null Intent therefore leads to MainActivity.
        if (resultCode == 99){
            if (data != null){
                //注册成功
                Log.i("NEC"," register back not null");
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.login_forget)
    public void forgetOnClick(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this,ForgetActivity.class);
        // Started without a result, so the login screen stays underneath and is shown again when
        // that screen closes.
        startActivity(intent);
    }

    /**
     * 退出app
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The confirm button exits the whole app through lstApplication; cancel only dismisses
            // the dialog and leaves the user here.
            showNoTitleDialog(LoginActivity.this,getString(R.string.msg_exit_app),getString(R.string.confirm),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            lstApplication.getInstance().exit();
                        }},
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            // Returning true consumes Back so the default finish does not run; leaving happens
            // only through the dialog.
            return true;
        }
        // Only Back is consumed here; volume and the other keys keep their usual handling.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.layout_bg)
    public void onClick() {
        // Tapping the background clears focus from both fields, and their focus listeners then
        // hide the keyboard.
        nameEdt.clearFocus();
        psdEdt.clearFocus();
    }
}
