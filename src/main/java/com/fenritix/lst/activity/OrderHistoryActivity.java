/*
 * Shows a paged list of past documents or past orders, chosen by the intent extra "type". It lets
 * the user delete one row, clear all rows, pull to refresh, scroll for more or open a detail
 * screen. onCreate reads the type and sets up the title bar, then setLoadingData builds the
 * adapter and asks for the first rows. Later rows come from the scroll listener and the refresh
 * listener through getNextPage. Every request and callback shares lstData and pageIndex: each
 * parsed row is appended to lstData and raises pageIndex by one, and pageIndex is sent with size
 * as the start of the next request.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenritix.lst.R;
import com.fenritix.lst.adpater.HistoryAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.DocModelToUC;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史文档及历史订单
 */
public class OrderHistoryActivity extends BaseActivity {

    /**
     * Both views are set by the generated ViewBinder when ButterKnife.bind runs in onCreate, and
     * are null before that.
     */
    @Bind(R.id.history_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeBg;

    //变量
    private List<DocModelToUC> lstData = new ArrayList<>(); // 文档列表数据
    /**
     * Created by setAdapter and kept so every network callback can call notifyDataSetChanged after
     * it changes lstData.
     */
    private HistoryAdapter mAdapter; // 列表Adapter
    /**
     * Counts rows, not pages: setModelData adds one per parsed item and the value is sent as the
     * start of the next request. After a first reply of 8 rows it is 8, and deleting one row
     * brings it to 7.
     */
    private int pageIndex = 0; // 文档当前索引
    /**
     * Number of rows asked for in each list request, sent together with pageIndex.
     */
    private int size = 8; // 文档查询每页条数
    /**
     * True only while the most recent scroll moved down (dy > 0); onScrollStateChanged asks for
     * more rows only when it is set.
     */
    private boolean isShow; // 是否向下滚动
    /**
     * "0" selects documents and any other string selects orders. The same value picks the request,
     * is passed to HistoryAdapter and is forwarded to the detail screen.
     */
    private String type; // 0 查询历史文档，其他查询历史订单
    /**
     * Title text, also reused in the heading of the clear-all dialog.
     */
    private String cleanText;// 清除标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        lstApplication.getInstance().addActivity(this);

        // Must come before setLoadingData, which uses swipeBg and mRecyclerView.
        ButterKnife.bind(this);

        // 取得查询类型
        type = getIntent().getStringExtra("type");
        // The intent must carry the "type" extra, because it is compared here without a null
        // check.
        if (type.equals("0")) {
            cleanText = getString(R.string.history_archive);
        } else {
            cleanText = getString(R.string.history_order);
        }

        // 设置标题
        TitleBarUtils.setTitleText(this, cleanText);
        //设置返回按钮
        TitleBarUtils.showBackButton(this, true);
        //显示清空按钮
        TitleBarUtils.showRightText(this, getString(R.string.clean), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a confirm handler is supplied; it closes the dialog and then starts
                // clearnAll.
                AppUtil.showCleanDialog(OrderHistoryActivity.this, "清空" + cleanText,
                        getString(R.string.dialog_clean_all_affirm), "清空", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                clearnAll();
                            }
                        });
            }
        });

        //显示进度条
        showProgressDialog(getString(R.string.please_wait));

        // The progress dialog opened just above is closed by the callbacks of setDocmentLoad or
        // setOrderLoad, on success and on failure alike.
        setLoadingData();

    }

    //查询历史文档及订单
    private void setLoadingData() {
        // Posted to the view's message queue, so the spinner is switched on after the current
        // onCreate work instead of immediately.
        swipeBg.post(new Runnable() {
            @Override
            public void run() {
                swipeBg.setRefreshing(true);
            }
        });
        // Both branches build the adapter first, then request from pageIndex, which is still 0
        // here.
        if (type.equals("0")) {
            // 查询历史文档
            setDocmentLoad();
        } else {
            // 查询历史订单
            setOrderLoad();
        }
    }

    //删除
    private void deleteItem(int index) {
        // index is the adapter position captured when the delete icon was tapped.
        if (type.equals("0")) {
            //删除文档
            deleteDocItem(index);
        } else {
            //删除订单
            deleteOrdItem(index);
        }
    }

    //清空所有
    private void clearnAll() {
        //显示进度条
        showProgressDialog(getString(R.string.please_wait));
        // Each branch closes this progress dialog in its own callback, whether the request
        // succeeds or fails.
        if (type.equals("0")) {
            //清空文档
            clearnDoc();
        } else {
            //清空订单
            clearnOrd();
        }
    }

    //清空我的文档
    private void clearnDoc() {
        // A new client is made for each request and is not kept after the call.
        AsyncHttpClient client = new AsyncHttpClient();

        DocumentApi.deleteAllDocument(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    // The local list is emptied without a new request, and the offset goes back to
                    // 0 so the next load starts from the first row.
                    pageIndex = 0;
                    lstData.clear();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                closeProgressDialog();
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
            }
        });
    }

    //清空订单
    private void clearnOrd() {
        AsyncHttpClient client = new AsyncHttpClient();

        // Same handling as clearnDoc, but against the order endpoint.
        DocumentApi.deleteAllOrder(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    pageIndex = 0;
                    lstData.clear();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                closeProgressDialog();
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
            }
        });
    }

    /**
     * 文档列表数据加载
     */
    private void setDocmentLoad() {

        // 绑定列表显示
        setAdapter();

        AsyncHttpClient client = new AsyncHttpClient();

        // The reply is parsed as a JSON array and its rows are appended to lstData. On any parse
        // or field error a toast is shown, and rows appended before the error stay in the list.
        DocumentApi.getAllDocumentList(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    JSONArray jsonData = new JSONArray(jsonResult.toString());

                    setModelData(jsonData);

                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs after success and after a caught exception, so the spinner started in
                    // setLoadingData stops in both cases.
                    swipeBg.setRefreshing(false);
                }
                // Sits after the try, so it also runs when an exception was caught.
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                closeProgressDialog();
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
                swipeBg.setRefreshing(false);
            }
        }, pageIndex, size);
    }

    /**
     * 订单列表数据加载
     */
    private void setOrderLoad() {

        // 绑定列表显示
        setAdapter();

        AsyncHttpClient client = new AsyncHttpClient();

        // Mirrors setDocmentLoad, using the order list endpoint.
        DocumentApi.getALLOrderList(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    JSONArray jsonData = new JSONArray(jsonResult.toString());

                    setModelData(jsonData);

                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                } finally {
                    swipeBg.setRefreshing(false);
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                closeProgressDialog();
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
                swipeBg.setRefreshing(false);
            }
        }, pageIndex, size);
    }

    /**
     * 绑定Adapter
     */
    private void setAdapter() {
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        mAdapter = new HistoryAdapter(this, lstData, type);
        // lstData is passed in here and later changed in place by the callbacks, which then only
        // call notifyDataSetChanged instead of rebuilding the adapter.
        mRecyclerView.setAdapter(mAdapter);
        //实现删除点击
        mAdapter.setDeleteOnClick(new HistoryAdapter.DeleteOnClickListener() {
            @Override
            public void OnDeleteClick(View view, final int position) {
                // 显示删除功能提示框
                AppUtil.showCleanDialog(OrderHistoryActivity.this, getString(R.string.dialog_clean_title),
                        getString(R.string.dialog_clean_affirm),
                        getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position was fixed when the delete icon was tapped and is used
                                // only after the user confirms.
                                dialog.dismiss();
                                deleteItem(position);
                            }
                        });
            }
        });
        //实现点击事件
        mAdapter.setItemOnClick(new HistoryAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent nextIntent = new Intent(OrderHistoryActivity.this, HistoryDetailActivity.class);
                // The row's id is sent as a decimal string, along with type, to
                // HistoryDetailActivity.
                nextIntent.putExtra("id", lstData.get(position).id.toString());
                nextIntent.putExtra("type", type);
                startActivity(nextIntent);
            }
        });
        //滚动事件,向下滚动到最后一项时加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last item is visible when its position + 1 equals the item count, e.g. 8
                // items with position 7 visible. Paging also needs a downward scroll that has come
                // to rest, so reaching the end while scrolling up does nothing, and a fling
                // (settling, then idle) asks once.
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否最后一个Item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter.getItemCount() == ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findLastVisibleItemPosition() + 1 && isShow) {
                    // 如果是最后一个Item加载下一页数据
                    getNextPage();
                }
            }

            // 判断上滑下滑
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive for a downward scroll; zero and negative values both clear the
                // flag.
                if (dy > 0) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        });
        // 设置刷新事件
        swipeBg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from offset 0 on an emptied list. getNextPage reuses the paging
                // requests, which show no progress dialog.
                pageIndex = 0;
                lstData.clear();
                // The list must be emptied before getNextPage runs, because setModelData appends
                // rows and would otherwise add the fresh rows after the old ones.
                mAdapter.notifyDataSetChanged();
                // 读取下一页
                getNextPage();
            }
        });
    }

    /**
     * 加载下一页
     */
    private void getNextPage() {
        // Unlike setLoadingData, this path neither rebuilds the adapter nor shows a progress
        // dialog. It appends the next size rows starting at pageIndex.
        if (type.equals("0")) {
            // 查询历史文档 下一页
            getNextPageDoc();
        } else {
            // 历史订单 下一页
            getNextPageOrd();
        }
    }

    /**
     * 文档加载下一页数据
     */
    private void getNextPageDoc() {
        // Same request and parsing as setDocmentLoad, but with no progress dialog to close.
        AsyncHttpClient client = new AsyncHttpClient();

        DocumentApi.getAllDocumentList(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    JSONArray jsonData = new JSONArray(jsonResult.toString());

                    setModelData(jsonData);

                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                } finally {
                    // Stops the pull-to-refresh spinner when this request came from onRefresh.
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
                swipeBg.setRefreshing(false);
            }
        }, pageIndex, size);
    }

    /**
     * 订单加载下一页数据
     */
    private void getNextPageOrd() {
        // Order counterpart of getNextPageDoc, using the order list endpoint.
        AsyncHttpClient client = new AsyncHttpClient();

        DocumentApi.getALLOrderList(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    JSONArray jsonData = new JSONArray(jsonResult.toString());

                    setModelData(jsonData);

                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                } finally {
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
                swipeBg.setRefreshing(false);
            }
        }, pageIndex, size);
    }

    /**
     * 文档项目删除处理
     */
    private void deleteDocItem(final int index) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The row is found again by its model when the answer comes; other rows may have gone.
        final DocModelToUC item = lstData.get(index);

        // During a delete no progress dialog is shown and the spinner is not touched.
        DocumentApi.deleteDocument(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    // One row fewer on the server means the next request should start one row
                    // earlier. For example, with 8 rows loaded and one deleted, the offset drops
                    // from 8 to 7. At 0 it stays at 0.
                    if (pageIndex != 0) {
                        pageIndex -= 1;
                    }

                    // remove(Object) leaves the list unchanged if the row is already gone, for
                    // example after a refresh emptied it.
                    lstData.remove(item);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
            }
        }, lstData.get(index).id.toString()
        );

    }

    /**
     * 订单项目删除处理
     */
    private void deleteOrdItem(final int index) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Same model capture as in deleteDocItem, so the order row is removed as that object when
        // the reply arrives.
        final DocModelToUC item = lstData.get(index);

        // Differs from deleteDocItem only in the endpoint called.
        DocumentApi.deleteOrder(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object jsonResult) {
                try {
                    if (pageIndex != 0) {
                        pageIndex -= 1;
                    }

                    lstData.remove(item);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.i("NEC", e.toString());
                    Toast.makeText(OrderHistoryActivity.this, "系统异常。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(boolean isResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "Fail");
                Response.isAccesstokenError(OrderHistoryActivity.this, isResult, error);
            }
        }, lstData.get(index).id.toString()
        );

    }

    /**
     * 数据绑定到Model里
     *
     * @param lstJsonData json型文档或订单信息
     * @throws Exception 异常
     */
    private void setModelData(JSONArray lstJsonData) throws Exception {
        // A null array adds no rows and leaves pageIndex as it was.
        if (lstJsonData != null) {
            for (int i = 0; i < lstJsonData.length(); i++) {
                // getJSONObject throws if an element is not an object, and rows added before it
                // remain in lstData.
                JSONObject jsonData = lstJsonData.getJSONObject(i);

                // id is required: a missing or non-numeric id throws and stops the loop. Every
                // other field is set only when present and not JSON null; otherwise it keeps the
                // value a new model starts with.
                DocModelToUC docModel = new DocModelToUC();

                //唯一标识
                docModel.id = new BigInteger(jsonData.getString("id"));
                //文档类型
                if (!jsonData.isNull("documentType"))
                    docModel.documentType = jsonData.getString("documentType");
                //状态
                if (!jsonData.isNull("statusName"))
                    docModel.statusName = jsonData.getString("statusName");
                //报价
                if (!jsonData.isNull("sendPrice"))
                    docModel.sendPrice = new BigDecimal(jsonData.getString("sendPrice"));
                //定价
                if (!jsonData.isNull("acceptPrice"))
                    docModel.acceptPrice = new BigDecimal(jsonData.getString("acceptPrice"));
                //开始时间
                if (!jsonData.isNull("acceptTime"))
                    docModel.acceptTime = jsonData.getString("acceptTime");
                //结束时间
                if (!jsonData.isNull("sendTime"))
                    docModel.sendTime = jsonData.getString("sendTime");
                //备注
                if (!jsonData.isNull("content"))
                    docModel.content = jsonData.getString("content");

                lstData.add(docModel);

                // Raised once per row, so a full reply of 8 moves the offset by 8, a short last
                // reply by fewer, and an empty array by 0.
                pageIndex++;
            }
        }
    }
}
