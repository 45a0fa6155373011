/*
 * Shows the user's yellow-pages search history in a vertical list and lets each entry be deleted
 * after a confirmation dialog. onCreate binds views, connects the adapter to the shared mData list
 * and calls inteInfo. inteInfo refills mData from the server and refreshes the adapter. A delete
 * goes through SystemApi.delYellowPages and, on success, calls inteInfo again so the list matches
 * the server. The progress dialog opened before each request is closed by the last callback in
 * that chain, whether it succeeds or fails.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.SearchHistoryAdapter;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.SearchHistoryModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity {
    @Bind(R.id.history_list)
    RecyclerView mRecyclerView;
    /**
     * One client is reused for both the history fetch and the delete calls.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private SearchHistoryAdapter mAdapter;
    /**
     * The adapter holds this same list, so refilling it and calling notifyDataSetChanged is how
     * the view updates; the field itself is never reassigned.
     */
    private List<SearchHistoryModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        lstApplication.getInstance().addActivity(this);
        // Must run after setContentView and before mRecyclerView is used below, because the binder
        // looks the list up in the inflated layout.
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.search_history));
        TitleBarUtils.showBackButton(this, true);
        mAdapter = new SearchHistoryAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Closed by inteInfo's success or failure callback.
        showProgressDialog(getString(R.string.please_wait));
        inteInfo();
        mAdapter.setDeleteOnClick(new SearchHistoryAdapter.DeleteOnClickListener() {
            @Override
            public void OnDeleteClick(View view, final int position) {
                AppUtil.showCleanDialog(SearchHistoryActivity.this, getString(R.string.dialog_clean_title),
                                        getString(R.string.dialog_clean_affirm), getString(R.string.delete),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                showProgressDialog(getString(R.string.please_wait));
                                                // The id sent is the yellowPagesId of the first
                                                // cldList entry of the tapped row. On success the
                                                // dialog shown just before stays open, because the
                                                // inteInfo call closes it once the reloaded list
                                                // arrives.
                                                SystemApi.delYellowPages(mClient,new LstAsyncHttpResponseHandler(){
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                                                        inteInfo();
                                                    }

                                                    @Override
                                                    public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                        closeProgressDialog();
                                                        Toast.makeText(SearchHistoryActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                                                    }
                                                },mData.get(position).cldList.get(0).yellowPagesId);
                                            }
                                        });
            }
        });
    }

    private void inteInfo(){
        // Emptied before the request so that a successful response replaces the current rows
        // rather than appending to them.
        mData.clear();
        SystemApi.getYellowPagesHistory(mClient,new LstAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC","success");
                JSONObject theBack=(JSONObject)data;
                // Expects the response data to be a JSON object holding an array under
                // listYellowPagesHistory; each element becomes one SearchHistoryModel.
                List<SearchHistoryModel> historyList=JSON.parseArray(theBack.getJSONArray("listYellowPagesHistory").toString(),SearchHistoryModel.class);
                for(SearchHistoryModel history:historyList){
                    mData.add(history);
                }
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","onFailure");
                closeProgressDialog();
                // Hands the failure flag, the error and this activity to
                // Response.isAccesstokenError.
                Response.isAccesstokenError(SearchHistoryActivity.this,superresult,error);
            }
        });
    }
}
