/*
 * Connects MissedFragment's list and swipe-refresh fields to the views with ids missed_list and
 * missed_swipe inside the given source. Unbinding clears both fields again.
 */
package com.fenritix.lst.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class MissedFragment$$ViewBinder<T extends MissedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error. castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.missed_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.missed_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.missed_swipe, "field 'swipeBg'");
    target.swipeBg = finder.castView(view, R.id.missed_swipe, "field 'swipeBg'");
  }

  /**
   * Nulling both fields drops the fragment's references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeBg = null;
  }
}
