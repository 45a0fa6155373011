/*
 * Edits the account's region and detailed address. onCreate shows a progress dialog, loads the
 * current address, province, city and areaId, and seeds the province id held by PopSelectUtil.
 * Province and city taps open selection popups. Save then settles which area id to send: a full
 * popup selection wins, otherwise the loaded areaId is reused, and with neither nothing is sent.
 * It also requires a detailed address, posts both through UserApi.updAreaInfo and finishes on
 * success.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.PopSelectUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class ChangeRangeActivity extends BaseActivity {
    /**
     * Holds the current province and city choice; onCreate writes into it and save reads it
     * through getSelectRegionItem.
     */
    private PopSelectUtil popSelect;

    @Bind(R.id.register_info_province)
    TextView register_info_province;
    @Bind(R.id.register_info_city)
    TextView register_info_city;
    @Bind(R.id.detail_address_edtxt)
    EditText detail_address_edtxt;

    /**
     * Area id sent on save. It stays empty until the server returns one or a full popup selection
     * replaces it, and save will not send while it is empty.
     */
    private String selectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_range);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        TitleBarUtils.setTitleText(this, getString(R.string.change_range));
        TitleBarUtils.showBackButton(this, true);

        popSelect = new PopSelectUtil(this);

        showProgressDialog(getString(R.string.please_wait));

        SystemApi.getArea(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {

                // Each key is applied only when non-empty, so absent values leave the layout
                // defaults in place.
                JSONObject theBack = (JSONObject) data;
                if(!TextUtils.isEmpty(theBack.getString("address"))){
                    detail_address_edtxt.setText(theBack.getString("address"));
                }
                if(!TextUtils.isEmpty(theBack.getString("province"))){
                    register_info_province.setText(theBack.getString("province"));
                }
                if(!TextUtils.isEmpty(theBack.getString("city"))){
                    register_info_city.setText(theBack.getString("city"));
                }
                if (!TextUtils.isEmpty(theBack.getString("areaId"))) {
                    // Example: an areaId of "320100" becomes selectId, and the popup's province id
                    // is set to "32".
                    selectId = theBack.getString("areaId");
                    // 地区编号的前两位为省份编号
                    popSelect.getSelectRegionItem().province.id = selectId.substring(0, 2);

                }

                // The dialog is closed in both callbacks, so it never outlives the request.
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                closeProgressDialog();
            }
        });

        detail_address_edtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideSoftInput(detail_address_edtxt);
                }
            }
        });
    }

    @OnClick({R.id.register_info_province, R.id.register_info_city, R.id.save_btn})
    public void OnClick(View v) {
        // Clearing focus hides the address keyboard before a popup opens or save runs.
        detail_address_edtxt.clearFocus();
        switch (v.getId()) {
            case R.id.register_info_province:
                // The popup is opened through the static helper with the view to fill and a title.
                // The province view passes 0 and the city view passes 1.
                PopSelectUtil.showSelectPopupWindow(register_info_province, getString(R.string.pop_select_province), 0);
                break;
            case R.id.register_info_city:
                PopSelectUtil.showSelectPopupWindow(register_info_city, getString(R.string.pop_select_city), 1);
                break;
            case R.id.save_btn:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // The popup's city id is used only when both city and province exist and both ids are
        // non-empty; otherwise the id loaded in onCreate is kept.
        if (popSelect.getSelectRegionItem().city != null && popSelect.getSelectRegionItem().province != null
                && !TextUtils.isEmpty(popSelect.getSelectRegionItem().city.id)
                && !TextUtils.isEmpty(popSelect.getSelectRegionItem().province.id)) {
            // Only the city id is sent; the province id is not.
            selectId = popSelect.getSelectRegionItem().city.id;
        } else {
            // Reached without a full popup selection; an empty selectId means neither the server
            // nor the popup supplied an area.
            if (selectId.equals("")) {
                Toast.makeText(ChangeRangeActivity.this, "请选择省市范围。", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The address is not trimmed, so text made only of spaces passes and is sent.
        if (detail_address_edtxt.getText().toString().isEmpty()) {
            Toast.makeText(ChangeRangeActivity.this, "请输入详细地址。", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog(getString(R.string.please_wait));
            AsyncHttpClient client = new AsyncHttpClient();
            UserApi.updAreaInfo(client, new LstAsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    closeProgressDialog();
                    Toast.makeText(ChangeRangeActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    closeProgressDialog();
                    // On failure the screen stays open with no toast, and superresult and the
                    // throwable are passed to Response.isAccesstokenError.
                    Response.isAccesstokenError(ChangeRangeActivity.this, superresult, throwable);
                }
            }, selectId, detail_address_edtxt.getText().toString());
        }
    }

    /**
     * Background taps only clear focus, and the address field's focus listener then hides the
     * keyboard.
     */
    @OnClick(R.id.layout_bg)
    public void clearOnClick() {
        detail_address_edtxt.clearFocus();
    }
}
