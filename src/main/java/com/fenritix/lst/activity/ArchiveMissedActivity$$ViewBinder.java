/*
 * Wires ArchiveMissedActivity's annotated view fields to the views in its inflated layout, and
 * clears them again. bind looks up each id in the source and casts the view into the matching
 * field. unbind sets the same nine fields back to null, so the activity no longer holds the views.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class ArchiveMissedActivity$$ViewBinder<T extends ArchiveMissedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent, so every id
   * listed here must exist in the layout being bound. castView then checks the view against the
   * field's declared type, which is a LinearLayout for moneyBg and a TextView for the rest.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.archive_money_bg, "field 'moneyBg'");
    target.moneyBg = finder.castView(view, R.id.archive_money_bg, "field 'moneyBg'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title, "field 'titleText'");
  }

  /**
   * Must clear exactly the fields that bind assigns. A field added to bind but not nulled here
   * would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.typeText = null;
    target.moneyText = null;
    target.timeText = null;
    target.regionText = null;
    target.contentText = null;
    target.formatText = null;
    target.addressText = null;
    target.moneyBg = null;
    target.titleText = null;
  }
}
