/*
 * Wires RegisterActivity's layout to the activity. bind stores the five text fields, the agreement
 * checkbox and the send button in the target's fields, then attaches debounced click listeners.
 * The send button calls getVerification. The register button, login link and agreement link call
 * registerOnClick. The background view calls registerOnClick and then allViewOnClick. unbind nulls
 * the seven fields and leaves the listeners on the views.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class RegisterActivity$$ViewBinder<T extends com.fenritix.lst.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_email, "field 'emailEdt'");
    target.emailEdt = finder.castView(view, R.id.register_email, "field 'emailEdt'");
    view = finder.findRequiredView(source, R.id.register_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.register_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'passwordEdt'");
    target.passwordEdt = finder.castView(view, R.id.register_password, "field 'passwordEdt'");
    view = finder.findRequiredView(source, R.id.register_verification, "field 'verifyEdt'");
    target.verifyEdt = finder.castView(view, R.id.register_verification, "field 'verifyEdt'");
    view = finder.findRequiredView(source, R.id.register_recommend, "field 'recommendEdt'");
    target.recommendEdt = finder.castView(view, R.id.register_recommend, "field 'recommendEdt'");
    view = finder.findRequiredView(source, R.id.register_agree, "field 'agreeBtn'");
    target.agreeBtn = finder.castView(view, R.id.register_agree, "field 'agreeBtn'");
    // One lookup serves both the field and the listener, so the description names both uses for
    // the finder's error message.
    view = finder.findRequiredView(source, R.id.register_send, "field 'verification' and method 'getVerification'");
    target.verification = finder.castView(view, R.id.register_send, "field 'verification'");
    // The listener passes on the clicked view, which getVerification disables for the length of
    // its countdown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVerification(p0);
      }
    });
    // The three ids bound here share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.register_btn, "method 'registerOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_login, "method 'registerOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_consent, "method 'registerOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerOnClick(p0);
      }
    });
    // Both methods run on each background tap, in this order. registerOnClick first clears focus
    // from the text fields, then allViewOnClick hides the keyboard.
    view = finder.findRequiredView(source, R.id.register_all_view_bg, "method 'registerOnClick' and method 'allViewOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerOnClick(p0);
        target.allViewOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.emailEdt = null;
    target.phoneEdt = null;
    target.passwordEdt = null;
    target.verifyEdt = null;
    target.recommendEdt = null;
    target.agreeBtn = null;
    target.verification = null;
  }
}
