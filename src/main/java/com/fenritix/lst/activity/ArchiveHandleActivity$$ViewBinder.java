/*
 * Connects ArchiveHandleActivity's annotated view fields and its submit click handler to the
 * inflated layout, and clears those fields again. bind looks up each required view by resource id
 * and casts it to the field's declared type, while unbind reverses only the field assignments. A
 * field read after unbind is null, so bind has to run again before the views are used.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ArchiveHandleActivity$$ViewBinder<T extends ArchiveHandleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking any of these ids makes bind
   * fail at once instead of leaving a null field. The quoted text names the field or method in
   * that failure message. castView takes its target type from the field being assigned, so a view
   * of an incompatible class also fails here, at binding time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoGrid'");
    target.photoGrid = finder.castView(view, R.id.photo_list, "field 'photoGrid'");
    view = finder.findRequiredView(source, R.id.archive_type, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.archive_type, "field 'typeText'");
    view = finder.findRequiredView(source, R.id.archive_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.archive_money, "field 'moneyText'");
    view = finder.findRequiredView(source, R.id.archive_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.archive_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.archive_region, "field 'regionText'");
    target.regionText = finder.castView(view, R.id.archive_region, "field 'regionText'");
    view = finder.findRequiredView(source, R.id.archive_content, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.archive_content, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.archive_format, "field 'formatText'");
    target.formatText = finder.castView(view, R.id.archive_format, "field 'formatText'");
    view = finder.findRequiredView(source, R.id.archive_address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.archive_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.archive_tel, "field 'telText'");
    target.telText = finder.castView(view, R.id.archive_tel, "field 'telText'");
    view = finder.findRequiredView(source, R.id.archive_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.archive_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.archive_company_input, "field 'companyEdt'");
    target.companyEdt = finder.castView(view, R.id.archive_company_input, "field 'companyEdt'");
    view = finder.findRequiredView(source, R.id.archive_num_input, "field 'postEdt'");
    target.postEdt = finder.castView(view, R.id.archive_num_input, "field 'postEdt'");
    view = finder.findRequiredView(source, R.id.archive_input_bg, "field 'inputBg'");
    target.inputBg = finder.castView(view, R.id.archive_input_bg, "field 'inputBg'");
    view = finder.findRequiredView(source, R.id.img_upload_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_upload_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title, "field 'titleText'");
    // The submit button gets no field; it is looked up only to attach the listener.
    // DebouncingOnClickListener drops rapid repeat clicks, and handleOnClick adds its own isUpdata
    // guard on top of that.
    view = finder.findRequiredView(source, R.id.archive_handle_btn, "method 'handleOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleOnClick(
          );
        }
      });
  }

  /**
   * Only the fifteen bound fields are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.photoGrid = null;
    target.typeText = null;
    target.moneyText = null;
    target.timeText = null;
    target.regionText = null;
    target.contentText = null;
    target.formatText = null;
    target.addressText = null;
    target.telText = null;
    target.nameText = null;
    target.companyEdt = null;
    target.postEdt = null;
    target.inputBg = null;
    target.imgBg = null;
    target.titleText = null;
  }
}
