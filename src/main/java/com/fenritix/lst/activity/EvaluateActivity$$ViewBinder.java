/*
 * Binds EvaluateActivity's message box, character counter and three rating bars to their views by
 * id through ButterKnife's Finder, and sends clicks on the evaluate button to evaluateOnClick. The
 * button is looked up only to attach its listener and has no field, so unbind clears just the five
 * bound fields.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup reports an error naming the quoted field when the id is absent, so the
    // layout must hold all six ids.
    view = finder.findRequiredView(source, R.id.message_input, "field 'messageEdt'");
    target.messageEdt = finder.castView(view, R.id.message_input, "field 'messageEdt'");
    view = finder.findRequiredView(source, R.id.message_num, "field 'messageNum'");
    target.messageNum = finder.castView(view, R.id.message_num, "field 'messageNum'");
    view = finder.findRequiredView(source, R.id.evaluate_velocity, "field 'velocityBar'");
    target.velocityBar = finder.castView(view, R.id.evaluate_velocity, "field 'velocityBar'");
    view = finder.findRequiredView(source, R.id.evaluate_quality, "field 'qualityBar'");
    target.qualityBar = finder.castView(view, R.id.evaluate_quality, "field 'qualityBar'");
    view = finder.findRequiredView(source, R.id.evaluate_attitude, "field 'attitudeBar'");
    target.attitudeBar = finder.castView(view, R.id.evaluate_attitude, "field 'attitudeBar'");
    // Only the method is named here, so the view is used for the listener and is never cast or
    // stored.
    view = finder.findRequiredView(source, R.id.evaluate_btn, "method 'evaluateOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // evaluateOnClick takes no argument, so the clicked view p0 is dropped.
        target.evaluateOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.messageEdt = null;
    target.messageNum = null;
    target.velocityBar = null;
    target.qualityBar = null;
    target.attitudeBar = null;
  }
}
