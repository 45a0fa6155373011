/*
 * Shows the details of one past order. The order id comes from the launching Intent and is used to
 * fetch the order from the server. On success the order's fields from the "document" object fill
 * the bound text views. The image URLs from "listFileUrl" go into the list behind the photo grid,
 * and tapping a photo opens ShowImgActivity with that URL. A progress dialog covers the request
 * and is closed in both the success and the failure callback.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.PhotoAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.fenritix.lst.views.GridViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单详情
 */
public class HistoryDetailActivity extends BaseActivity{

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
    @Bind(R.id.archive_post_num)
    TextView postText;
    @Bind(R.id.archive_company)
    TextView companyText;
    @Bind(R.id.archive_tel)
    TextView telText;
    @Bind(R.id.archive_name)
    TextView nameText;
    @Bind(R.id.img_show_bg)
    LinearLayout imgBg;
    @Bind(R.id.company_text_bg)
    LinearLayout companyBg;
    @Bind(R.id.photo_list)
    GridViewForScrollView groupBg;
    @Bind(R.id.evaluate_content_txt)
    TextView evaluateContentTxt;/*评价内容*/
    /**
     * Starts empty, but onCreate overwrites it with getStringExtra, which gives null when the
     * launching Intent carries no "id" extra.
     */
    private String id = "";
    private String type = "";
    private PhotoAdapter mAdapter;
    /**
     * This same list instance is handed to PhotoAdapter. The success handler therefore clears and
     * refills it in place and then notifies the adapter, and the click listener reads URLs from it
     * by position.
     */
    private List<String> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        lstApplication.getInstance().addActivity(this);
        // Must run after setContentView so the ids exist, and before setLoadingData, which uses
        // groupBg.
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.history_detail));
        TitleBarUtils.showBackButton(this, true);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        setLoadingData();
    }


    private void setLoadingData(){
        mAdapter = new PhotoAdapter(HistoryDetailActivity.this, mData);
        groupBg.setAdapter(mAdapter);
        // pos indexes mData, so a tapped cell opens ShowImgActivity with that cell's URL under the
        // "img_url" extra.
        mAdapter.setChangeOnItemClickListener(new PhotoAdapter.changeOnItemClickListener() {
            @Override
            public void ChangeOnItemClick(View v, int pos) {
                Intent intent = new Intent(HistoryDetailActivity.this,ShowImgActivity.class);
                intent.putExtra("img_url",mData.get(pos));
                startActivity(intent);
            }
        });
        showProgressDialog(getString(R.string.please_wait));
        AsyncHttpClient client = new AsyncHttpClient();
        DocumentApi.getOrderInfo(client,new LstAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC","onSuccess");

                // The order fields sit in the nested "document" object, while the image list is
                // read from the top level of data further down.
                JSONObject theBack = ((JSONObject)data).getJSONObject("document");
                // A missing evaluateContent is shown as an empty string after the remark label, so
                // only the label appears.
                evaluateContentTxt.setText(getString(R.string.history_detail_remark)+(theBack.getString("evaluateContent") == null ? "" : theBack.getString("evaluateContent")));//评价内容
                typeText.setText(theBack.getString("documentType"));
                moneyText.setText(theBack.getString("sendPrice"));
                timeText.setText(theBack.getString("acceptTime"));
                // The three region values are joined with no separator, so "11", "01" and "02"
                // display as "110102".
                regionText.setText(theBack.getString("provinceId") + theBack.getString("cityId") + theBack.getString("countyId"));
                contentText.setText(theBack.getString("content"));
                // "0" shows the electronic format and hides the company block; "1" shows paper and
                // hides the image block; any other value shows both labels and hides neither
                // block.
                if (theBack.getString("resultType").equals("0")){
                    formatText.setText("电子");
                    companyBg.setVisibility(View.GONE);
                }else if (theBack.getString("resultType").equals("1")){
                    formatText.setText("纸质");
                    imgBg.setVisibility(View.GONE);
                }else {
                    formatText.setText("电子 纸质");
                }
                addressText.setText(theBack.getString("mailAddress"));
                // TextUtils.isEmpty is true for both null and "", so a missing company name or
                // postId shows "--" instead.
                if (TextUtils.isEmpty(theBack.getString("companyName"))) {
                    companyText.setText("--");
                } else {
                    companyText.setText(theBack.getString("companyName"));
                }
                if (TextUtils.isEmpty(theBack.getString("postId"))){
                    postText.setText("--");
                }else {
                    postText.setText(theBack.getString("postId"));
                }
                nameText.setText(theBack.getString("acceptUserName"));
                telText.setText(theBack.getString("contactTel"));

                // mData is replaced only when the array has entries, so an empty list keeps
                // whatever the grid already held. Entries whose text is empty are skipped.
                JSONArray imgList = ((JSONObject) data).getJSONArray("listFileUrl");
                if (imgList.size() > 0) {
                    mData.clear();
                    for (int i = 0; i < imgList.size(); i++) {
                        if (!TextUtils.isEmpty(imgList.get(i).toString())) {
                            mData.add(imgList.get(i).toString());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                closeProgressDialog();
                // The dialog is closed first, then the failure details are passed on to
                // Response.isAccesstokenError together with this activity and a true flag.
                Response.isAccesstokenError(HistoryDetailActivity.this,superresult,throwable,true);
            }
        },id);
    }
}
