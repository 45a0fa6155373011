/*
 * Connects ForgetActivity's phone, password and verification-code fields, plus its send-code
 * button, to layout views by id. It also attaches click handlers to four views: the send button,
 * the reset button, the background view and the to-login link. unbind clears only the four fields,
 * because the other three views are never stored.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.forget_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'passwordEdt'");
    target.passwordEdt = finder.castView(view, R.id.forget_password, "field 'passwordEdt'");
    // The send button is both the verification field and a click source, so one lookup feeds the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.forget_send, "field 'verification' and method 'getVerification'");
    target.verification = finder.castView(view, R.id.forget_send, "field 'verification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // getVerification receives the clicked view and uses it to disable itself and to post the
        // countdown.
        target.getVerification(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_verification, "field 'verifyEdt'");
    target.verifyEdt = finder.castView(view, R.id.forget_verification, "field 'verifyEdt'");
    // resetOnClick, otherOnClick and toLogin take no argument, so the clicked view is dropped.
    view = finder.findRequiredView(source, R.id.forget_button, "method 'resetOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetOnClick();
      }
    });
    // Taps on the background go to otherOnClick, which clears focus from the input fields.
    view = finder.findRequiredView(source, R.id.forget_all_view_bg, "method 'otherOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.to_login, "method 'toLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phoneEdt = null;
    target.passwordEdt = null;
    target.verification = null;
    target.verifyEdt = null;
  }
}
