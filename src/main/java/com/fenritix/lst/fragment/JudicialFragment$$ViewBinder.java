/*
 * Connects a JudicialFragment to the views of its inflated layout: bind looks up each id in
 * source, stores the view in the matching fragment field and attaches click handlers, and unbind
 * nulls those fields again. findRequiredView fails on a missing id, and the quoted text naming the
 * field or method goes into its message; castView converts the view to the field's type. Each
 * click listener is a DebouncingOnClickListener, which drops a second click that arrives before
 * the first one's frame has finished.
 */
package com.fenritix.lst.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class JudicialFragment$$ViewBinder<T extends com.fenritix.lst.fragment.JudicialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All four region selectors route to the one selectOnClick, which tells them apart by the
    // clicked view's id, so a new selector also needs a case there.
    view = finder.findRequiredView(source, R.id.province_select, "field 'provinceText' and method 'selectOnClick'");
    target.provinceText = finder.castView(view, R.id.province_select, "field 'provinceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_select, "field 'cityText' and method 'selectOnClick'");
    target.cityText = finder.castView(view, R.id.city_select, "field 'cityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.county_select, "field 'countyText' and method 'selectOnClick'");
    target.countyText = finder.castView(view, R.id.county_select, "field 'countyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.department_select, "field 'departmentText' and method 'selectOnClick'");
    target.departmentText = finder.castView(view, R.id.department_select, "field 'departmentText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    // The remaining four views are stored in fields only and get no click handler.
    view = finder.findRequiredView(source, R.id.judicial_item_bg, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.judicial_item_bg, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.judicial_check_bg, "field 'checkBg'");
    target.checkBg = finder.castView(view, R.id.judicial_check_bg, "field 'checkBg'");
    view = finder.findRequiredView(source, R.id.judicial_error, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.judicial_error, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.judicial_null, "field 'nullText'");
    target.nullText = finder.castView(view, R.id.judicial_null, "field 'nullText'");
    // The search button is bound for its click alone, with no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.judicial_search, "method 'searchOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind stay on the views, and they still hold
    // the target.
    target.provinceText = null;
    target.cityText = null;
    target.countyText = null;
    target.departmentText = null;
    target.mRecyclerView = null;
    target.checkBg = null;
    target.errorText = null;
    target.nullText = null;
  }
}
