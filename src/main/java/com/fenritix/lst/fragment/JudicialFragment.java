/*
 * Lets the user narrow a region step by step (province, city, county, department) through a shared
 * popup picker, then loads that department's items into a list of checkboxes and submits the
 * checked ones. Choosing a department is what fetches the items: the department text's watcher
 * requests them and refills mData, while each higher level's watcher clears every level below it.
 * The search button then sends the checked ids to the server. Depending on the answer it either
 * fetches prices and opens the payment dialog, or opens the detail screen. popSelect holds the
 * chosen region ids, mAdapter the checked item ids, and mClient carries every request.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.activity.SearchDetailActivity;
import com.fenritix.lst.activity.SearchHistoryActivity;
import com.fenritix.lst.activity.UserInfoActivity;
import com.fenritix.lst.adpater.JudicialAdapter;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.manager.JudicialItemDecoration;
import com.fenritix.lst.manager.RecycleviewForGridLayoutTest;
import com.fenritix.lst.model.SearchPriceModel;
import com.fenritix.lst.model.YellowPageModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.PopSelectUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class JudicialFragment extends BaseFragment {

    @Bind(R.id.province_select)
    TextView provinceText;
    @Bind(R.id.city_select)
    TextView cityText;
    @Bind(R.id.county_select)
    TextView countyText;
    @Bind(R.id.department_select)
    TextView departmentText;
    @Bind(R.id.judicial_item_bg)
    RecyclerView mRecyclerView;
    @Bind(R.id.judicial_check_bg)
    LinearLayout checkBg;
    @Bind(R.id.judicial_error)
    TextView errorText;
    @Bind(R.id.judicial_null)
    TextView nullText;

    /**
     * Created in onCreateView after the watchers that use it are registered; those watchers run
     * only once the text changes.
     */
    private PopSelectUtil popSelect;
    private JudicialAdapter mAdapter;
    /**
     * Refilled in place by the item request, so the list handed to the adapter at construction
     * stays the same object.
     */
    private List<YellowPageModel> mData = new ArrayList<>();
    private RecycleviewForGridLayoutTest manager;

    private AsyncHttpClient mClient = new AsyncHttpClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_judicial, null);
        // Binding has to come before the watchers below, which reach the bound TextViews.
        ButterKnife.bind(this, rootView);

        TitleBarUtils.setTitleText(rootView, getString(R.string.judical_text));

        // The right image opens the user info screen, and the left text opens the search history.
        TitleBarUtils.showRightImg(rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });

        TitleBarUtils.showLeftText(rootView, getString(R.string.judical_record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                startActivity(intent);
            }
        });

        provinceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Emptying the city text fires the city watcher, which empties county and department
            // in turn. One province change therefore ripples down to the department watcher and
            // drops the department id. For example, picking a new province ends with city, county
            // and department empty and the list panels hidden. Then clearSelect(0) is called with
            // the province level, the same index selectOnClick passes for the province.
            @Override
            public void afterTextChanged(Editable s) {
                cityText.setText("");
                countyText.setText("");
                departmentText.setText("");

                popSelect.clearSelect(0);
            }
        });
        cityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The same cascade one level lower, ending with clearSelect(1) for the city level.
            @Override
            public void afterTextChanged(Editable s) {
                countyText.setText("");
                departmentText.setText("");

                popSelect.clearSelect(1);
            }
        });
        countyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only the department text is emptied here, and that in turn makes the department
            // watcher drop the id.
            @Override
            public void afterTextChanged(Editable s) {
                departmentText.setText("");

            }
        });
        departmentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // This watcher fires on every change, including the cascaded clears above. Empty text
            // means no department, so its id is dropped, the panels are hidden and nothing is
            // requested.
            @Override
            public void afterTextChanged(Editable s) {
                if (departmentText.getText().toString().equals("")) {
                    // Writes straight into the picker's selected department, so searchOnClick
                    // later sees an empty id and refuses to search.
                    popSelect.getSelectRegionItem().department.id = "";
                    checkBg.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    nullText.setVisibility(View.GONE);
                } else {
                    // The panels and checked items of the department picked before go, so only
                    // this department's answer shows and can be searched.
                    checkBg.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    nullText.setVisibility(View.GONE);
                    mAdapter.clearSelect();
                    showProgressDialog("搜索中...");
                    // The department id read from popSelect at the moment the text changes is
                    // passed last; success and failure each close the progress dialog opened
                    // above.
                    SystemApi.getYellowPageItem(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            closeProgressDialog();
                            // data must be a JSONObject holding an itemList array.
                            JSONArray theBack = ((JSONObject) data).getJSONArray("itemList");
                            // An empty itemList shows the "no result" text and leaves mData as it
                            // was, hidden.
                            if (theBack.size() > 0) {
                                checkBg.setVisibility(View.VISIBLE);
                                nullText.setVisibility(View.GONE);
                                // The array is serialized again and parsed into models, then
                                // copied into mData rather than assigned, which keeps the
                                // adapter's list object.
                                List<YellowPageModel> back = JSON.parseArray(theBack.toJSONString(), YellowPageModel.class);
                                mData.clear();
                                for (YellowPageModel item : back) {
                                    mData.add(item);
                                }
                                Log.i("NEC list num =", " " + mAdapter.getItemCount());
                                // Checked ids are cleared again after the refill, so no id from
                                // the old list stays checked against new positions.
                                mAdapter.clearSelect();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                nullText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC", "fail");
                            closeProgressDialog();
                            // Only the error text shows; the list panel was already hidden at the
                            // start of this change.
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }, popSelect.getSelectRegionItem().department.id);
                }
            }
        });

        popSelect = new PopSelectUtil(getActivity());

        mAdapter = new JudicialAdapter(getActivity(), mData);
        mRecyclerView.addItemDecoration(new JudicialItemDecoration(30));
        manager = new RecycleviewForGridLayoutTest(2, StaggeredGridLayoutManager.VERTICAL, 40);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // position indexes mData, so it must match the adapter's order. The clicked view is cast
        // to CheckBox, and its state after the click decides whether the item's id is added to or
        // removed from the adapter's selection.
        mAdapter.setItemOnClickListener(new JudicialAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClick(View view, int position) {
                Log.i("NEC", "position=" + position);
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    mAdapter.addSelect(mData.get(position).id);
                } else {
                    mAdapter.removeSelect(mData.get(position).id);
                }
            }
        });
        return rootView;
    }
    //点击选择地域
    @OnClick({
            R.id.province_select,R.id.city_select,
            R.id.county_select,R.id.department_select
    })
    public void selectOnClick(View v){
        // Each selector hands the picker its own TextView, a prompt string and its level, 0 for
        // province through 3 for department; these are the same level numbers that clearSelect
        // takes in the watchers.
        switch (v.getId()) {
            case R.id.province_select:
                popSelect.showSelectPopupWindow(provinceText, getString(R.string.pop_select_province), 0);
                break;
            case R.id.city_select:
                popSelect.showSelectPopupWindow(cityText, getString(R.string.pop_select_city), 1);
                break;
            case R.id.county_select:
                popSelect.showSelectPopupWindow(countyText, getString(R.string.pop_select_county), 2);
                break;
            case R.id.department_select:
                popSelect.showSelectPopupWindow(departmentText, getString(R.string.pop_select_department), 3);
                break;
            default:

        }
    }

    @OnClick(R.id.judicial_search)
    public void searchOnClick(){
        // TextUtils.isEmpty covers both a null and an empty id, so an unpicked or cleared
        // department stops the search with a toast.
        if(TextUtils.isEmpty(popSelect.getSelectRegionItem().department.id)){
            Toast.makeText(getActivity(),"请选择对应部门",Toast.LENGTH_SHORT).show();
            return;
        }
        // getSelect holds the ids checked through the item click listener; with none checked,
        // nothing is sent.
        if(mAdapter.getSelect().size()==0){
            Toast.makeText(getActivity(),"请选择相应条目",Toast.LENGTH_SHORT).show();
            return;
        }
        // This dialog is closed by whichever handler ends the chain, inside getPrice when the
        // status is "1".
        showProgressDialog(getString(R.string.please_wait));
        Log.i("NEC","select="+mAdapter.getSelect().toString());
        SystemApi.checkLeftCnt(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC","onSuccess");
                // Status "1" leads to the price list and the payment dialog; any other status
                // opens the detail screen straight away.
                if(((JSONObject) data).getString("status").equals("1")){
                    getPrice();
                }else{
                    Intent intent = new Intent(getActivity(),SearchDetailActivity.class);
                    // The extras are read before the fields are reset, because emptying
                    // provinceText cascades down to the department watcher, which clears the
                    // department id.
                    intent.putExtra("department_id",popSelect.getSelectRegionItem().department.id);
                    intent.putExtra("select_id",mAdapter.getSelect().toString());
                    // clearSelect(2) plus emptying provinceText resets the region, and the text
                    // change also hides the list panels.
                    popSelect.clearSelect(2);
                    provinceText.setText("");
                    closeProgressDialog();
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","onFailure"+error.getMessage());
                closeProgressDialog();
            }
        },mAdapter.getSelect());

    }

    /**
     * Runs only after checkLeftCnt returned status "1", while the progress dialog from
     * searchOnClick is still open. It loads the price options without parameters and passes them
     * to the payment dialog.
     */
    private void getPrice(){
        SystemApi.getYellowPageTimesType(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                // data must be a JSONObject with a codeList array, and each element is parsed into
                // a SearchPriceModel.
                List<SearchPriceModel> theBack = JSON.parseArray(((JSONObject) data).getJSONArray("codeList").toString(),SearchPriceModel.class);
                AppUtil.showPayDialog(getActivity(),theBack);
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure just closes the dialog left open by searchOnClick.
                closeProgressDialog();
            }
        });
    }
}
