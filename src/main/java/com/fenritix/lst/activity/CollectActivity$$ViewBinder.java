/*
 * Looks up the swipe container and the collection list in the source view and assigns them to
 * CollectActivity's fields; unbind sets both back to null.
 */
package com.fenritix.lst.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing, so both views
    // must exist in the layout passed to bind.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeBg'");
    target.swipeBg = finder.castView(view, R.id.swipe, "field 'swipeBg'");
    view = finder.findRequiredView(source, R.id.collect_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.collect_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.swipeBg = null;
    target.mRecyclerView = null;
  }
}
