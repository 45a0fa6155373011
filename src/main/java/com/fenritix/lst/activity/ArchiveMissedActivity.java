/*
 * Shows the details of one document fetched from the server and lets the user cancel it. onCreate
 * sets the layout, binds the views, reads the documentId extra, adds a delete action to the title
 * bar and starts the detail request. The same id and HTTP client are used by both the detail load
 * and the cancel request. The detail response fills the text views. A successful cancel returns
 * result code 12 and closes the activity.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

/**
 * The bound fields below are null until ButterKnife.bind runs in onCreate, so they are only used
 * after that point.
 */
public class ArchiveMissedActivity extends BaseActivity {
    @Bind(R.id.archive_type)
    TextView typeText;
    @Bind(R.id.archive_money)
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
    @Bind(R.id.archive_money_bg)
    LinearLayout moneyBg;
    @Bind(R.id.title)
    TextView titleText;
    /**
     * One client instance serves both the detail load and the cancel request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private String documentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_missed);
        lstApplication.getInstance().addActivity(this);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        // Null if the starting intent lacks the extra; it is passed unchanged to both getOrderInfo
        // and cancelOrder.
        documentId = getIntent().getStringExtra("documentId");
        TitleBarUtils.setTitleText(this, getString(R.string.archive_detail));
        TitleBarUtils.showBackButton(this, true);

        // The right-hand title text only opens a confirmation dialog. The cancel request is sent
        // only from that dialog's positive button.
        TitleBarUtils.showRightText(this, getString(R.string.dialog_delete_document), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showCleanDialog(ArchiveMissedActivity.this,
                        getString(R.string.dialog_delete_title),
                        getString(R.string.dialog_delete_document_text),
                        getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The progress dialog shown here is closed in both the success and
                                // failure callbacks.
                                showProgressDialog(getString(R.string.please_wait));
                                DocumentApi.cancelOrder(mClient, new LstAsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
                                        Toast.makeText(ArchiveMissedActivity.this, "撤单成功", Toast.LENGTH_SHORT).show();
                                        closeProgressDialog();
                                        // The caller receives result code 12 in onActivityResult
                                        // after a successful cancel, just before this screen
                                        // finishes.
                                        setResult(12,new Intent());
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                                        closeProgressDialog();
                                        Log.i("NEC fail", "" + throwable.getMessage());
                                    }
                                }, documentId,"");
                            }
                        }
                );
            }
        });
        // This dialog stays up until the detail request reports success or failure, and each of
        // those callbacks closes it.
        showProgressDialog(getString(R.string.please_wait));
        DocumentApi.getOrderInfo(mClient, new LstAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object result) {
                Log.i("NEC", "onSuccess");
                // Every displayed value is read as text from the response's document object.
                JSONObject theBack = ((JSONObject) result).getJSONObject("document");
                typeText.setText(theBack.getString("documentType"));
                // A sendPrice of exactly "0.00" hides the whole money row; the text is still set
                // below but is not visible. Any other spelling, such as "0", leaves the row shown.
                if (theBack.getString("sendPrice").equals("0.00")) {
                    moneyBg.setVisibility(View.GONE);
                }
                moneyText.setText(theBack.getString("sendPrice"));
                timeText.setText(theBack.getString("sendTime"));
                // The region is the three ids joined with no separator. For example, "11", "01"
                // and "02" give "110102".
                regionText.setText(theBack.getString("provinceId") + theBack.getString("cityId") + theBack.getString("countyId"));
                contentText.setText(theBack.getString("content"));
                // A resultType of "0" or "1" each picks one format label; any other value shows
                // both labels separated by a space.
                if (theBack.getString("resultType").equals("0")) {
                    formatText.setText("电子");
                } else if (theBack.getString("resultType").equals("1")) {
                    formatText.setText("纸质");
                } else {
                    formatText.setText("电子 纸质");
                }
                // A urgentFlag of "1" appends a suffix to the detail title; otherwise the title
                // keeps the text set in onCreate.
                if (theBack.getString("urgentFlag").equals("1")) {
                    titleText.setText(getString(R.string.archive_detail) + "(加急)");
                }
                addressText.setText(theBack.getString("mailAddress"));
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                // Failure handling is passed to Response.isAccesstokenError together with the
                // superresult flag and the error.
                Response.isAccesstokenError(ArchiveMissedActivity.this,superresult, error,true);
            }
        }, documentId);
    }
}
