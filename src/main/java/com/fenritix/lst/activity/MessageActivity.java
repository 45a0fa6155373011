/*
 * Shows the user's system messages in a pull-to-refresh list and lets the user mark one read,
 * delete one or clear them all through UserApi calls. onCreate binds the views and calls
 * setAdapterDataOnLoad, which builds the adapter and sends the first fetch; a pull to refresh
 * empties mData and fetches again through getPageData. Each fetch is parsed by setModelData, which
 * appends to mData and advances pageIndex, and each callback that changes mData then calls
 * notifyDataSetChanged.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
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
import com.fenritix.lst.adpater.MessageAdapter;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.MessageModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    @Bind(R.id.message_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeBg;

    /**
     * Rows shown by the list; the list is handed to the adapter when the adapter is built, and
     * each change made here is followed by notifyDataSetChanged.
     */
    private List<MessageModel> mData = new ArrayList<MessageModel>();
    private MessageAdapter mAdapter;
    private boolean isStart;
    private boolean isLoad;
    private boolean isShow;
    private boolean isClean;

    /**
     * Count of messages held, sent with size to getAllSysMsg. setModelData adds one per parsed
     * message, deleteItem subtracts one, and a refresh or a successful clear resets it to 0. For
     * example, loading 3 messages gives 3, and deleting one leaves 2.
     */
    private int pageIndex = 0;
    /**
     * Sent alongside pageIndex on every fetch and never changed.
     */
    private int size = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        lstApplication.getInstance().addActivity(this);
        // The content view must be set first, because binding looks up message_list and swipe
        // inside it.
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.message_text));
        TitleBarUtils.showBackButton(this, true);
        // The listener checks the clicked view's id, so only action_text_top opens the
        // confirmation dialog, and deleteAll runs only after the user confirms.
        TitleBarUtils.showRightText(this, getString(R.string.clean), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.action_text_top:
                        AppUtil.showCleanDialog(MessageActivity.this, "清空所有消息", MessageActivity.this.getString(R.string.dialog_clean_all_affirm), "清空", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                deleteAll();
                            }
                        });
                        break;
                }
            }
        });

        setAdapterDataOnLoad();
    }
    /**
     * Clears every system message on the server. Only response code 0 empties mData and resets
     * pageIndex; any other code, or an exception, leaves the list as it is.
     */
    private void deleteAll(){
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.clearSysMsg(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object object) {
                try {
                    if(response.code == 0) {
                        mData.clear();
                        pageIndex = 0;
                        mAdapter.notifyDataSetChanged();
                        Log.i("NEC","OK");
                    }else{
                        Log.i("NEC","fail");
                    }
                }catch (Exception ex){
                    Log.i("NEC","fail");
                    Toast.makeText(MessageActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(boolean isFiltered, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                Response.isAccesstokenError(MessageActivity.this, isFiltered, error);
            }
        });
    }
    private void setAdapterDataOnLoad() {
        // The adapter must exist before the request below, because its callbacks call
        // mAdapter.notifyDataSetChanged.
        setAdapterEvent();
        // Posted to the view's queue rather than run at once, so the spinner is switched on after
        // onCreate returns; each callback of the first request turns it off.
        swipeBg.post(new Runnable() {
            @Override
            public void run() {
                swipeBg.setRefreshing(true);
            }
        });
        isStart = true;
        // A pull discards every loaded row and resets pageIndex before fetching, so the new fetch
        // starts from offset 0 instead of appending after the old rows.
        swipeBg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("NEC","setOnRefreshListener");
                pageIndex = 0;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getPageData();
            }
        });
        AsyncHttpClient client = new AsyncHttpClient();
        // The same request as getPageData, sent while pageIndex is still 0.
        UserApi.getAllSysMsg(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object object) {
                try {
                    // The payload is read through its string form; bad JSON or a missing
                    // lstSystemMessageInfo key throws into the catch, which shows a toast.
                    JSONObject obj = new JSONObject(object.toString());
                    JSONArray lstMsg = obj.getJSONArray("lstSystemMessageInfo");
                    setModelData(lstMsg);
                    mAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    Log.i("NEC","fail");
                    Toast.makeText(MessageActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
                }finally {
                    // Placed in finally so the spinner stops after a success and after a parse
                    // failure alike.
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isFiltered, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                swipeBg.setRefreshing(false);
                Response.isAccesstokenError(MessageActivity.this, isFiltered, error);
            }
        },pageIndex,size);

    }

    /**
     * Both click listeners look up the row by the adapter position at click time and pass its
     * message id as a string.
     */
    private void setAdapterEvent() {
        mAdapter = new MessageAdapter(this, mData);
        mAdapter.setDeleteOnClick(new MessageAdapter.DeleteOnClickListener() {
            @Override
            public void OnDeleteClick(View v, int position) {
                deleteItem(mData.get(position).id.toString(), position);
            }
        });
        mAdapter.setItemOnClick(new MessageAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                readByClickEvent(mData.get(position).id.toString(),position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Marks a message read on the server; on response code 0 the row at position gets status 1.
     * The position is the index at click time, and an index past the end of mData throws into the
     * catch, which shows a toast.
     */
    private void readByClickEvent(String id, final int position){
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.updReadSysMsg(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object object) {
                try {
                    if(response.code == 0) {
                        mData.get(position).status = 1;
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Log.i("NEC","fail");
                    }
                }catch (Exception ex){
                    Toast.makeText(MessageActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
                }finally {
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isFiltered, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                Response.isAccesstokenError(MessageActivity.this, isFiltered, error);
                swipeBg.setRefreshing(false);
            }
        },id);
    }
    /**
     * Deletes one message on the server and removes it from mData once the request succeeds.
     */
    private void deleteItem(String id, final int position) {
        // The row is found again by its model when the answer comes; other rows may have gone.
        final MessageModel item = mData.get(position);
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.delSysMsgById(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object object) {
                try {
                    // The removal runs on every success callback without checking response.code,
                    // and pageIndex drops by one to match the row count.
                    mData.remove(item);
                    pageIndex -= 1;
                    mAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    Toast.makeText(MessageActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
                }finally {
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isFiltered, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                Response.isAccesstokenError(MessageActivity.this, isFiltered, error);
                swipeBg.setRefreshing(false);
            }
        },id);
    }

    /**
     * Runs after a pull to refresh has reset pageIndex to 0, and appends the parsed messages to
     * mData.
     */
    private void getPageData() {
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.getAllSysMsg(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object object) {
                try {
                    JSONObject obj = new JSONObject(object.toString());
                    JSONArray lstMsg = obj.getJSONArray("lstSystemMessageInfo");
                    setModelData(lstMsg);
                    mAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    Log.i("NEC","fail");
                    Toast.makeText(MessageActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
                }finally {
                    swipeBg.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(boolean isFiltered, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                swipeBg.setRefreshing(false);
                Response.isAccesstokenError(MessageActivity.this, isFiltered, error);
            }
        },pageIndex,size);
    }

    /**
     * Turns each array element into a MessageModel and appends it; a null array adds nothing. An
     * exception stops the loop but keeps the rows already added: with two elements where the
     * second lacks sendTime, one row is added and pageIndex rises by 1.
     */
    private void setModelData(JSONArray lstMsg) throws Exception{
        if(lstMsg != null){
            for(int i=0;i<lstMsg.length();i++){
                JSONObject jsonMsg = lstMsg.getJSONObject(i);
                MessageModel msgModel = new MessageModel();
                // The id is parsed from its string form into a BigInteger, so ids of any length
                // fit; a non-numeric id throws NumberFormatException.
                msgModel.id = new BigInteger(jsonMsg.getString("id"));
                // sendTime is read as milliseconds since the epoch.
                msgModel.sendTime = new Date(jsonMsg.getLong("sendTime"));
                // isNull is true for a missing key or a JSON null, and both become an empty
                // string, as with title2 and content below.
                if(!jsonMsg.isNull("title")){
                    msgModel.title = jsonMsg.getString("title");
                }else{
                    msgModel.title = "";
                }
                if(!jsonMsg.isNull("title2")){
                    msgModel.title2 = jsonMsg.getString("title2");
                }else{
                    msgModel.title2 = "";
                }
                if(!jsonMsg.isNull("content")){
                    msgModel.content = jsonMsg.getString("content");
                }else{
                    msgModel.content = "";
                }
                msgModel.status = jsonMsg.getInt("status");
                mData.add(msgModel);
                pageIndex += 1;
            }
        }
    }
}
