/*
 * Lets the user view and change the institute stored for their account. onCreate binds the views,
 * shows a progress dialog and requests the current value, filling nameText when the server returns
 * one. Tapping OK checks the EditText and sends its text through UserApi.updInstitute, closing the
 * screen on success. Taps on the background only clear focus, and the focus listener then hides
 * the keyboard.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 更换单位
 */
public class ChangeOrganizationActivity extends BaseActivity {

    @Bind(R.id.institute_txt)
    EditText instituteTxt;
    @Bind(R.id.change_organization_name)
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_organization);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        TitleBarUtils.setTitleText(this, getString(R.string.change_organization));
        TitleBarUtils.showBackButton(this, true);

        // Both callbacks close this dialog, so it stays up until the request ends either way.
        showProgressDialog(getString(R.string.please_wait));

        SystemApi.getInstitute(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {

                // The handler's data is cast straight to a JSON object; when the institute key is
                // empty or absent, the text view keeps its layout default.
                JSONObject theBack = (JSONObject) data;
                if(!TextUtils.isEmpty(theBack.getString("institute"))){
                    nameText.setText(theBack.getString("institute"));
                }

                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                closeProgressDialog();
            }
        });

        // Hiding the keyboard is tied to losing focus, so the clearFocus calls in clickSave and
        // clearOnClick are what dismiss it.
        instituteTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideSoftInput(instituteTxt);
                }
            }
        });
    }

    @OnClick(R.id.ok_btn)
    public void clickSave(View view) {
        // Focus is cleared first so the keyboard is down before a toast or the progress dialog
        // appears.
        instituteTxt.clearFocus();
        // An empty field shows a prompt and sends nothing; text made only of spaces is not empty
        // here and is sent as typed.
        if (TextUtils.isEmpty(instituteTxt.getText().toString())) {
            Toast.makeText(this, "请输入相关信息！", Toast.LENGTH_SHORT).show();
        } else {
            saveData(instituteTxt.getText().toString());
        }
    }

    /**
     * A new client is made per call. On success the screen finishes; on failure it stays open with
     * the typed text so the user can retry.
     */
    private void saveData(String institute) {
        AsyncHttpClient client = new AsyncHttpClient();
        showProgressDialog(getString(R.string.please_wait));
        UserApi.updInstitute(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                closeProgressDialog();
                Toast.makeText(ChangeOrganizationActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                closeProgressDialog();
                Toast.makeText(ChangeOrganizationActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
            }
        }, institute);
    }

    /**
     * Background taps only drop focus from the input, and its focus listener hides the keyboard.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        instituteTxt.clearFocus();
    }

}
