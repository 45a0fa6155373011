/*
 * Connects the pay button, the two payment-method checkboxes and the name and price labels of the
 * inflated layout to the matching SearchPayActivity fields, and nulls them all on unbind. Each
 * lookup uses findRequiredView, so a layout lacking one of these ids fails during binding rather
 * than later.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class SearchPayActivity$$ViewBinder<T extends SearchPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payOnClick'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // The pay button's clicks reach payOnClick through a debouncing listener, so taps landing in
    // quick succession trigger it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_weixin_check, "field 'weixinCheck'");
    target.weixinCheck = finder.castView(view, R.id.pay_weixin_check, "field 'weixinCheck'");
    view = finder.findRequiredView(source, R.id.pay_ali_check, "field 'aliCheck'");
    target.aliCheck = finder.castView(view, R.id.pay_ali_check, "field 'aliCheck'");
    view = finder.findRequiredView(source, R.id.search_pay_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.search_pay_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.search_pay_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.search_pay_price, "field 'priceText'");
  }

  @Override public void unbind(T target) {
    target.payBtn = null;
    target.weixinCheck = null;
    target.aliCheck = null;
    target.nameText = null;
    target.priceText = null;
  }
}
