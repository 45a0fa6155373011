/*
 * Connects EntrustFragment's radio group and two radio buttons to views by id. It also makes the
 * title bar image call userInfoOnClick through a debouncing listener that filters rapid repeat
 * clicks. bind must run before those fields are read, and unbind nulls the three fields but leaves
 * the listener on the view.
 */
package com.fenritix.lst.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class EntrustFragment$$ViewBinder<T extends EntrustFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entrust_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.entrust_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.entrust_order, "field 'orderBtn'");
    target.orderBtn = finder.castView(view, R.id.entrust_order, "field 'orderBtn'");
    view = finder.findRequiredView(source, R.id.entrust_record, "field 'recordBtn'");
    target.recordBtn = finder.castView(view, R.id.entrust_record, "field 'recordBtn'");
    // bar_right_img gets no field, only the click listener.
    view = finder.findRequiredView(source, R.id.bar_right_img, "method 'userInfoOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userInfoOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.orderBtn = null;
    target.recordBtn = null;
  }
}
