/*
 * Connects LoginActivity to its layout. bind finds the username and password fields and stores
 * them in the activity. It then attaches click listeners that pass the login, register, forget and
 * background taps to the matching activity methods. Every lookup goes through findRequiredView, so
 * a layout missing any of these ids fails at bind time rather than later. unbind clears only the
 * two field references; the click listeners stay on the views.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_username, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.login_username, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'psdEdt'");
    target.psdEdt = finder.castView(view, R.id.login_password, "field 'psdEdt'");
    view = finder.findRequiredView(source, R.id.login_btn, "method 'loginOnClick'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so rapid repeated taps reach loginOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'registerOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget, "method 'forgetOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.nameEdt = null;
    target.psdEdt = null;
  }
}
