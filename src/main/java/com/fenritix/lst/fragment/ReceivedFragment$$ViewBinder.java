/*
 * Looks up the received list and the swipe layout in the source view and stores them in the target
 * fragment's fields, casting each to the field's type; unbind sets both fields back to null. Both
 * lookups are required, so a layout that lacks either id fails during bind.
 */
package com.fenritix.lst.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class ReceivedFragment$$ViewBinder<T extends com.fenritix.lst.fragment.ReceivedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.received_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.received_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeBg'");
    target.swipeBg = finder.castView(view, R.id.swipe, "field 'swipeBg'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeBg = null;
  }
}
