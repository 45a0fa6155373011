/*
 * A cooperation request form with six text fields and a submit button, plus a title bar image that
 * opens UserInfoActivity. Whenever a field loses focus, its soft keyboard is hidden. The submit
 * handler and the background and label taps all clear every field's focus, which triggers that
 * hiding. Submit checks the fields in a fixed order and stops at the first empty one with its hint
 * toast. If all are filled, it sends all six values through SystemApi.insertRemoteInfo, and the
 * button stays disabled until a reply comes back.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.activity.UserInfoActivity;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseFragment;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class CooperationFragment extends BaseFragment {


    @Bind(R.id.content_input)
    EditText contentEdt;
    @Bind(R.id.intro_input)
    EditText introEdt;
    @Bind(R.id.name_input)
    EditText nameEdt;
    @Bind(R.id.phone_input)
    EditText phoneEdt;
    @Bind(R.id.organization_input)
    EditText organizationEdt;
    @Bind(R.id.email_input)
    EditText emailEdt;
    @Bind(R.id.cooperation_btn)
    Button cooperationBtn;

    /**
     * One client serves every submission from this fragment.
     */
    private AsyncHttpClient mClient=new AsyncHttpClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_cooperation,null);
        TitleBarUtils.setTitleText(rootView, getString(R.string.cooperation_text));
        TitleBarUtils.showRightImg(rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(getActivity(), UserInfoActivity.class);
                startActivity(mIntent);
            }
        });

        // The fields are null until this bind, so it has to come before the focus listeners below.
        ButterKnife.bind(this,rootView);

        contentEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Only losing focus hides the keyboard. Gaining focus leaves it alone.
                if (focus == false) {
                    hideSoftInput(contentEdt);
                }
            }
        });

        introEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus == false) {
                    hideSoftInput(introEdt);
                }
            }
        });

        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus == false) {
                    hideSoftInput(nameEdt);
                }
            }
        });

        phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus == false) {
                    hideSoftInput(phoneEdt);
                }
            }
        });

        organizationEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus == false) {
                    hideSoftInput(organizationEdt);
                }
            }
        });

        emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus == false) {
                    hideSoftInput(emailEdt);
                }
            }
        });

        return rootView;
    }


    @OnClick(R.id.cooperation_btn)
    public void cooperationOnClick(){
        // Clearing each field's focus runs its listener above, so the keyboard closes before
        // validation or upload.
        emailEdt.clearFocus();
        organizationEdt.clearFocus();
        nameEdt.clearFocus();
        phoneEdt.clearFocus();
        introEdt.clearFocus();
        contentEdt.clearFocus();

        // Checked in the order content, intro, name, phone, organization, email, and only the
        // first empty field is reported. An empty string counts as missing, but text made only of
        // spaces passes.
        if(TextUtils.isEmpty(contentEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_content_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(introEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_intro_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(nameEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_name_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(phoneEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_phone_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(organizationEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_organization_hint),Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(emailEdt.getText().toString())){
            Toast.makeText(getActivity(),getString(R.string.cooperation_email_hint),Toast.LENGTH_SHORT).show();
        }else {
            showProgressDialog(getString(R.string.please_wait));
            // Disabled so a second submission cannot start while this request is in flight. Both
            // callbacks turn it back on.
            cooperationBtn.setEnabled(false);
            SystemApi.insertRemoteInfo(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    cooperationBtn.setEnabled(true);
                    // The form is emptied only after a successful reply.
                    contentEdt.setText("");
                    introEdt.setText("");
                    nameEdt.setText("");
                    phoneEdt.setText("");
                    organizationEdt.setText("");
                    emailEdt.setText("");
                    Toast.makeText(getActivity(),"发布成功",Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the typed text is kept, so pressing submit again resends it. Only
                    // the log records the error.
                    Log.i("NEC", "OnFailure "+ error.getMessage());
                    cooperationBtn.setEnabled(true);
                    closeProgressDialog();
                }
            },contentEdt.getText().toString(),introEdt.getText().toString(),nameEdt.getText().toString(),phoneEdt.getText().toString(),organizationEdt.getText().toString(),emailEdt.getText().toString());
        }

    }

    /**
     * All eight background and label views share this handler. It clears focus exactly as the
     * start of cooperationOnClick does.
     */
    @OnClick({R.id.cooperation_bg,R.id.content_lable,R.id.intro_lable,R.id.name_lable,R.id.phone_lable,R.id.organization_lable,R.id.email_lable,R.id.intro_lable_bg})
    public void clearOnClick(){
        emailEdt.clearFocus();
        organizationEdt.clearFocus();
        nameEdt.clearFocus();
        phoneEdt.clearFocus();
        introEdt.clearFocus();
        contentEdt.clearFocus();
    }
}
