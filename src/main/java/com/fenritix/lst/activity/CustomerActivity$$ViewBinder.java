/*
 * Wires CustomerActivity's annotated fields to the views in its inflated layout through
 * ButterKnife's Finder, and routes clicks on the submit button to the activity's doClick. bind
 * must run before the activity touches these fields, and unbind sets all three back to null.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class CustomerActivity$$ViewBinder<T extends CustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the quoted field when the id is absent, so the
    // layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.message_input, "field 'messageEdt'");
    target.messageEdt = finder.castView(view, R.id.message_input, "field 'messageEdt'");
    view = finder.findRequiredView(source, R.id.message_num, "field 'messageNum'");
    target.messageNum = finder.castView(view, R.id.message_num, "field 'messageNum'");
    // The submit button is both a field and a click source, so this single lookup feeds the cast
    // below and the listener.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'doClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which limits
    // repeated taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.messageEdt = null;
    target.messageNum = null;
    target.submitBtn = null;
  }
}
