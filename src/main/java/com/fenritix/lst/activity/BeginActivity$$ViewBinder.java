/*
 * Connects BeginActivity to its layout. bind finds the pager and the dot container by id and casts
 * each into the matching field, and it fails with the quoted field name if a view is missing.
 * unbind clears both fields again.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class BeginActivity$$ViewBinder<T extends com.fenritix.lst.activity.BeginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.begin_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.begin_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.begin_dot, "field 'dotLayout'");
    target.dotLayout = finder.castView(view, R.id.begin_dot, "field 'dotLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.dotLayout = null;
  }
}
