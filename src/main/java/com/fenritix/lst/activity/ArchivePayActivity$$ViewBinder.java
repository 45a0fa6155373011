/*
 * Connects ArchivePayActivity's annotated fields to its layout and routes taps on the pay button
 * to payOnClick. bind resolves eleven required views by id and casts each one to its field's type.
 * unbind nulls those same eleven fields. The click listener is set on the view itself, and unbind
 * does not remove it.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ArchivePayActivity$$ViewBinder<T extends ArchivePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if its id is missing from the bound layout.
    view = finder.findRequiredView(source, R.id.archive_type, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.archive_type, "field 'typeText'");
    // Here moneyText is bound to pay_price, whereas the detail screen's binder uses archive_money.
    view = finder.findRequiredView(source, R.id.pay_price, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.pay_price, "field 'moneyText'");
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
    // The description names both the field and the click method, so a missing pay_btn is reported
    // against both of them.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payOnClick'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // DebouncingOnClickListener ignores clicks that arrive too quickly after one it has just
    // handled, so a fast double tap does not call payOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_weixin_check, "field 'weixinCheck'");
    target.weixinCheck = finder.castView(view, R.id.pay_weixin_check, "field 'weixinCheck'");
    view = finder.findRequiredView(source, R.id.pay_ali_check, "field 'aliCheck'");
    target.aliCheck = finder.castView(view, R.id.pay_ali_check, "field 'aliCheck'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title, "field 'titleText'");
  }

  /**
   * Only the fields are reset; the pay button keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.typeText = null;
    target.moneyText = null;
    target.timeText = null;
    target.regionText = null;
    target.contentText = null;
    target.formatText = null;
    target.addressText = null;
    target.payBtn = null;
    target.weixinCheck = null;
    target.aliCheck = null;
    target.titleText = null;
  }
}
