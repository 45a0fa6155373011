/*
 * Binds ChangePhoneActivity's four view fields from the given source and routes its clicks. The
 * code button and the save button both call clickFunction, which tells them apart by view id, and
 * background taps call clearOnClick. unbind nulls the four fields but leaves the listeners on the
 * views.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ChangePhoneActivity$$ViewBinder<T extends com.fenritix.lst.activity.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the verification field and its click listener, so the cast field and
    // the listener share the same view object.
    view = finder.findRequiredView(source, R.id.identifyingCode_btn, "field 'verification' and method 'clickFunction'");
    target.verification = finder.castView(view, R.id.identifyingCode_btn, "field 'verification'");
    // Debounced, so a rapid double tap yields a single clickFunction call and a single code
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickFunction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_phone_edtxt, "field 'regPhoneEdtxt'");
    target.regPhoneEdtxt = finder.castView(view, R.id.reg_phone_edtxt, "field 'regPhoneEdtxt'");
    view = finder.findRequiredView(source, R.id.identifyingCode_edtxt, "field 'identifyingCodeEdtxt'");
    target.identifyingCodeEdtxt = finder.castView(view, R.id.identifyingCode_edtxt, "field 'identifyingCodeEdtxt'");
    view = finder.findRequiredView(source, R.id.change_phone_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.change_phone_num, "field 'phoneNum'");
    // save_btn is bound only for clicks; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.save_btn, "method 'clickFunction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickFunction(p0);
      }
    });
    // The background view needs no field; it only forwards taps so both inputs can lose focus.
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
    target.verification = null;
    target.regPhoneEdtxt = null;
    target.identifyingCodeEdtxt = null;
    target.phoneNum = null;
  }
}
