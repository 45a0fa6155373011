/*
 * Shows a browsable tree of law categories: a horizontal breadcrumb row (tabData) above a list of
 * the current level's entries (mData). Tapping a category entry pushes it onto the breadcrumb, and
 * tapping a breadcrumb trims it back to that point. Either way, typeId is set to the chosen id and
 * getLaw runs, which empties the list and refills it from LawApi. Tapping a content entry instead
 * opens CollectConActivity with a URL built from the prefix of the last load. typeLawModel tells
 * the two kinds apart: 0 for category, 1 for content.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.activity.CollectConActivity;
import com.fenritix.lst.adpater.CategoryAdapter;
import com.fenritix.lst.adpater.TabAdapter;
import com.fenritix.lst.api.LawApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.model.LawModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    @Bind(R.id.category_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.category_tab)
    RecyclerView tabRecyclerView;

    private LinearLayoutManager tabManager;
    private TabAdapter tabAdapter;

    private CategoryAdapter mAdapter;

    private List<LawModel> tabData = new ArrayList<>();
    private List<LawModel> mData = new ArrayList<>();

    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * "0" is the root, the same id given to the first breadcrumb entry in onCreateView.
     */
    private String typeId = "0";
    private int startId = 0;
    /**
     * With startId fixed at 0, one request asks for up to 1000 entries. Nothing here loads later
     * pages.
     */
    private int pageSize = 1000;

    /**
     * Set from urlPrefix on each successful load and prepended to a content entry's content when
     * it is opened.
     */
    private String mURL;

    /**
     * Set when the view is created and cleared on the first onResume, so each new view loads once,
     * not on every resume.
     */
    private boolean isStart;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, null);
        ButterKnife.bind(this, rootView);
        isStart = true;
        LawModel categoryModel = new LawModel();
        categoryModel.name = "类别";
        categoryModel.id = "0";
        categoryModel.typeLawModel = 0;
        // A view made again starts its breadcrumb again.
        tabData.clear();
        tabData.add(categoryModel);
        mAdapter = new CategoryAdapter(getActivity(), mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        tabManager = new LinearLayoutManager(getActivity());
        tabManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(tabManager);
        tabAdapter = new TabAdapter(getActivity(), tabData);
        tabRecyclerView.setAdapter(tabAdapter);

        mAdapter.setItemOnClick(new CategoryAdapter.itemOnClickListener() {
            @Override
            public void itemOnClick(View view, int position) {
                // Entries from categoryList were marked 0 in getLaw, so only they open a deeper
                // level.
                if (mData.get(position).typeLawModel == 0) {
                    // The tapped entry becomes the newest breadcrumb, and its id drives the
                    // reload.
                    tabData.add(mData.get(position));
                    tabAdapter.notifyDataSetChanged();
                    typeId = mData.get(position).id;
                    getLaw();
                } else {
                    Intent mIntent = new Intent(getActivity(), CollectConActivity.class);
                    mIntent.putExtra("url", mURL + mData.get(position).content);
                    mIntent.putExtra("id", mData.get(position).id);
                    mIntent.putExtra("title", mData.get(position).title);
                    mIntent.putExtra("flag", mData.get(position).flag);
                    startActivity(mIntent);
                }
            }
        });

        tabAdapter.setItemOnClick(new TabAdapter.itemOnClickListener() {
            @Override
            public void itemOnClick(View view, int position) {
                // Removes from the end down to position + 1. For example, with 4 breadcrumbs and
                // position 1, indices 3 and 2 go, leaving 2. Going backwards keeps the remaining
                // indices valid while removing.
                for (int i=tabData.size() - 1; i>position; i--) {
                    tabData.remove(i);
                }
                tabAdapter.notifyDataSetChanged();
                // Tapping the last breadcrumb removes nothing but still reloads that level.
                typeId = tabData.get(position).id;
                getLaw();
            }
        });
        return rootView;
    }

    public void getLaw() {
        showProgressDialog(getString(R.string.please_wait));
        // The old entries are cleared and the adapter told before the request, so the list is
        // empty while the dialog shows.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        LawApi.getLawContentForcategory(mClient, new LstAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONObject theBack = (JSONObject) data;
                mURL = theBack.getString("urlPrefix");
                if (theBack.containsKey("lawContentList")) {
                    // Content entries are added before categories, so they come first in the list.
                    List<LawModel> conList = JSON.parseArray(theBack.getJSONArray("lawContentList").toString(), LawModel.class);
                    for (LawModel con : conList) {
                        con.typeLawModel = 1;
                        mData.add(con);
                    }
                }

                if (theBack.containsKey("categoryList")) {
                    List<LawModel> titList = JSON.parseArray(theBack.getJSONArray("categoryList").toString(), LawModel.class);
                    for (LawModel tit : titList) {
                        tit.typeLawModel = 0;
                        mData.add(tit);
                    }
                }

                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list stays empty, as cleared above.
                closeProgressDialog();
                Response.isAccesstokenError(getActivity(), superresult, error);
            }
        },typeId + "", startId + "", pageSize + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreateView does the initial load for the root category.
        if (isStart) {
            isStart = false;
            getLaw();
            Log.i("NEC CategoryFragment", " onResume");
        }
    }
}
