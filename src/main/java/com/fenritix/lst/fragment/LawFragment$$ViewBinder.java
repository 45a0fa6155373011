/*
 * Binds LawFragment's radio group and its two radio buttons to views by id, and sends clicks on
 * the title bar's right image to userInfoOnClick; unbind nulls the three fields. A missing id
 * makes findRequiredView fail, with the quoted field or method in its message.
 */
package com.fenritix.lst.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class LawFragment$$ViewBinder<T extends com.fenritix.lst.fragment.LawFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.law_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.law_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.law_find, "field 'findBtn'");
    target.findBtn = finder.castView(view, R.id.law_find, "field 'findBtn'");
    view = finder.findRequiredView(source, R.id.law_category, "field 'categoryBtn'");
    target.categoryBtn = finder.castView(view, R.id.law_category, "field 'categoryBtn'");
    // This view is bound only for its click, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.bar_right_img, "method 'userInfoOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.radioGroup = null;
    target.findBtn = null;
    target.categoryBtn = null;
  }
}
