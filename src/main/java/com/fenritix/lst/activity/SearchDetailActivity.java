/*
 * Shows yellow-page entries for one department. onCreate reads the department_id and select_id
 * extras, attaches an adapter over mData to a vertical RecyclerView, shows a progress dialog and
 * requests the entries with SystemApi.getYellowPages. The callback fills the list and the
 * department header.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.SearchDetailAdapter;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.YellowPageModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends BaseActivity {

    @Bind(R.id.search_detail_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.department_name)
    TextView departmentName;
    private SearchDetailAdapter mAdapter;
    /**
     * Backing list handed to SearchDetailAdapter; it stays empty until the request succeeds and is
     * only ever appended to.
     */
    private List<YellowPageModel> mData = new ArrayList<>();
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private String departmentId;
    private String selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.search_back));
        TitleBarUtils.showBackButton(this, true);
        departmentId = getIntent().getStringExtra("department_id");
        selectId = getIntent().getStringExtra("select_id");
        mAdapter = new SearchDetailAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        showProgressDialog(getString(R.string.please_wait));
        // The request runs asynchronously, and both callbacks close the progress dialog. On
        // failure the list is left empty and only a log line is written.
        SystemApi.getYellowPages(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC", "onSuccess");
                JSONObject resultJSON = (JSONObject) data;
                // The response's yellowPage array is parsed into YellowPageModel items and
                // appended to mData; notifyDataSetChanged then redraws the list.
                List<YellowPageModel> theBack = JSON.parseArray(resultJSON.getJSONArray("yellowPage").toString(), YellowPageModel.class);
                for (int i = 0; i < theBack.size(); i++) {
                    mData.add(theBack.get(i));
                }
                // The header takes the department of the first entry, so an empty result leaves it
                // unset instead of indexing past the end.
                if (!theBack.isEmpty()) {
                    departmentName.setText(theBack.get(0).department);
                }
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "onFailure");
                closeProgressDialog();
            }
        }, departmentId, selectId);
    }
}
