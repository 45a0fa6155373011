/*
 * Wires the search screen's views into a SearchFragment. bind looks up each required view by id in
 * source and casts it into the matching field of target. It also attaches debounced click
 * listeners that forward to clearOnClick and searchOnClick. unbind later sets the same view fields
 * back to null. bind has to run before any of those fields are read.
 */
package com.fenritix.lst.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted description when the id is absent from source, so every
    // bound view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.search_all, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.search_all, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.search_law, "field 'lawCheck'");
    target.lawCheck = finder.castView(view, R.id.search_law, "field 'lawCheck'");
    view = finder.findRequiredView(source, R.id.search_judicial, "field 'judicialCheck'");
    target.judicialCheck = finder.castView(view, R.id.search_judicial, "field 'judicialCheck'");
    view = finder.findRequiredView(source, R.id.search_administration, "field 'adminCheck'");
    target.adminCheck = finder.castView(view, R.id.search_administration, "field 'adminCheck'");
    view = finder.findRequiredView(source, R.id.search_rules, "field 'rulesCheck'");
    target.rulesCheck = finder.castView(view, R.id.search_rules, "field 'rulesCheck'");
    view = finder.findRequiredView(source, R.id.law_title, "field 'titleEdt'");
    target.titleEdt = finder.castView(view, R.id.law_title, "field 'titleEdt'");
    view = finder.findRequiredView(source, R.id.law_content, "field 'contentEdt'");
    target.contentEdt = finder.castView(view, R.id.law_content, "field 'contentEdt'");
    // layout_bg is both a field and a click target, so this one lookup feeds the field assignment
    // and the listener below.
    view = finder.findRequiredView(source, R.id.layout_bg, "field 'layoutBg' and method 'clearOnClick'");
    target.layoutBg = finder.castView(view, R.id.layout_bg, "field 'layoutBg'");
    // The debouncing listener passes a quick double tap to the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOnClick();
      }
    });
    // The search button is only a click target, so no field is assigned for it.
    view = finder.findRequiredView(source, R.id.law_search_btn, "method 'searchOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.allCheck = null;
    target.lawCheck = null;
    target.judicialCheck = null;
    target.adminCheck = null;
    target.rulesCheck = null;
    target.titleEdt = null;
    target.contentEdt = null;
    target.layoutBg = null;
  }
}
