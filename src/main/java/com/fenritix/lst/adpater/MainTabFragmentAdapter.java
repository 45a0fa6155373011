package com.fenritix.lst.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab切换的适配器: pairs the RadioButtons of a RadioGroup, in child order, with the fragments of
 * the list, and shows the matching fragment in the container whenever the checked button changes.
 * Each fragment is added on its first selection, then only hidden and shown, so it keeps its
 * state. The fragment of the button checked at construction (the first one if none is) shows
 * at once.
 */
public class MainTabFragmentAdapter implements RadioGroup.OnCheckedChangeListener {

    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContentId;
    private RadioGroup mRadioGroup;

    /**
     * Fragments already handed to the fragment manager; a commit runs later, so isAdded can't
     * tell yet.
     */
    private List<Fragment> mAdded = new ArrayList<>();

    /**
     * Index of the fragment on show, -1 before the first.
     */
    private int mCurrentTab = -1;

    public MainTabFragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int contentId, RadioGroup radioGroup) {
        mActivity = activity;
        mFragments = fragments;
        mContentId = contentId;
        mRadioGroup = radioGroup;

        int index = indexOfButton(radioGroup.getCheckedRadioButtonId());
        showTab(index < 0 ? 0 : index);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOfButton(checkedId);
        if (index >= 0 && index != mCurrentTab) {
            showTab(index);
        }
    }

    private void showTab(int index) {
        if (index >= mFragments.size()) {
            return;
        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments.get(mCurrentTab));
        }
        Fragment fragment = mFragments.get(index);
        if (mAdded.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(mContentId, fragment);
            mAdded.add(fragment);
        }
        transaction.commit();
        mCurrentTab = index;
    }

    /**
     * Position of the button with this id among the group's RadioButtons, or -1.
     */
    private int indexOfButton(int buttonId) {
        if (buttonId == View.NO_ID) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View child = mRadioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == buttonId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
