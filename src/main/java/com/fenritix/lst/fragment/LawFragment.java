/*
 * Shows a screen with two pages, a category page and a search page, switched through a radio
 * group, plus a title-bar image that opens the user info screen. onCreateView inflates the layout,
 * binds the views and only then builds the tabs, so the bound fields exist before initTab uses
 * them.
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

public class LawFragment extends BaseFragment {

    @Bind(R.id.law_group)
    RadioGroup radioGroup;
    @Bind(R.id.law_find)
    RadioButton findBtn;
    @Bind(R.id.law_category)
    RadioButton categoryBtn;

    private List<Fragment> fragmentList= new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_law, null);
        ButterKnife.bind(this, rootView);
        initTab();
        return rootView;
    }

    private void initTab(){
        // List order is the order handed to MainTabFragmentAdapter along with the law_tab
        // container and the radio group.
        // A view made again starts its pages again.
        fragmentList.clear();
        fragmentList.add(new CategoryFragment());
        fragmentList.add(new SearchFragment());

        // The category button is checked before the group is handed over, so the group starts with
        // a button already chosen.
        categoryBtn.setChecked(true);
        new MainTabFragmentAdapter(getActivity(), fragmentList,R.id.law_tab,radioGroup);
    }

    /**
     * Clicks reach this method through the view binder's listener on bar_right_img.
     */
    @OnClick(R.id.bar_right_img)
    public void userInfoOnClick(){
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }
}
