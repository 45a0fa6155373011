/*
 * Copies the history list view from the inflated layout into the activity's mRecyclerView field on
 * bind, and clears that field on unbind so the activity no longer holds the view.
 */
package com.fenritix.lst.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class SearchHistoryActivity$$ViewBinder<T extends SearchHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.history_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
