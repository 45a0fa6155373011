/*
 * Hosts two child pages, RecordFragment and OrderFragment, switched by radioGroup through a
 * MainTabFragmentAdapter that places them in the entrust_tab container. The title bar image opens
 * UserInfoActivity. onCreateView binds the views before building the tabs, so initTab runs with
 * the fields set.
 */
package com.fenritix.lst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.activity.UserInfoActivity;
import com.fenritix.lst.adpater.MainTabFragmentAdapter;
import com.fenritix.lst.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托管理主界面
 */
public class EntrustFragment extends BaseFragment
{

    @Bind(R.id.entrust_group)
    RadioGroup radioGroup;

    @Bind(R.id.entrust_order)
    RadioButton orderBtn;

    @Bind(R.id.entrust_record)
    RadioButton recordBtn;

    /**
     * Holds the child pages in the order record then order, and initTab rebuilds it each time the
     * view is created.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_entrust, null);
        ButterKnife.bind(this, rootView);
        initTab();
        return rootView;

    }

    private void initTab()
    {
        // A view made again starts its pages again.
        fragmentList.clear();
        fragmentList.add(new RecordFragment());
        fragmentList.add(new OrderFragment());
        // The record page is first in the list, and recordBtn is checked before the adapter is
        // built.
        recordBtn.setChecked(true);
        // The adapter is not kept in a field. It receives the page list, the container id and the
        // radio group.
        new MainTabFragmentAdapter(getActivity(), fragmentList, R.id.entrust_tab, radioGroup);
    }

    //用户设置详情
    @OnClick(R.id.bar_right_img)
    public void userInfoOnClick()
    {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }
}
