/*
 * Attaches ChangeEmailActivity to its views. bind finds the email list, the text field and the
 * container around the list by id, and casts each into its field, failing with the quoted name if
 * one is missing. The background view only gets a debouncing listener that calls clearOnClick.
 * unbind clears the three fields.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ChangeEmailActivity$$ViewBinder<T extends com.fenritix.lst.activity.ChangeEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.email_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.email_edtxt, "field 'emailTxt'");
    target.emailTxt = finder.castView(view, R.id.email_edtxt, "field 'emailTxt'");
    view = finder.findRequiredView(source, R.id.email_bg, "field 'emailBg'");
    target.emailBg = finder.castView(view, R.id.email_bg, "field 'emailBg'");
    view = finder.findRequiredView(source, R.id.layout_bg, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.emailTxt = null;
    target.emailBg = null;
  }
}
