/*
 * Binds CollectConActivity's web view, search field, title-bar text, search button, search icon
 * and search panel from the source view, and routes clicks on the search button and the icon to
 * the activity's searchOnClick; unbind sets all six fields back to null.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class CollectConActivity$$ViewBinder<T extends CollectConActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.collect_web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.search_edt, "field 'searchEdt'");
    target.searchEdt = finder.castView(view, R.id.search_edt, "field 'searchEdt'");
    view = finder.findRequiredView(source, R.id.action_text_top, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.action_text_top, "field 'rightText'");
    // The search button and the icon share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'searchOnClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not run searchOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_text_top_left_text, "field 'searchOpen' and method 'searchOnClick'");
    target.searchOpen = finder.castView(view, R.id.action_text_top_left_text, "field 'searchOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_bg, "field 'searchBg'");
    target.searchBg = finder.castView(view, R.id.search_bg, "field 'searchBg'");
  }

  /**
   * After this the fields are null, so any later callback that reads them would fail.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.searchEdt = null;
    target.rightText = null;
    target.searchBtn = null;
    target.searchOpen = null;
    target.searchBg = null;
  }
}
