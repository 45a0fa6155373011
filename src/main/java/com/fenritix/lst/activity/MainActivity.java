/*
 * Hosts the main screen: a radio group of four tabs decides which of four fragments is visible in
 * the main_tab container. A separate call image opens the phone dialer with a number kept in
 * shared preferences. Each fragment is created the first time its tab is checked, then only hidden
 * and shown, so it keeps its state while other tabs are in front. Like the login screen, it runs
 * the one-time version check guarded by the shared update_check preference, and Back asks before
 * exiting the whole application.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.fragment.CooperationFragment;
import com.fenritix.lst.fragment.EntrustFragment;
import com.fenritix.lst.fragment.JudicialFragment;
import com.fenritix.lst.fragment.LawFragment;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.UpdateManager;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * - tab界面导航
 * - 拨打电话
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.tab_call)
    ImageView chatTab;
    @Bind(R.id.tab_entrust)
    RadioButton entrustTab;
    @Bind(R.id.tab_law)
    RadioButton lawTab;
    @Bind(R.id.tab_yellow)
    RadioButton judicialTab;
    @Bind(R.id.tab_help)
    RadioButton cooperationTab;
    @Bind(R.id.tab_bg)
    RadioGroup radioGroup;

    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The four fragment fields double as the record of what has been added: null means that tab
     * has never been shown.
     */
    private EntrustFragment entrustFragment;
    private LawFragment lawFragment;
    private JudicialFragment judicialFragment;
    private CooperationFragment cooperationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is brought back after a recreation: the tabs build theirs anew, and restored
        // ones would lie, never hidden, under them. The checked tab still comes back.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // The listener is set before entrustTab is checked, so checking it fires setTabSelect and
        // adds the first fragment; in the other order the screen would start empty.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setTabSelect();
            }
        });
        entrustTab.setChecked(true);
        // Same one-shot check as on the login screen: the flag is cleared first, so only one of
        // the two screens runs it.
        if (SharePreferenceUtil.getBoolean(this,"update_check")) {
            //检查版本更新
            SharePreferenceUtil.setValue(MainActivity.this, "update_check", false);
            // A fresh HTTP client is made for this single request.
            SystemApi.getVersion(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, Response response, Object obj) {
                    JSONObject theBack = (JSONObject) obj;
                    theBack = theBack.getJSONObject("systemDataDO");
                    final String version = theBack.getString("androidVersion");
                    final String downloadUrl = theBack.getString("androidDownloadUrl");
                    if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(version)) {
                        // Once a non-empty version and download URL arrive, the comparison waits
                        // 1000 ms on a Handler tied to the looper of the thread running onSuccess.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The update notice is shown only when AppUtil.isUpdate
                                    // returns true for the server version against the installed
                                    // versionName; a missing package is printed and ignored.
                                    if (AppUtil.isUpdate(version, MainActivity.this.getPackageManager().getPackageInfo("com.fenritix.lst", 0).versionName)) {
                                        UpdateManager updateManager = new UpdateManager(MainActivity.this, downloadUrl);
                                        updateManager.showNoticeDialog();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        },1000);
                    }
                }
                @Override
                public void onFailure(boolean b, int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.i("NEC fail", " " +throwable.getMessage());
                }
            });
        }
    }

    /**
     * Rebuilds visibility in one transaction: every fragment created so far is hidden, then the
     * checked tab's fragment is added on first use or shown again. For example, opening the law
     * tab for the first time hides EntrustFragment and adds a new LawFragment. Going back then
     * hides LawFragment and shows the existing EntrustFragment.
     */
    private void setTabSelect(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // If no button is checked (id -1) or the id matches none of the cases, all fragments stay
        // hidden and the container shows nothing.
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.tab_entrust:
                if (entrustFragment == null){
                    entrustFragment = new EntrustFragment();
                    fragmentTransaction.add(R.id.main_tab,entrustFragment);
                }else {
                    fragmentTransaction.show(entrustFragment);
                }
                break;
            case R.id.tab_law:
                if (lawFragment == null){
                    lawFragment = new LawFragment();
                    fragmentTransaction.add(R.id.main_tab,lawFragment);
                }else {
                    fragmentTransaction.show(lawFragment);
                }
                break;
            case R.id.tab_yellow:
                if (judicialFragment == null){
                    judicialFragment = new JudicialFragment();
                    fragmentTransaction.add(R.id.main_tab,judicialFragment);
                }else {
                    fragmentTransaction.show(judicialFragment);
                }
                break;
            case R.id.tab_help:
                if (cooperationFragment == null){
                    cooperationFragment = new CooperationFragment();
                    fragmentTransaction.add(R.id.main_tab,cooperationFragment);
                }else {
                    fragmentTransaction.show(cooperationFragment);
                }
                break;
        }
        // commit schedules the transaction rather than running it at once; the hides and the show
        // take effect together.
        fragmentTransaction.commit();
    }

    /**
     * Hides only fragments that already exist, so a tab never opened is not touched.
     */
    private void hideFragment(FragmentTransaction transaction){
        if (entrustFragment != null){
            transaction.hide(entrustFragment);
        }
        if (cooperationFragment != null){
            transaction.hide(cooperationFragment);
        }
        if (lawFragment != null){
            transaction.hide(lawFragment);
        }
        if (judicialFragment != null){
            transaction.hide(judicialFragment);
        }
    }

    /**
     * 返回键,退出app
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            showNoTitleDialog(MainActivity.this,getString(R.string.msg_exit_app),getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            lstApplication.getInstance().exit();
                        }},
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            // Back is consumed so the activity is not finished; leaving happens only through the
            // confirm button, which exits the app.
            return true;
        }
        // Only Back is consumed here; volume and the other keys keep their usual handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.tab_call)
    public void callOnClick() {
        // Nothing happens if system_tel is missing or empty. ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call, so no call permission is needed.
        String telNum = SharePreferenceUtil.getString(this,"system_tel");
        if(!TextUtils.isEmpty(telNum)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+telNum));
            startActivity(intent);
        }
    }
}
