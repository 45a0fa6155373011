/*
 * Shows a splash layout for five seconds, then routes to the first-run, login or main screen.
 * onCreate marks an update check as due, fetches the contact phone number into preferences in the
 * background, and schedules the routing runnable. onDestroy removes that runnable, so leaving the
 * splash early does not start another screen.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

public class SplashActivity extends BaseActivity {
    private Handler handler;
    private Runnable runnable;

    /**
     * In milliseconds; routing waits this long whether or not the contact number request has
     * finished.
     */
    private static final int DELAY_TIME = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lstApplication.getInstance().addActivity(this);
        SharePreferenceUtil.setValue(this,"update_check",true);
        SystemApi.getContactTel(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONObject theBack=(JSONObject)data;
                SharePreferenceUtil.setValue(SplashActivity.this,"system_tel",theBack.getString("contactTel"));
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
        delayRun();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    private void delayRun(){
        handler=new Handler();
          runnable =new Runnable() {
            @Override
            public void run() {
                // isFirst defaults to true, so a fresh install goes to BeginActivity after saving
                // the launcher icon as a bitmap named icon. An IOException there is printed and
                // routing still proceeds.
                if(SharePreferenceUtil.getBoolean(SplashActivity.this,"isFirst", true)) {
                    try {
                        AppUtil.saveMyBitmap("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(SplashActivity.this, BeginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Later launches go to LoginActivity when user_token is missing or empty, and
                    // to MainActivity otherwise. Every branch finishes the splash so back does not
                    // return to it.
                    if (TextUtils.isEmpty(SharePreferenceUtil.getString(lstApplication.context, "user_token"))){
                        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        handler.postDelayed(runnable,DELAY_TIME);
    }
}
