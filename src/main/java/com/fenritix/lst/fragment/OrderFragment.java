/*
 * Shows a paged list of orders in a swipe-to-refresh RecyclerView, fetched from
 * DocumentApi.getOrderList ten rows at a time into mData, which the adapter shares. The first page
 * is requested directly from onCreateView. Pull-to-refresh restarts from offset zero with
 * clearing, and scrolling down onto the last item requests the next offset. getList and the
 * listeners coordinate through startId, isClean, isLoad and isShow. The adapter's loading flag
 * blocks another page request until it is reset, either one second after success or at once on
 * failure. Tapping a row opens its handling screen.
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
import com.fenritix.lst.activity.ArchiveHandleActivity;
import com.fenritix.lst.adpater.ArchiveHandleAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.model.DocumentModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    @Bind(R.id.order_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeBg;

    private ArchiveHandleAdapter mAdapter;

    private boolean isStart = false;
    /**
     * Row offset of the page to fetch. It is 0 for the first page and grows by pageSize for each
     * further page, e.g. 0, 10, 20.
     */
    private int startId = 0;
    private int pageSize = 10;
    /**
     * When set, getList empties mData before fetching.
     */
    private boolean isClean = false;
    /**
     * Turns false once a page comes back shorter than pageSize, which stops scroll loads until a
     * refresh.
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
        View rootView = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ArchiveHandleAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemOnClick(new ArchiveHandleAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Log.i("NEC", position + "");
                // Opens the handling screen for the tapped document. No result is awaited, so
                // coming back does not reload the list.
                Intent intent = new Intent(getActivity(), ArchiveHandleActivity.class);
                intent.putExtra("documentId", mData.get(position).documentId);
                startActivity(intent);
            }
        });


        // Posted so the spinner is turned on once the view is attached. getList's callbacks turn
        // it off.
        swipeBg.post(new Runnable() {
            @Override
            public void run() {
                Log.i("NEC", "true111111!!");

                swipeBg.setRefreshing(true);//第一次进入

            }
        });

        isStart = true;

        // Pull-to-refresh restarts from offset 0, with clearing on and further pages allowed
        // again.
        swipeBg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        // The first page is fetched as soon as the view is built, while the posted spinner call is
        // still queued.
        getList();
        return rootView;
    }

    public void getList() {
        // isClean is not reset here, so later calls keep clearing until the scroll listener sets
        // it false before a next-page fetch.
        if (isClean) {

            mData.clear();
            // Headers are removed only when the list is cleared.
            if (mAdapter.haveHeaderView()) {
                mAdapter.removeAllHeaderView();
            }
            mAdapter.notifyDataSetChanged();
        }


        // startId is read at call time, so this requests the offset the scroll listener has
        // already advanced.
        DocumentApi.getOrderList(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONArray theBack = (JSONArray) data;
                // Fewer than pageSize rows ends paging. An empty first page also switches on the
                // empty view.
                if (theBack.size() < pageSize) {
                    Log.i(" " + theBack.size(), " " + pageSize);
                    isLoad = false;
                    if (theBack.size() == 0 && startId == 0) {
                        mAdapter.setNullView(true);
                    }
                }

                for (int i = 0; i < theBack.size(); i++) {
                    DocumentModel addItem = new DocumentModel();
                    addItem.price = theBack.getJSONObject(i).getString("acceptPrice");
                    // Region is the province, city and county id strings joined with no separator.
                    addItem.region = theBack.getJSONObject(i).getString("provinceId") + theBack.getJSONObject(i).getString("cityId") + theBack.getJSONObject(i).getString("countyId");
                    addItem.content = theBack.getJSONObject(i).getString("content");
                    addItem.documentType = theBack.getJSONObject(i).getString("documentType");
                    addItem.urgent = theBack.getJSONObject(i).getString("urgentFlag");
                    addItem.documentId = theBack.getJSONObject(i).getString("id");
                    addItem.status = theBack.getJSONObject(i).getString("status");
                    mData.add(addItem);
                }

                // A refresh redraws at once. During a page load the redraw waits for the delayed
                // task below, which clears the loading flag first.
                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!mAdapter.isLoading()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // After one second the loading flag clears and the list is redrawn. Once paging
                // has ended, a toast says all data has loaded. This also happens for a short or
                // empty first page, e.g. 3 rows at startId 0.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setLoad(false);
                        mAdapter.notifyDataSetChanged();
                        // Not once the screen has been left (no context).
                        if (!isLoad && getContext() != null)
                            Toast.makeText(getContext(), "数据加载完毕", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);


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
        }, startId, pageSize);
    }

}
