/*
 * Shows law search results. onCreate reads title, content and four filter values from the Intent
 * and runs a single LawApi.getLawContent request. The response fills mData and stores urlPrefix in
 * mURL. Tapping a result opens CollectConActivity with the prefix joined to that item's content
 * and the search terms passed as "key".
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.SearchLawAdapter;
import com.fenritix.lst.api.LawApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.LawModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LawSearchActivity extends BaseActivity {
    private AsyncHttpClient mClient = new AsyncHttpClient();
    @Bind(R.id.law_search_list)
    RecyclerView mRecyclerView;
    private SearchLawAdapter mAdapter;
    private String title;
    private String content;
    private String mURL;
    private String lawVal;
    private String judicialVal;
    private String adminVal;
    private String rulesVal;
    /**
     * Start offset 0 with a page size of 5000 asks for everything in one request; nothing here
     * loads further pages.
     */
    private int startId = 0;
    private int pageSize = 5000;
    private List<LawModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_law);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.showBackButton(this, true);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // The "title" and "content" extras must be present, since replace is called on them. Input
        // made only of spaces becomes "" so the header and key carry no stray blanks.
        if (TextUtils.isEmpty(title.replace(" ", ""))){
            title = "";
        }
        if (TextUtils.isEmpty(content.replace(" ", ""))){
            content = "";
        }
        // For example, title "Contract" and empty content show "Contract  " in the title bar.
        TitleBarUtils.setTitleText(this, title + "  " + content);
        lawVal = getIntent().getStringExtra("lawVal");
        judicialVal = getIntent().getStringExtra("judicialVal");
        adminVal = getIntent().getStringExtra("adminVal");
        rulesVal = getIntent().getStringExtra("rulesVal");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchLawAdapter(this, mData);
        mAdapter.setItemOnClick(new SearchLawAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(LawSearchActivity.this, CollectConActivity.class);
                // mURL is set in onSuccess before any items are added, so every clickable row has
                // a prefix.
                intent.putExtra("url", mURL + mData.get(position).content);
                intent.putExtra("id", mData.get(position).id);
                intent.putExtra("title", mData.get(position).title);
                intent.putExtra("flag", mData.get(position).flag);
                // The key joins the terms with one space, while the title bar uses two.
                intent.putExtra("key", title + " " + content);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        search();
    }

    public void search(){
        showProgressDialog(getString(R.string.please_wait));
        // The list is emptied before the request, so results from an earlier call are not kept
        // alongside new ones.
        mData.clear();
        LawApi.getLawContent(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                mURL = ((JSONObject) data).getString("urlPrefix");
                // Items from "lawContentList" are parsed as LawModel and appended in server order.
                List<LawModel> theBack = JSON.parseArray(((JSONObject) data).getJSONArray("lawContentList").toString(), LawModel.class);
                for (LawModel lawModel:theBack) {
                    mData.add(lawModel);
                }
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                Response.isAccesstokenError(LawSearchActivity.this, superresult, error);
            }
        }, title, content, lawVal, judicialVal, adminVal, rulesVal, "" + startId, "" + pageSize);
    }
}
