/*
 * Displays the user info screen and opens a separate edit screen for each of five rows. onCreate
 * sets the layout, registers the activity with lstApplication and binds the views, after which
 * every row click reaches MyInfoOnClick.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.utils.TitleBarUtils;

public class MyInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        lstApplication.getInstance().addActivity(this);
        // Binding comes after setContentView so the five click ids can be found in the layout;
        // bind would fail on the required views otherwise.
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.user_info));
        TitleBarUtils.showBackButton(this, true);
    }
    @OnClick({R.id.change_phone_num,R.id.change_ali_account,R.id.change_organization,R.id.change_email,R.id.change_range})
    public void MyInfoOnClick(View v){
        switch (v.getId()){
            case R.id.change_phone_num:
                Intent intentPhone = new Intent(MyInfoActivity.this, ChangePhoneActivity.class);
                startActivity(intentPhone);
                break;
            case R.id.change_ali_account:
                Intent intentAli = new Intent(MyInfoActivity.this, ChangeAliActivity.class);
                startActivity(intentAli);
                break;
            case R.id.change_range:
                Intent intentRange = new Intent(MyInfoActivity.this, ChangeRangeActivity.class);
                startActivity(intentRange);
                break;
            case R.id.change_organization:
                Intent intent = new Intent(MyInfoActivity.this, ChangeOrganizationActivity.class);
                startActivity(intent);
                break;
            case R.id.change_email:
                Intent intentEmail = new Intent(MyInfoActivity.this, ChangeEmailActivity.class);
                startActivity(intentEmail);
                break;
            default:
                break;
        }
    }
}
