/*
 * Ties ChangeOrganizationActivity to its layout. bind looks up each required view in the given
 * source, casts it into the target's fields, and attaches click listeners that forward to the
 * target's handler methods. unbind clears those fields again.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ChangeOrganizationActivity$$ViewBinder<T extends com.fenritix.lst.activity.ChangeOrganizationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so binding stops at
    // the first id the layout lacks.
    view = finder.findRequiredView(source, R.id.institute_txt, "field 'instituteTxt'");
    target.instituteTxt = finder.castView(view, R.id.institute_txt, "field 'instituteTxt'");
    view = finder.findRequiredView(source, R.id.change_organization_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.change_organization_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'clickSave'");
    // The debouncing wrapper collapses a quick double tap into one clickSave call, so one gesture
    // cannot send the update twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickSave(p0);
      }
    });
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
    // Only the fields are nulled; the listeners set in bind stay attached to their views.
    target.instituteTxt = null;
    target.nameText = null;
  }
}
