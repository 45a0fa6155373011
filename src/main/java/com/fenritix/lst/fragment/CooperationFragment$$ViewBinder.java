/*
 * Fills CooperationFragment's six EditText fields and its submit button from views found by id,
 * and wires clicks to the fragment's methods. The button goes to cooperationOnClick. The
 * background, the labels and the intro label background all go to clearOnClick. These eight views
 * are looked up only to attach listeners and are not stored. Every listener is a
 * DebouncingOnClickListener, which ignores a second tap that lands while the first is still being
 * handled.
 */
package com.fenritix.lst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class CooperationFragment$$ViewBinder<T extends CooperationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_input, "field 'contentEdt'");
    target.contentEdt = finder.castView(view, R.id.content_input, "field 'contentEdt'");
    view = finder.findRequiredView(source, R.id.intro_input, "field 'introEdt'");
    target.introEdt = finder.castView(view, R.id.intro_input, "field 'introEdt'");
    view = finder.findRequiredView(source, R.id.name_input, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.name_input, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_input, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.organization_input, "field 'organizationEdt'");
    target.organizationEdt = finder.castView(view, R.id.organization_input, "field 'organizationEdt'");
    view = finder.findRequiredView(source, R.id.email_input, "field 'emailEdt'");
    target.emailEdt = finder.castView(view, R.id.email_input, "field 'emailEdt'");
    // The description names both the field and the method, so an error for this id points at both.
    view = finder.findRequiredView(source, R.id.cooperation_btn, "field 'cooperationBtn' and method 'cooperationOnClick'");
    target.cooperationBtn = finder.castView(view, R.id.cooperation_btn, "field 'cooperationBtn'");
    // Submit taps are debounced, so a fast double tap sends one submission, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cooperationOnClick();
      }
    });
    // The tap area behind the form clears focus from every field.
    view = finder.findRequiredView(source, R.id.cooperation_bg, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    // Each label also clears focus, so tapping a label does not leave a field with the keyboard
    // up.
    view = finder.findRequiredView(source, R.id.content_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.intro_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.organization_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.email_lable, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
    // The last of the eight views sharing clearOnClick.
    view = finder.findRequiredView(source, R.id.intro_lable_bg, "method 'clearOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearOnClick();
      }
    });
  }

  /**
   * Only the seven stored fields are nulled. The click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.contentEdt = null;
    target.introEdt = null;
    target.nameEdt = null;
    target.phoneEdt = null;
    target.organizationEdt = null;
    target.emailEdt = null;
    target.cooperationBtn = null;
  }
}
