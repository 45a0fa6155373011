/*
 * Fills CategoryFragment's two RecyclerView fields from views found by id in the given source, and
 * nulls them again on unbind. findRequiredView raises an error if an id is missing. The quoted
 * text names the field in that error.
 */
package com.fenritix.lst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_tab, "field 'tabRecyclerView'");
    target.tabRecyclerView = finder.castView(view, R.id.category_tab, "field 'tabRecyclerView'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.category_list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The views themselves are left untouched.
    target.tabRecyclerView = null;
    target.mRecyclerView = null;
  }
}
