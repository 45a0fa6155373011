/*
 * Form for placing a document request. The user picks province, city, county and record type
 * through PopSelectUtil popups, ticks electronic and/or paper feedback, chooses urgent or not, and
 * fills in content, company, name, phone and address. popSelect holds the selection that
 * demandOnClick reads, and text watchers on the province and city labels clear the later levels
 * when an earlier one changes. On submit the input is validated, then UserApi.getCertifyFlag
 * decides whether to send the user to complete their profile, tell them to wait, or call
 * DocumentApi.placeAnOrder, whose success resets the form. The chosen ids are cached so onResume
 * can restore them into a fresh PopSelectUtil.
 */
package com.fenritix.lst.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.activity.InfoResetActivity;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.model.RegionModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.PopSelectUtil;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

/**
 * 快件需求
 */
public class DemandFragment extends BaseFragment
{

    @Bind(R.id.demand_need_bg)
    RadioGroup needGroup;

    @Bind(R.id.demand_need_urgent)
    RadioButton needBtn;

    @Bind(R.id.demand_dont_need)
    RadioButton notNeedBtn;

    @Bind(R.id.province_select)
    TextView provinceText;

    @Bind(R.id.city_select)
    TextView cityText;

    @Bind(R.id.county_select)
    TextView countyText;

    @Bind(R.id.record_select)
    TextView recordText;

    @Bind(R.id.demand_electron)
    CheckBox electronBtn;

    @Bind(R.id.demand_paper)
    CheckBox paperBtn;

    @Bind(R.id.demand_address)
    EditText addressEdt;

    @Bind(R.id.demand_content)
    EditText contentEdt;

    @Bind(R.id.demand_name)
    EditText nameEdt;

    @Bind(R.id.demand_phone)
    EditText phoneEdt;

    @Bind(R.id.demand_company)
    EditText companyEdt;

    /**
     * Holds the current selection for each level. It is created at the end of onCreateView and
     * replaced in onResume, and the callbacks read this field at call time, so they use whichever
     * instance is current.
     */
    private PopSelectUtil popSelect;

    /**
     * Lets the urgency listener skip its dialog while the form is being reset in code.
     */
    private boolean isShow = true;

    /**
     * One HTTP client is shared by the certify check and the order request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * This and the next three ids are copies of the selection, set only after the region checks
     * pass and emptied after a successful order. onResume writes them back into a new
     * PopSelectUtil.
     */
    private String cityId = "";

    private String countyId = "";

    private String provinceId = "";

    private String recordId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_demand, null);
        // Binding comes first because every listener set up below dereferences the bound fields.
        ButterKnife.bind(this, rootView);
        //紧急情况提示框
        needGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // The success handler sets isShow to false around clearCheck. The urgent button
                // passes 0 to the dialog and the not-urgent button passes 1.
                if(isShow)
                {
                    if(needBtn.isChecked())
                    {
                        AppUtil.showUrgentDialog(getActivity(), 0);
                    }
                    else if(notNeedBtn.isChecked())
                    {
                        AppUtil.showUrgentDialog(getActivity(), 1);
                    }
                }
            }
        });
        //选择省份，则清除该选择后的选中项
        provinceText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Clearing cityText fires the city watcher too, which clears countyText again.
                cityText.setText("");
                countyText.setText("");
                // Index 0 matches the index that selectOnClick opens the province popup with.
                popSelect.clearSelect(0);
            }
        });
        //选择城市，则清楚该城市后的选中项
        cityText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                countyText.setText("");
                // Index 1 matches the city popup. This runs both on a direct city change and when
                // the province watcher empties cityText.
                popSelect.clearSelect(1);
            }
        });
        //对应姓名EditText失去焦点，隐藏软件盘
        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // b is the new focus state, so false means the field has just lost focus. That
                // happens when selectOnClick or demandOnClick calls clearFocus, and the same rule
                // holds for the four listeners below.
                if(!b)
                {
                    hideSoftInput(nameEdt);
                }
            }
        });
        //对应地址的EditText失去焦点，隐藏软件盘
        addressEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(!b)
                {
                    hideSoftInput(addressEdt);
                }
            }
        });
        //对应文件内容要求的EditText失去焦点，隐藏软件盘
        contentEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(!b)
                {
                    hideSoftInput(contentEdt);
                }
            }
        });
        //对应电话的EditText失去焦点，隐藏软件盘
        phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(!b)
                {
                    hideSoftInput(phoneEdt);
                }
            }
        });
        //对应委托公司的EditText失去焦点，隐藏软件盘
        companyEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(!b)
                {
                    hideSoftInput(companyEdt);
                }
            }
        });
        // popSelect is assigned before the view is returned, so the watchers and click handlers
        // that use it run only after it exists.
        popSelect = new PopSelectUtil(getActivity());
        return rootView;
    }

    //选项点击事件
    @OnClick({R.id.province_select, R.id.city_select, R.id.county_select, R.id.record_select, R.id.demand_electron, R.id.demand_paper, R.id.check_bg})
    public void selectOnClick(View v)
    {
        //点击选项，清除EditText焦点，隐藏软件盘
        nameEdt.clearFocus();
        addressEdt.clearFocus();
        contentEdt.clearFocus();
        phoneEdt.clearFocus();
        companyEdt.clearFocus();
        // Each popup gets the label to fill, a title and a level index: province 0, city 1, county
        // 2, record 4. demand_electron, demand_paper and check_bg match no case, so for them the
        // click only clears focus while the check boxes toggle themselves.
        switch (v.getId())
        {
            case R.id.record_select:
                //档案种类选择框
                popSelect.showSelectPopupWindow(recordText, getString(R.string.pop_select_type), 4);
                break;
            case R.id.province_select:
                //省份选择框
                popSelect.showSelectPopupWindow(provinceText, getString(R.string.pop_select_province), 0);
                break;
            case R.id.city_select:
                //城市选择框
                popSelect.showSelectPopupWindow(cityText, getString(R.string.pop_select_city), 1);
                break;
            case R.id.county_select:
                //县区选择框
                popSelect.showSelectPopupWindow(countyText, getString(R.string.pop_select_county), 2);
                break;
        }
    }

    //提交快件需求
    @OnClick(R.id.demand_btn)
    public void demandOnClick()
    {
        //点击提交，清除EditText焦点，隐藏软件盘
        nameEdt.clearFocus();
        addressEdt.clearFocus();
        contentEdt.clearFocus();
        phoneEdt.clearFocus();
        companyEdt.clearFocus();
        // The selection comes from popSelect, not from the labels. It is kept final so the async
        // callback sends exactly this object.
        final RegionModel selected = popSelect.getSelectRegionItem();
        // All four ids must be non-empty. For example, a chosen province with no county selected
        // stops here with a toast.
        if(TextUtils.isEmpty(selected.city.id) || TextUtils.isEmpty(selected.county.id) ||
                TextUtils.isEmpty(selected.province.id) || TextUtils.isEmpty(selected.record.id))
        {
            Toast.makeText(getActivity(), "请选择相关省、市、县,以及档案类型!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cached so that onResume can refill a new PopSelectUtil if the user leaves for
        // InfoResetActivity.
        this.provinceId = selected.province.id;
        this.cityId = selected.city.id;
        this.countyId = selected.county.id;
        this.recordId = selected.record.id;
        final String resultType;
        // Both boxes checked gives "2", electronic only gives "0" and paper only gives "1"; for
        // example, paper alone sends resultType "1". Neither checked stops the submit.
        if(electronBtn.isChecked() && paperBtn.isChecked())
            resultType = "2";
        else if(electronBtn.isChecked())
            resultType = "0";
        else if(paperBtn.isChecked())
            resultType = "1";
        else
        {
            Toast.makeText(getActivity(), "请选择反馈格式!", Toast.LENGTH_SHORT).show();
            return;
        }
        final String urgent;
        // Urgent sends "1" and not urgent sends "0". A group with nothing checked stops the
        // submit.
        if(needBtn.isChecked())
            urgent = "1";
        else if(notNeedBtn.isChecked())
            urgent = "0";
        else
        {
            Toast.makeText(getActivity(), "请选择是否加急!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text checks run in the order content, company, name, phone, so only the first empty
        // field is reported.
        if(TextUtils.isEmpty(contentEdt.getText().toString()))
        {
            Toast.makeText(getActivity(), getString(R.string.demand_input_con), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(companyEdt.getText().toString()))
        {
            Toast.makeText(getActivity(), getString(R.string.demand_input_company), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(nameEdt.getText().toString()))
        {
            Toast.makeText(getActivity(), getString(R.string.demand_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(phoneEdt.getText().toString()))
        {
            Toast.makeText(getActivity(), getString(R.string.demand_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if(AppUtil.isMobile(phoneEdt.getText().toString()))
        {
            Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Address is required only with paper feedback. Electronic only with an empty address
        // passes, while paper with an empty address stops here.
        if(TextUtils.isEmpty(addressEdt.getText().toString()) && paperBtn.isChecked())
        {
            Toast.makeText(getActivity(), getString(R.string.demand_address), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog stays open across both requests, and each branch below closes it
        // when it ends.
        showProgressDialog(getString(R.string.please_wait));
        UserApi.getCertifyFlag(mClient, new LstAsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data)
            {
                // The certify response data is read as a JSON object, and its certifyFlag string
                // picks one of three branches.
                String certifyFlag = ((JSONObject) data).getString("certifyFlag");
                // "0" offers to open InfoResetActivity. Choosing the first button sets newPop so
                // that onResume restores the cached selection.
                if(certifyFlag.equals("0"))
                {
                    closeProgressDialog();
                    showDialog(getActivity(), "您尚未完善个人信息,是否前去完善?", "是", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.cancel();
                            newPop = true;
                            Intent yesIntent = new Intent(getActivity(), InfoResetActivity.class);
                            startActivity(yesIntent);
                        }
                    }, "否", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.cancel();
                        }
                    });
                }
                else if(certifyFlag.equals("1"))
                {
                    // For "1" only a confirm button is shown and nothing is submitted.
                    closeProgressDialog();
                    showDialog(getActivity(), "您的身份信息正在审核中,请稍后再试", "确认", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.cancel();
                        }
                    }, "", null);
                }
                else
                {
                    // selected, urgent and resultType were fixed at click time. The text fields
                    // below are read only when the certify response arrives, so edits made in
                    // between are sent.
                    DocumentApi.placeAnOrder(mClient, new LstAsyncHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data)
                        {
                            Log.i("NEC", "success");
                            closeProgressDialog();
                            Intent intent=new Intent("show_new_dot");
                            getActivity().sendBroadcast(intent);
                            AppUtil.showSuccessDialog(getActivity(), 0);
                            // Clearing provinceText fires its watcher, which empties the city and
                            // county labels and calls clearSelect(0), so those two labels need no
                            // separate reset here.
                            provinceText.setText("");
                            companyEdt.setText("");
                            // The cached ids are emptied so that a later onResume has nothing to
                            // restore.
                            recordId = "";
                            provinceId = "";
                            cityId = "";
                            countyId = "";
                            // With isShow false, the urgency listener shows no dialog while the
                            // group is cleared in code.
                            isShow = false;
                            needGroup.clearCheck();
                            isShow = true;
                            electronBtn.setChecked(false);
                            paperBtn.setChecked(false);
                            contentEdt.setText("");
                            addressEdt.setText("");
                            nameEdt.setText("");
                            // recordText has no watcher, so it is cleared directly.
                            recordText.setText("");
                            phoneEdt.setText("");
                            // Index 2 is passed here, after the province watcher has already
                            // called clearSelect(0).
                            popSelect.clearSelect(2);
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                        {
                            // A failed order runs none of the reset above, so the form keeps its
                            // input for another try.
                            Log.i("NEC", "fail statusCode=" + statusCode + " error" + error.getMessage());
                            closeProgressDialog();
                            Response.isAccesstokenError(getActivity(), superresult, error);
                        }
                    }, selected, contentEdt.getText().toString(),
                            addressEdt.getText().toString(),
                            urgent,
                            resultType, nameEdt.getText().toString(), phoneEdt.getText().toString(), companyEdt.getText().toString());
                }
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // A failed certify check closes the dialog and shows why.
                closeProgressDialog();
                Response.isAccesstokenError(getActivity(), superresult, error);
            }
        });


    }

    /**
     * Set only when the user chooses to open InfoResetActivity from the certify prompt. onResume
     * consumes it once.
     */
    private boolean newPop = false;

    @Override
    public void onResume()
    {
        super.onResume();
        if(newPop)
        {
            newPop = false;
            boolean isSet = false;
            // A fresh PopSelectUtil replaces the old one, and its selection is then patched from
            // the cached ids wherever it is empty.
            popSelect = new PopSelectUtil(getActivity());
            RegionModel selected = popSelect.getSelectRegionItem();
            // A level is copied only when the new selection is empty and the cache is not. For
            // example, an empty new province id with a cached provinceId takes the cached id,
            // while a non-empty new id is kept.
            if(TextUtils.isEmpty(selected.province.id) && !TextUtils.isEmpty(provinceId))
            {
                selected.province.id = provinceId;
                isSet = true;
            }
            if(TextUtils.isEmpty(selected.city.id) && !TextUtils.isEmpty(cityId))
            {
                selected.city.id = cityId;
                isSet = true;
            }
            if(TextUtils.isEmpty(selected.county.id) && !TextUtils.isEmpty(countyId))
            {
                selected.county.id = countyId;
                isSet = true;
            }
            if(TextUtils.isEmpty(selected.record.id) && !TextUtils.isEmpty(recordId))
            {
                selected.record.id = recordId;
                isSet = true;
            }
            // The selection is written back only if at least one level was copied.
            if(isSet)
                popSelect.setSelectRegionItem(selected);
        }

    }
}
