/*
 * Shows a paged list of documents in a swipe-to-refresh RecyclerView, fetched from
 * DocumentApi.getDocumentList ten rows at a time into mData, which the adapter shares. The first
 * load waits until the view exists and the fragment becomes visible. Pull-to-refresh and a result
 * from a detail screen restart at offset zero with clearing, and scrolling down onto the last item
 * requests the next offset. getList and the listeners coordinate through startId, isClean, isLoad
 * and isShow, and the adapter's loading flag blocks a second page request while one is pending.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.fenritix.lst.R;
import com.fenritix.lst.activity.ArchiveMissedActivity;
import com.fenritix.lst.activity.ArchivePayActivity;
import com.fenritix.lst.adpater.ArchiveMissedAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.model.DocumentModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MissedFragment extends BaseFragment {
    @Bind(R.id.missed_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.missed_swipe)
    SwipeRefreshLayout swipeBg;

    private ArchiveMissedAdapter mAdapter;

    /**
     * Set once the view exists. setUserVisibleHint starts the first load only when this flag and
     * visibility are both true, then clears it, so that load runs once per view creation.
     */
    private boolean isStart = false;
    /**
     * Row offset of the page to fetch. It is 0 for the first page and grows by pageSize for each
     * further page, e.g. 0, 10, 20.
     */
    private int startId = 0;
    private int pageSize = 10;
    /**
     * When set, the next getList empties mData before fetching. Refresh and a returning detail
     * screen set it.
     */
    private boolean isClean = false;
    /**
     * Turns false once a page comes back shorter than pageSize, which stops scroll loads until
     * something resets to the first page.
     */
    private boolean isLoad = true;
    /**
     * True when the last scroll step had dy >= 0, so an upward scroll that stops on the last item
     * does not fetch.
     */
    private boolean isShow = true;

    private AsyncHttpClient mClient = new AsyncHttpClient();

    private List<DocumentModel> mData = new ArrayList<DocumentModel>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_missed, null);
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ArchiveMissedAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemOnClick(new ArchiveMissedAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Log.i("NEC", position + "");

                // Status "1" or "2" opens the pay screen with request code 11, and any other
                // status opens the detail screen with 12. onActivityResult reloads on either code.
                if (mData.get(position).status.equals("1") || mData.get(position).status.equals("2")) {
                    Intent intent = new Intent(getActivity(), ArchivePayActivity.class);
                    intent.putExtra("documentId", mData.get(position).documentId);
                    startActivityForResult(intent, 11);
                } else {
                    Intent intent = new Intent(getActivity(), ArchiveMissedActivity.class);
                    intent.putExtra("documentId", mData.get(position).documentId);
                    startActivityForResult(intent, 12);
                }


            }
        });


        // Posted so the spinner is turned on once the view is attached. getList's callbacks turn
        // it off.
        swipeBg.post(new Runnable() {
            @Override
            public void run() {
                Log.i("NEC", "true111111!!");

                swipeBg.setRefreshing(true);
            }
        });

        isStart = true;

        // Pull-to-refresh restarts from offset 0, with clearing on and further pages allowed
        // again.
        swipeBg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Log.i("NEC OnScroll", " onRefresh");
                isClean = true;
                isLoad = true;
                startId = 0;
                getList();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The last item is visible when the item count equals the last visible position
                // plus one, e.g. 10 items and position 9.
                if (mAdapter.getItemCount() == ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1) {

                    Log.i("NEC OnScroll", " mAdapter.isLoading()=" + mAdapter.isLoading() + " isLoad=" + isLoad + "isShow=" + isShow + " newState=" + newState + " size=" + mData.size());
                    // Fetches the next page only when no page request is pending, more pages may
                    // exist, the list is not empty and the last scroll was not upward.
                    if (!mAdapter.isLoading() && isLoad && mData.size() != 0 && isShow) {
                        mAdapter.setLoad(true);
                        // advance to the next page before the request completes
                        startId += pageSize;
                        isClean = false;
                        getList();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0上滑动,dy<0下滑动
                Log.i("NEC OnScroll " + "dx=" + dx, " dy=" + dy);
                if (dy >= 0) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }

        });

        return rootView;
    }


    /**
     * Fetches the page at startId and appends it to mData, first clearing mData if isClean is set.
     */
    public void getList() {

        if (isClean) {
            isClean = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }

        // Header views are removed on every call, not only when the list is cleared.
        if (mAdapter.haveHeaderView()) {
            mAdapter.removeAllHeaderView();
        }

        // startId is read at call time, so this requests the offset the scroll listener has
        // already advanced.
        DocumentApi.getDocumentList(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONArray theBack = (JSONArray) data;
                // A short page ends paging. The toast is shown only for a non-empty short page
                // after the first one, e.g. 4 rows at startId 10.
                if (theBack.size() < pageSize) {
                    isLoad = false;
                    if (theBack.size() != 0 && startId != 0)
                        Toast.makeText(getContext(), "数据加载完毕", Toast.LENGTH_SHORT).show();
                }

                for (int i = 0; i < theBack.size(); i++) {
                    // Each JSON row is copied field by field into a new model. fastjson's
                    // getString yields null for a missing key.
                    DocumentModel addItem = new DocumentModel();
                    addItem.price = theBack.getJSONObject(i).getString("sendPrice");
                    addItem.time = theBack.getJSONObject(i).getString("sendTime");
                    addItem.content = theBack.getJSONObject(i).getString("content");
                    addItem.documentType = theBack.getJSONObject(i).getString("documentType");
                    addItem.urgent = theBack.getJSONObject(i).getString("urgentFlag");
                    addItem.documentId = theBack.getJSONObject(i).getString("id");
                    addItem.status = theBack.getJSONObject(i).getString("status");
                    mData.add(addItem);
                }

                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                }

                // The adapter's loading flag stays set for one second after the data arrives, so
                // scroll events in that window cannot start another page.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setLoad(false);
                    }
                }, 1000);

                mAdapter.notifyDataSetChanged();

                // The empty view appears only when the very first page is empty. isLoad is already
                // false at that point, since 0 is less than pageSize.
                if (theBack.size() == 0 && startId == 0 && !isLoad) {
                    mAdapter.setNullView(true);
                }

            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                }
                // A failed next page is asked for again by the next scroll to the end.
                if (mAdapter.isLoading()) {
                    mAdapter.setLoad(false);
                    startId -= pageSize;
                }
                Response.isAccesstokenError(getActivity(), superresult, error);
            }
        }, "0", startId, pageSize);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored, so a screen that finishes without setting data
        // leaves the list as it is.
        if (data != null) {
            if (requestCode == 11 || requestCode == 12) {
                Log.i("NEC", "回调");
                isClean = true;
                isLoad = true;
                startId = 0;
                // If a header is present, the empty view is switched off before reloading. getList
                // then removes the headers.
                if (mAdapter.haveHeaderView()) {
                    mAdapter.setNullView(false);
                }
                getList();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the first load for this view when the fragment becomes visible after onCreateView.
        // Later visibility changes do not refetch.
        if (isVisibleToUser && isStart) {
            isStart = false;
            getList();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
