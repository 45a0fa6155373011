/*
 * Fills an OrderHistoryActivity's list and swipe-refresh fields from views found by id, and sets
 * both back to null in unbind; ButterKnife.bind calls bind.
 */
package com.fenritix.lst.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class OrderHistoryActivity$$ViewBinder<T extends OrderHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error ButterKnife raises if the id is missing or has
    // the wrong type.
    view = (View) finder.findRequiredView(source, R.id.history_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.history_list, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeBg'");
    target.swipeBg = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeBg'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeBg = null;
  }
}
