/*
 * Lets the user set a new email address, either typed in or picked from addresses used before.
 * onCreate wires the title bar's save text to save, builds the list adapter over mData and calls
 * setLoadingData. setLoadingData fetches one page of history, turns it into models through
 * setModel and refreshes the list. Picking a row copies its address into the text field and moves
 * the adapter's single selection, and save validates the text and posts it, closing the screen on
 * success.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.EmailAdapter;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.manager.LstLinearLayoutManager;
import com.fenritix.lst.model.EMailModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.CommonUtils;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ChangeEmailActivity extends BaseActivity {

    @Bind(R.id.email_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.email_edtxt)
    EditText emailTxt;
    @Bind(R.id.email_bg)
    LinearLayout emailBg;

    private List<EMailModel> mData = new ArrayList<>();
    private EmailAdapter mAdapter;

    /**
     * setModel advances this once for each address it loads, so 3 returned emails leave it at 3.
     */
    private int pageIndex = 0;
    /**
     * Sent together with pageIndex as the request size.
     */
    private int size = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_email);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.change_email));
        TitleBarUtils.showBackButton(this, true);
        TitleBarUtils.showRightText(this, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first hides the keyboard through the focus listener below, before
                // the save request starts.
                emailTxt.clearFocus();
                save();
            }
        });

        emailTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(emailTxt);
                }
            }
        });

        mAdapter = new EmailAdapter(this, mData);
        mAdapter.setCheckBoxOnClick(new EmailAdapter.CheckBoxOnClickListener() {
            @Override
            public void OnCheckBoxClick(View view, int pos) {
                emailTxt.clearFocus();
                // save reads only the text field, so filling it here is what makes save send the
                // picked address.
                emailTxt.setText(mData.get(pos).email);
                int oldSelect = mAdapter.getSelectNum();
                Log.i("NEC oldselect"," "+oldSelect);
                // -1 is treated as no earlier selection, and picking the same row again needs no
                // refresh.
                if(oldSelect != -1 && oldSelect != pos){
                    // The old row is bound again, unchecked, once the new position is stored in
                    // the adapter below; it may be off screen, its view reused by another row.
                    mAdapter.notifyItemChanged(oldSelect);
                }
                mAdapter.setSelectNum(pos);
            }
        });
        mRecyclerView.setLayoutManager(new LstLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        setLoadingData();
    }

    private void save() {
        AsyncHttpClient client = new AsyncHttpClient();

        String strEmail = emailTxt.getText().toString().trim();
        // The checks run in order: empty text first, then the format through CommonUtils.chkEmail;
        // only input that passes both is sent.
        if (strEmail.isEmpty()){
            Toast.makeText(this, "邮箱必须输入！", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.chkEmail(strEmail)) {
            Toast.makeText(this, "邮箱验证不合法！", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog(getString(R.string.please_wait));
            UserApi.updEmail(client, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int resultCode, Header[] headers, Response response, Object rawJsonResponse) {
                    closeProgressDialog();
                    Toast.makeText(ChangeEmailActivity.this, "修改成功！", Toast.LENGTH_SHORT ).show();
                    finish();
                }

                @Override
                public void onFailure(boolean isAccessTokenExpire, int resultCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    closeProgressDialog();
                    Log.i("NEC", "Fail");
                    Response.isAccesstokenError(ChangeEmailActivity.this, isAccessTokenExpire, throwable);
                }
            }, strEmail);
        }
    }

    /**
     * Opens the progress dialog itself and closes it on both outcomes; the failure path also
     * passes the error to Response.isAccesstokenError.
     */
    private void setLoadingData() {
        showProgressDialog(getString(R.string.please_wait));
        AsyncHttpClient client = new AsyncHttpClient();

        UserApi.getEmailHistory(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int resultCode, Header[] headers, Response response, Object rawJsonResponse) {
                // Expects a JSON object holding an array named lstUserEmailsDO; setModel skips the
                // array if it is missing.
                JSONObject jsonData = (JSONObject) rawJsonResponse;
                setModel(jsonData.getJSONArray("lstUserEmailsDO"));

                // The container is hidden when no address was loaded.
                if(mData.size() > 0){
                    emailBg.setVisibility(View.VISIBLE);
                }else{
                    emailBg.setVisibility(View.GONE);
                }

                // A full refresh, run after setModel has appended the new models.
                mAdapter.notifyDataSetChanged();

                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isAccessTokenExpire, int resultCode, Header[] headers, byte[] responseString, Throwable throwable) {
                Log.i("NEC", "Fail");
                closeProgressDialog();

                Response.isAccesstokenError(ChangeEmailActivity.this, isAccessTokenExpire, throwable);
            }
        }, pageIndex, size);
    }

    private void setModel(JSONArray lstData){
        // A null array, as when the key is missing, adds nothing.
        if(lstData != null) {
            for (int i = 0; i < lstData.size(); i++) {
                EMailModel model = new EMailModel();

                model.email = lstData.getJSONObject(i).getString("email");

                // Only the first model ever added gets status 1. For example, if addresses a, b
                // and c are loaded into an empty list, a gets 1 and b and c get 0.
                if(mData.size() == 0) {
                    model.status = 1;
                }else {
                    model.status = 0;
                }

                mData.add(model);
                pageIndex++;
            }
        }
    }

    /**
     * Tapping the background takes focus from the field, which hides the keyboard.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        emailTxt.clearFocus();
    }
}
