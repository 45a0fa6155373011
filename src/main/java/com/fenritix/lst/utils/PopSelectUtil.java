/*
 * Drives a cascading picker: a popup list fetched from the server for province, city, county, a
 * yellow page (type 3) or a parentless list (type 4), writing the tapped item into the shared
 * static selection. showSelectPopupWindow derives a parent id from earlier choices, shows a
 * progress dialog and fires one of three SystemApi requests. On success it fills regionData, picks
 * one of two RecyclerViews by item count, dims the window and shows the popup; dismissing restores
 * full opacity. The constructor fills the selection's sub-objects that the type switch and
 * clearSelect read, and clearSelect blanks lower levels once a higher one changes.
 */
package com.fenritix.lst.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.PopSelectAdapter;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.manager.LstLinearLayoutManager;
import com.fenritix.lst.model.AddressModel;
import com.fenritix.lst.model.RecordPriceModel;
import com.fenritix.lst.model.RegionModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All state here is static and shared across instances, so every static method depends on
 * mActivity having been set first, by a constructor call or by opening a picker.
 */
public class PopSelectUtil {
    /**
     * Inflated pop_select layout of the picker opened last; the success callback finds its list
     * views through this field.
     */
    private static View contentView;
    private static  RecyclerView recyclerView;
    private static ProgressDialog progressDialog;
    private static WindowManager.LayoutParams mParam;
    /**
     * Screen used for toasts, dialogs, resources and dimming; reassigned by the constructor and by
     * each picker, so backgroundAlpha acts on whichever was set last.
     */
    private static Activity mActivity;
    private static  PopupWindow popupWindow;
    /**
     * Current choice per level, shared by all instances; the switch below reads it to find the
     * parent id and item clicks write into it.
     */
    private static RegionModel selectRegionItem = new RegionModel();
    private static RecordPriceModel selectPriceItem = new RecordPriceModel();
    /**
     * Items of the open picker; cleared when a picker opens and handed to the adapter, so click
     * positions index into it.
     */
    private static List<AddressModel> regionData=new ArrayList<>();
    private static List<RecordPriceModel> priceData=new ArrayList<>();
    private static RegionModel regionAdd = new RegionModel();
    /**
     * Fills the five sub-selections with empty AddressModels so the pickers and clearSelect can
     * read and write their id and name fields.
     */
    public PopSelectUtil(Activity activity){
        selectRegionItem.province = new AddressModel();
        selectRegionItem.city = new AddressModel();
        selectRegionItem.county = new AddressModel();
        selectRegionItem.record = new AddressModel();
        selectRegionItem.department = new AddressModel();
        mActivity=activity;
        mParam = mActivity.getWindow().getAttributes();
    }

    /**
     * Type 0 lists provinces under root "0", 1 cities under the chosen province, 2 counties under
     * the chosen city, 3 the yellow page under the most specific chosen level, 4 a list needing no
     * parent; the tapped item lands in selectRegionItem and in bgView's text.
     */
    public static void showSelectPopupWindow(final TextView bgView, String title, final int type) {
        // The screen the picker is opened on, not the one that built the last helper (it may
        // have closed since).
        mActivity = (Activity) bgView.getContext();
        String parentId = null;
        switch (type){
            case 0:
                parentId = "0";
                break;
            case 1:
                parentId = selectRegionItem.province.id;
                break;
            case 2:
                parentId = selectRegionItem.city.id;
                break;
            case 3:
                // Falls back level by level: with county empty but city "12" chosen, the yellow
                // page is asked for "12"; with nothing chosen parentId stays null.
                if(!TextUtils.isEmpty(selectRegionItem.county.id))
                    parentId = selectRegionItem.county.id;
                else {
                    if(!TextUtils.isEmpty(selectRegionItem.city.id))
                        parentId = selectRegionItem.city.id;
                    else {
                        if(!TextUtils.isEmpty(selectRegionItem.province.id))
                            parentId = selectRegionItem.province.id;
                    }
                }
                break;
        }

        // Type 4 needs no parent so it skips this check; any other type without a parent,
        // including values outside 0–4, shows a toast and opens nothing.
        if(TextUtils.isEmpty(parentId)&&type!=4){
            Toast.makeText(mActivity,"请先选择上级菜单",Toast.LENGTH_SHORT).show();
            return;
        }else{
            final AsyncHttpClient mClient = new AsyncHttpClient();
            contentView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.pop_select, null);
            TextView title_text = (TextView)contentView.findViewById(R.id.pop_title);
            final TextView nullText = (TextView)contentView.findViewById(R.id.item_null);
            title_text.setText(title);
            // Emptied before the request so the success callback appends only this reply's items.
            regionData.clear();
            // The fourth argument makes the popup focusable, so it takes input while open.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            // Not cancelable, so the dialog stays until one of the callbacks closes it.
            showProgressDialog(mActivity.getString(R.string.please_wait), false);
            LstAsyncHttpResponseHandler getSelect = new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,Response response, Object data) {
                    Log.i("NEC", "success");
                    // A screen closed while the list was on its way gets no popup.
                    if (mActivity.isFinishing()) {
                        closeProgressDialog();
                        return;
                    }
                    List<AddressModel> theBack;
                    // Types 0–2 reply with a bare JSON array; type 4 wraps its array under
                    // "lstDocType" and type 3 under "yellowPageList".
                    if (type != 4&&type != 3) {
                        theBack = JSON.parseArray(data.toString(), AddressModel.class);
                    } else {
                        if(type!=3) {
                            theBack = JSON.parseArray(((JSONObject) data).getString("lstDocType"), AddressModel.class);
                        }else {
                            theBack = JSON.parseArray(((JSONObject) data).getString("yellowPageList"), AddressModel.class);
                        }
                    }
                    for(int i = 0; i < theBack.size(); i++){
                        regionData.add(theBack.get(i));
                    }
                    PopSelectAdapter mAdapter = new PopSelectAdapter(mActivity.getApplicationContext(), regionData, type);
                    // Chosen by count: seven or more items go to pop_select_list with a plain
                    // LinearLayoutManager, one to six to pop_select_list_small with
                    // LstLinearLayoutManager, and none only reveal nullText.
                    if(regionData.size()>6){
                        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_select_list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity.getApplicationContext()));
                    }else if(regionData.size() == 0){
                        nullText.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_select_list_small);
                        recyclerView.setLayoutManager(new LstLinearLayoutManager(mActivity));
                    }

                    closeProgressDialog();
                    // with no items only the empty hint is shown
                    if (regionData.size() != 0) {
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setItemOnClick(new PopSelectAdapter.ItemOnClickListener() {
                        @Override
                        public void OnItemClick(View view, int position) {
                            // Stores the tapped item in the level matching the picker type, shows
                            // its name on bgView and closes the popup, which also fires the
                            // dismiss listener.
                            switch (type) {
                                case 0:
                                    selectRegionItem.province = regionData.get(position);
                                    bgView.setText(regionData.get(position).name);
                                    popupWindow.dismiss();
                                    break;
                                case 1:
                                    selectRegionItem.city = regionData.get(position);
                                    bgView.setText(regionData.get(position).name);
                                    popupWindow.dismiss();
                                    break;
                                case 2:
                                    selectRegionItem.county = regionData.get(position);
                                    bgView.setText(regionData.get(position).name);
                                    popupWindow.dismiss();
                                    break;
                                case 3:
                                    selectRegionItem.department = regionData.get(position);
                                    bgView.setText(regionData.get(position).name);
                                    popupWindow.dismiss();
                                    break;
                                case 4:
                                    selectRegionItem.record = regionData.get(position);
                                    bgView.setText(regionData.get(position).name);
                                    popupWindow.dismiss();
                                    break;
                            }
                        }
                    });
                    // Dims the screen to half opacity; poponDismissListener sets it back to 1 when
                    // the popup closes.
                    backgroundAlpha(0.5f);
                    popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.black_bg));
                    popupWindow.setOnDismissListener(new poponDismissListener());
                    // The popup is only shown after data arrives, centred on the window holding
                    // bgView.
                    popupWindow.showAtLocation(bgView, Gravity.CENTER, 0, 0);
                }

                @Override
                public void onFailure(boolean superresult,int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
                    Log.i("NEC", "fail");
                    closeProgressDialog();
                }
            };
            // Type 4 calls initOrder with no parent, type 3 getAreaYellowPage and the rest
            // getProvCityArea, each with the parentId from the switch.
            if(type==4){
                SystemApi.initOrder(mClient,getSelect);
            }else if(type==3){
                SystemApi.getAreaYellowPage(mClient,getSelect,parentId);
            }else {
                SystemApi.getProvCityArea(mClient, getSelect, parentId);
            }
        }

    }
    /**
     * Instance accessor over the static selection, so every PopSelectUtil sees the same object.
     */
    public RegionModel getSelectRegionItem() {
        return selectRegionItem;
    }
    /**
     * Replaces the shared selection for all instances; its sub-fields are then read directly by
     * the pickers.
     */
    public void setSelectRegionItem(RegionModel select){
        selectRegionItem = select;
    }
    public static RecordPriceModel getSelectPriceItem() {
        return selectPriceItem;
    }

    /**
     * Writes alpha into the current mActivity window's attributes; 0.5 dims it to half, 1 restores
     * it.
     */
    public static void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }
    /**
     * An existing dialog is reused with only its message and cancel flags updated; a new one is
     * built on mActivity only after closeProgressDialog has cleared the field.
     */
    public static synchronized void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = MessageUtils.getProgressDialog(mActivity, msg);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next show builds a dialog on the then-current mActivity.
            progressDialog = null;
        }
    }

    static class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Blanks levels with empty strings, which the isEmpty checks treat as unchosen: 0 clears city
     * and county, 1 clears county, 2 clears every level including department and record, other
     * values do nothing. Its numbering differs from the picker types.
     */
    public static void clearSelect(int type){
        switch (type){
            case 0:
                selectRegionItem.city.id = "";
                selectRegionItem.city.name = "";
                selectRegionItem.county.id = "";
                selectRegionItem.county.name = "";
                break;
            case 1:
                selectRegionItem.county.id = "";
                selectRegionItem.county.name = "";
                break;
            case 2:
                selectRegionItem.province.id = "";
                selectRegionItem.province.name = "";
                selectRegionItem.city.id = "";
                selectRegionItem.city.name = "";
                selectRegionItem.county.id = "";
                selectRegionItem.county.name = "";
                selectRegionItem.department.id = "";
                selectRegionItem.department.name = "";
                selectRegionItem.record.id = "";
                selectRegionItem.record.name = "";
                break;
        }

    }
}
