/*
 * Binds InfoResetActivity's views. For each id, findRequiredView looks the view up in source,
 * castView casts it to the field's type, and some views get click listeners that forward to
 * OnClick or btnOnClick. bind must run before the activity reads any of these fields. unbind
 * clears the nine field references but leaves the listeners attached to the views.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class InfoResetActivity$$ViewBinder<T extends InfoResetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error message when the id is absent or the cast
    // fails; it does not affect binding.
    view = finder.findRequiredView(source, R.id.select_bg, "field 'selectBg'");
    target.selectBg = (LinearLayout) finder.castView(view, R.id.select_bg, "field 'selectBg'");
    view = finder.findRequiredView(source, R.id.register_info_province, "field 'selectProvince' and method 'OnClick'");
    target.selectProvince = (TextView) finder.castView(view, R.id.register_info_province, "field 'selectProvince'");
    // DebouncingOnClickListener is ButterKnife's click wrapper, so a burst of taps reaches doClick
    // once rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_info_city, "field 'cityProvince' and method 'OnClick'");
    target.cityProvince = (TextView) finder.castView(view, R.id.register_info_city, "field 'cityProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoGrid'");
    target.photoGrid = (GridView) finder.castView(view, R.id.photo_list, "field 'photoGrid'");
    view = finder.findRequiredView(source, R.id.register_check_ali, "field 'aliBtn'");
    target.aliBtn = (RadioButton) finder.castView(view, R.id.register_check_ali, "field 'aliBtn'");
    view = finder.findRequiredView(source, R.id.register_check_weixin, "field 'weixinBtn'");
    target.weixinBtn = (RadioButton) finder.castView(view, R.id.register_check_weixin, "field 'weixinBtn'");
    view = finder.findRequiredView(source, R.id.register_name, "field 'nameEdt'");
    target.nameEdt = (EditText) finder.castView(view, R.id.register_name, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.register_account, "field 'accountEdt'");
    target.accountEdt = (EditText) finder.castView(view, R.id.register_account, "field 'accountEdt'");
    view = finder.findRequiredView(source, R.id.register_organization, "field 'organizationEdt'");
    target.organizationEdt = (EditText) finder.castView(view, R.id.register_organization, "field 'organizationEdt'");
    // root_bg gets a listener but no field. Its clicks reach OnClick, where no case matches the
    // id, so the only effect is clearing focus from the three edit fields.
    view = finder.findRequiredView(source, R.id.root_bg, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // btnOnClick takes no argument, so the clicked view is dropped here, unlike the OnClick
    // forwards above.
    view = finder.findRequiredView(source, R.id.register_more_btn, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOnClick();
      }
    });
  }

  /**
   * Only the fields are nulled. Listeners set in bind stay on their views and still hold target.
   */
  @Override public void unbind(T target) {
    target.selectBg = null;
    target.selectProvince = null;
    target.cityProvince = null;
    target.photoGrid = null;
    target.aliBtn = null;
    target.weixinBtn = null;
    target.nameEdt = null;
    target.accountEdt = null;
    target.organizationEdt = null;
  }
}
