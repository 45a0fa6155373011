/*
 * Shows the user's saved collection entries as a paged list that refreshes on a swipe and loads
 * another page when scrolled to the end. onCreate wires the scroll, refresh, row-click and delete
 * listeners, then calls setLoadingData, which requests size entries starting at pageIndex. Its
 * success handler parses the reply through setModelData into mData, the list the adapter also
 * holds. The flags isClean and isLoad decide whether a request replaces or extends the list and
 * whether more pages remain. Tapping a row opens the entry in CollectConActivity, and a delete
 * removes the row only after the server agrees.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenritix.lst.R;
import com.fenritix.lst.adpater.CollectAdapter;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.UserCollectionModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity {
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeBg;

    @Bind(R.id.collect_list)
    RecyclerView mRecyclerView;
    /**
     * Used by the scroll listener to find the last visible position; it is assigned later in
     * onCreate, before the RecyclerView is given it.
     */
    private LinearLayoutManager layoutManager;
    // RecyclerView的数据
    private List<UserCollectionModel> mData = new ArrayList<UserCollectionModel>();
    private CollectAdapter mAdapter;
    /**
     * Offset of the most recently requested page; each scroll load adds size before requesting,
     * e.g. 0, 8, 16, and a refresh resets it to 0.
     */
    private int pageIndex = 0;
    private int size = 8;
    /**
     * Becomes false once a page returns fewer than size entries, which stops scroll loading until
     * a refresh sets it true again.
     */
    private boolean isLoad = true;
    /**
     * When true, setLoadingData empties mData before requesting, so the reply replaces the list; a
     * scroll load sets it false so the page is appended.
     */
    private boolean isClean = true;
    private View footer;
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Prefix taken from the last successful reply and joined with an entry's content in read; it
     * stays null until a reply with code 0 has been parsed.
     */
    private String mURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // 添加Activity到堆栈
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.user_collect));
        TitleBarUtils.showBackButton(this, true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 当RecyclerView加载更多时会被触发。
            // 这样就类似于ListView中的OnScrollListener的onScrollStateChanged方法
            // 当RecyclerView的滚动状态发生改变(滚动停止，开始滚动等)时都会执行这个方法
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end is reached when the adapter's count equals the last visible position
                // plus one, e.g. 8 items with position 7 visible gives 8 == 8.
                if (mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                    // 到了最底部的item位置
                    //判断是否有数据并且没有处于正在加载状态
                    if (isLoad && !mAdapter.isLoading()) {
                        isClean = false;
                        // 累加
                        pageIndex = pageIndex + size;
                        // 显示加载到底的底部布局
                        mAdapter.setLoad(true);
                        mAdapter.notifyDataSetChanged();
                        setLoadingData();
                    }
                }
            }
        });


        // layoutManager来为RecyclerView进行布局
        layoutManager = new LinearLayoutManager(this);
        // 创建Adapter，并指定数据集
        mAdapter = new CollectAdapter(this, mData);
        // Rows are looked up in mData by position at click time, so the adapter's positions must
        // follow mData's order.
        mAdapter.setItemOnClick(new CollectAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View v, int pos) {
                read(mData.get(pos));
            }
        });

        mAdapter.setDeleteOnClick(new CollectAdapter.DeleteOnClickListener() {
            @Override
            public void OnDeleteClick(View v, int pos) {
                delete(mData.get(pos).id.toString(), pos);
            }
        });

        // The dialog shown here is closed by the success or failure handler of the first request.
        showProgressDialog(getString(R.string.please_wait));
        swipeBg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at offset 0, clears the list and re-enables scroll
                // loading.
                isClean = true;
                isLoad = true;
                pageIndex = 0;
                setLoadingData();
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // On this first load isClean is true and pageIndex is 0, so the list starts empty and then
        // holds the first page.
        setLoadingData();
    }

    /**
     * 刷新数据
     */
    private void setLoadingData() {
        // The list is emptied, and the adapter told, before the request is sent.
        if (isClean) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }

        UserApi.getAllUserCollection(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                try {
                    // Only code 0 is parsed; another code or a parse error still stops the spinner
                    // and closes the dialog below.
                    if (response.code == 0) {
                        JSONObject json = new JSONObject(data.toString());
                        mURL = json.getString("urlPrefix");
                        JSONArray lstMsg = json.getJSONArray("userCollectionInfo");
                        // A short page marks the end, e.g. 5 entries with size 8 sets isLoad
                        // false, so reaching the bottom loads nothing more.
                        if (lstMsg.length() < size) {
                            isLoad = false;
                        }
                        setModelData(lstMsg);
                    } else {
                        Log.i("NEC", "fail");
                    }

                } catch (Exception e) {
                    Log.i("NEC", "fail");
                }

                if (swipeBg.isRefreshing()) {
                    swipeBg.setRefreshing(false);
                }
                // After a success the adapter's loading state is reset 1000 ms later, while the
                // failure path resets it at once.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setLoad(false);
                    }
                }, 1000);

                closeProgressDialog();

            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "fail");
                closeProgressDialog();
                // The spinner stops; a failed next page is asked for again by the next scroll.
                swipeBg.setRefreshing(false);
                // Only a failed scroll load is rolled back, e.g. a failed request at offset 16
                // returns pageIndex to 8, so the next scroll asks for 16 again.
                if (mAdapter.isLoading()) {
                    mAdapter.setLoad(false);
                    pageIndex = pageIndex - size;
                }
            }
        }, pageIndex, size);
    }

    /**
     * 跳转全文
     *
     * @param data
     */
    private void read(UserCollectionModel data) {
        // An entry with empty content cannot be opened, so a dialog with only a confirm button is
        // shown instead.
        if (TextUtils.isEmpty(data.content)) {
            showDialog(CollectActivity.this, "该内容已失效", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }

            }, "", null);
        } else {
            Intent intent = new Intent(CollectActivity.this, CollectConActivity.class);
            // The page address is mURL followed by the entry's content; flag "1" makes
            // CollectConActivity show the saved label instead of a save action.
            intent.putExtra("url", mURL + data.content);
            intent.putExtra("title", data.lawTitle);
            intent.putExtra("id", data.targetId + "");
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    }

    /**
     * 解析数据
     *
     * @param lstData
     */
    private void setModelData(JSONArray lstData) throws Exception {
        // Each array element becomes one model appended to mData; a null typeName or lawTitle
        // becomes an empty string, while a missing id, type, targetId or content throws to the
        // caller's catch, keeping rows already added.
        if (lstData != null) {
            for (int i = 0; i < lstData.length(); i++) {
                JSONObject json = lstData.getJSONObject(i);
                UserCollectionModel model = new UserCollectionModel();
                // Ids arrive as strings and are parsed into BigInteger, so values larger than a
                // long keep every digit.
                model.id = new BigInteger(json.getString("id"));
                if (!json.isNull("typeName")) {
                    model.typeName = json.getString("typeName");
                } else {
                    model.typeName = "";
                }
                model.type = json.getInt("type");
                model.targetId = new BigInteger(json.getString("targetId"));
                if (!json.isNull("lawTitle")) {
                    model.lawTitle = json.getString("lawTitle");
                } else {
                    model.lawTitle = "";
                }
                model.content = json.getString("content");
                mData.add(model);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除收藏
     * @param id
     * @param posation
     */
    private void delete(String id, final int posation) {
        // The clicked row is removed, found again by its model, only after the server answers with
        // code 0; one row fewer now comes before the next page.
        final UserCollectionModel item = mData.get(posation);
        UserApi.delUserCollectionById(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                try {
                    if (response.code == 0) {
                        mData.remove(item);
                        // E.g. with pages at 0 and 8 loaded, a delete lowers pageIndex from 8 to
                        // 7, so the next scroll requests offset 15.
                        pageIndex = pageIndex - 1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.i("NEC", "fail");
                    }
                } catch (Exception e) {
                    Log.i("NEC", "fail");
                }
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed delete leaves the row in place and is only logged.
                Log.i("NEC", "fail");
            }
        }, id);
    }
}
