/*
 * Binds ChangeRangeActivity's province and city text views and its address field from the given
 * source. Taps on province, city and save all go to the single OnClick handler, which switches on
 * the view id, and background taps go to clearOnClick. unbind nulls the three fields and leaves
 * the listeners in place.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ChangeRangeActivity$$ViewBinder<T extends com.fenritix.lst.activity.ChangeRangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The province view is both a field and a click target, so one lookup supplies the cast field
    // and the listener.
    view = finder.findRequiredView(source, R.id.register_info_province, "field 'register_info_province' and method 'OnClick'");
    target.register_info_province = finder.castView(view, R.id.register_info_province, "field 'register_info_province'");
    // Debounced, so a quick double tap on the province view opens its picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    // The city view is bound the same way, and its taps also reach OnClick, which separates them
    // by id.
    view = finder.findRequiredView(source, R.id.register_info_city, "field 'register_info_city' and method 'OnClick'");
    target.register_info_city = finder.castView(view, R.id.register_info_city, "field 'register_info_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_address_edtxt, "field 'detail_address_edtxt'");
    target.detail_address_edtxt = finder.castView(view, R.id.detail_address_edtxt, "field 'detail_address_edtxt'");
    // save_btn has no field; only its click is routed.
    view = finder.findRequiredView(source, R.id.save_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bg, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clearOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind are not removed here; only the fields are cleared.
    target.register_info_province = null;
    target.register_info_city = null;
    target.detail_address_edtxt = null;
  }
}
