/*
 * Shows a paged list of received documents that DocumentApi.getDocumentList fills, with
 * pull-to-refresh and load-more on scroll. startId, isClean and isLoad are shared state: the
 * refresh listener, onActivityResult and the broadcast receiver reset them to a first page, the
 * scroll listener moves startId forward by pageSize, and getList reads them to build the request
 * and to merge the response into mData. The first load waits until setUserVisibleHint(true) runs
 * after onCreateView has set isStart. Tapping an item opens ArchiveActivity with request code 20,
 * and a result that comes back reloads the list from the start.
 */
package com.fenritix.lst.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fenritix.lst.activity.ArchiveActivity;
import com.fenritix.lst.adpater.ArchiveAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.model.DocumentModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ReceivedFragment extends BaseFragment {
    @Bind(R.id.received_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeBg;
    private ArchiveAdapter mAdapter;
    /**
     * One client serves every page request this fragment makes.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Offset of the next page to request. It only ever changes by being set to 0 or moved by plus
     * or minus pageSize, so it stays a multiple of pageSize.
     */
    private int startId = 0;
    /**
     * Items asked for per request; a response shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    private boolean isClean = false;      //确定是否清空原来的数据
    private boolean isLoad = true;        //确定是否还有下一页，是否可载入更多
    private boolean isStart = false;      //确定是否第一次视图显示，第一次显示在onCreateView()后才加载
    private boolean isShow = true;        //上滑显示（true），下滑隐藏（false）

    /**
     * Items behind the adapter; the click handler reads documentId from it by position.
     */
    private List<DocumentModel> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_received, null);
        // Must run before any bound field is used below; until then mRecyclerView and swipeBg are
        // null.
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ArchiveAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemOnClick(new ArchiveAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Log.i("NEC",""+position);
                Intent mIntent = new Intent(getActivity(),ArchiveActivity.class);
                mIntent.putExtra("documentId",mData.get(position).documentId);
                startActivityForResult(mIntent,20);
            }
        });
        // Shows the spinner for the first load. getList turns it off in onSuccess or onFailure,
        // and onSuccess also checks isRefreshing to decide when to redraw.
        swipeBg.post(new Runnable() {
            @Override
            public void run() {
                swipeBg.setRefreshing(true);
            }
        });
        // Marks the view as ready; setUserVisibleHint starts the first load only while this is
        // true.
        isStart = true;

        // A pull resets paging to the first page and replaces the old items with the new ones.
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
                // Acts only when the last adapter item is on screen: for example, with 10 items
                // the last visible position must be 9.
                if (mAdapter.getItemCount() == ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1) {
                        Log.i("NEC OnScroll"," mAdapter.isLoading()="+mAdapter.isLoading()+" isLoad="+isLoad+"isShow="+isShow+" newState="+newState+" size="+mData.size());
                        // Loads more only if no load is already running, more pages are expected,
                        // the list already has items (the first page comes from a refresh or from
                        // visibility, not from scrolling), and the last scroll moved toward the
                        // end.
                        if (!mAdapter.isLoading() && isLoad && mData.size()!=0 && isShow) {


                            // Sets the loading state before the request. getList reads it to hold
                            // back the redraw, and onFailure reads it to step startId back.
                            mAdapter.setLoad(true);
                            // For example, startId goes from 10 to 20 for the third page. isClean
                            // set to false appends the new items instead of replacing the old
                            // ones.
                            startId = startId + pageSize;
                            isClean = false;
                            getList();
                        }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("NEC OnScroll dx="+dx," dy="+dy);
                // dy is positive when the content moves toward the end of the list; zero also
                // counts as forward.
                if (dy >= 0) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        });

        // Registers for new-archive broadcasts; the receiver is removed again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_new_archive");
        getActivity().registerReceiver(receiver, filter);

        return rootView;
    }

    /**
     * Requests the page at startId. When isClean is set the old items are dropped, and the list
     * emptied, before the request, so it stays empty until the response arrives.
     */
    public void getList() {
        if (isClean) {
            mData.clear();
            if (mAdapter.haveHeaderView()) {        //保证每次清空的时候都把头去除
                mAdapter.removeAllHeaderView();
            }
            mAdapter.notifyDataSetChanged();
        }
        // The request sends the current startId and pageSize. onSuccess reads startId again only
        // when the response arrives.
        DocumentApi.getDocumentList(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONArray theBack = (JSONArray) data;
                // A short page ends paging: for example, 7 items with pageSize 10 sets isLoad to
                // false. An empty first page (startId 0) also switches the adapter to its empty
                // view.
                if (theBack.size() < pageSize) {
                    isLoad = false;
                    if (theBack.size() == 0 && startId == 0) {
                        mAdapter.setNullView(true);
                    }
                }
                // Each array entry becomes one DocumentModel added to mData. After a clean the
                // list was already emptied, so the new items replace the old ones.
                for (int i = 0; i < theBack.size(); i++) {
                    DocumentModel addItem = new DocumentModel();
                    addItem.price = theBack.getJSONObject(i).getString("sendPrice");
                    addItem.time = theBack.getJSONObject(i).getString("acceptTime");
                    addItem.content = theBack.getJSONObject(i).getString("content");
                    addItem.documentType = theBack.getJSONObject(i).getString("documentType");
                    addItem.urgent = theBack.getJSONObject(i).getString("urgentFlag");
                    addItem.documentId = theBack.getJSONObject(i).getString("id");
                    mData.add(addItem);
                }

                // There are three cases. After a refresh, the spinner stops and the list redraws.
                // After a plain load, the list redraws at once. After a load-more, the redraw
                // waits for the delayed runnable below.
                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();

                } else {
                    if (!mAdapter.isLoading()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (mAdapter.isLoading()) {
                    // After 1000 ms the loading state is cleared and the list is redrawn. If this
                    // was the last page, a short toast says that all data has loaded.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setLoad(false);
                            mAdapter.notifyDataSetChanged();
                            if (!isLoad) {
                                Toast.makeText(getContext(), "数据加载完毕", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                }

            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The spinner is stopped here. The items already in the list are left as they are;
                // a failed next page is asked for again by the next scroll to the end.
                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                }
                // Only a failed load-more undoes the step taken in onScrollStateChanged: for
                // example, startId goes from 20 back to 10.
                if (mAdapter.isLoading()) {
                    mAdapter.setLoad(false);
                    startId -= pageSize;
                }
                Response.isAccesstokenError(getActivity(), superresult, error);
            }
        }, "1", startId, pageSize);
    }

    /**
     * Runs the deferred load only when the fragment becomes visible while isStart is true.
     * Clearing isStart keeps later visibility changes from loading again until onCreateView or the
     * receiver sets it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isStart) {
            isStart = false;
            getList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if(requestCode ==20){
                isClean = true;
                isLoad = true;
                startId = 0;
                getList();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Does not load by itself. It sets the flags for a fresh first page and sets isStart again, so
     * the reload happens in setUserVisibleHint the next time the fragment becomes visible.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("NEC","onReceive");
            if (action.equals("show_new_archive")) {
                isStart = true;
                isClean = true;
                isLoad = true;
                startId = 0;
            }
        }
    };
}
