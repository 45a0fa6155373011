/*
 * Attaches ChangeAliActivity to its views. bind looks up six required views by id, casts each into
 * the field of the same name, and reports the quoted field or method name when a view is missing.
 * Three views get debouncing click listeners: the verification and save buttons both call doClick,
 * which tells them apart by view id, and the background calls clearOnClick. unbind nulls the six
 * fields but leaves the listeners on the views.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ChangeAliActivity$$ViewBinder<T extends com.fenritix.lst.activity.ChangeAliActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_title, "field 'accountTitle'");
    target.accountTitle = finder.castView(view, R.id.account_title, "field 'accountTitle'");
    view = finder.findRequiredView(source, R.id.identifyingCode_edtxt, "field 'identifyingCodeEdtxt'");
    target.identifyingCodeEdtxt = finder.castView(view, R.id.identifyingCode_edtxt, "field 'identifyingCodeEdtxt'");
    view = finder.findRequiredView(source, R.id.cur_ali_id_txt, "field 'curAliIdTxt'");
    target.curAliIdTxt = finder.castView(view, R.id.cur_ali_id_txt, "field 'curAliIdTxt'");
    view = finder.findRequiredView(source, R.id.ali_id_edtxt, "field 'aliIdEdtxt'");
    target.aliIdEdtxt = finder.castView(view, R.id.ali_id_edtxt, "field 'aliIdEdtxt'");
    // This button is both a field and a click target, so a single lookup serves both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.identifyingCode_btn, "field 'verification' and method 'doClick'");
    target.verification = finder.castView(view, R.id.identifyingCode_btn, "field 'verification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_check_weixin, "field 'registerCheckWeixin'");
    target.registerCheckWeixin = finder.castView(view, R.id.register_check_weixin, "field 'registerCheckWeixin'");
    // The save button has no field; it is looked up only to attach the shared doClick handler.
    view = finder.findRequiredView(source, R.id.save_btn, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bg, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.accountTitle = null;
    target.identifyingCodeEdtxt = null;
    target.curAliIdTxt = null;
    target.aliIdEdtxt = null;
    target.verification = null;
    target.registerCheckWeixin = null;
  }
}
