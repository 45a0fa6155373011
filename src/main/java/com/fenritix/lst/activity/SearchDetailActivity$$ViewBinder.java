/*
 * Butter Knife binder for SearchDetailActivity: bind looks up the required list and
 * department-name views by id and casts them into the activity's fields, failing when either id is
 * missing; unbind sets both fields back to null.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class SearchDetailActivity$$ViewBinder<T extends com.fenritix.lst.activity.SearchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_detail_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_detail_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.department_name, "field 'departmentName'");
    target.departmentName = finder.castView(view, R.id.department_name, "field 'departmentName'");
  }

  @Override public void unbind(final T target) {
    target.mRecyclerView = null;
    target.departmentName = null;
  }
}
