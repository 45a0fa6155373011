/*
 * Connects UserInfoActivity to its layout: bind looks up each view by id in the source, stores six
 * of them in the activity's package-visible fields and gives eleven clickable views a listener
 * that forwards to userOnClick, while unbind drops the stored references. UserInfoActivity reaches
 * bind through ButterKnife.bind(this) right after setContentView, so every view must already be
 * inflated by then. The type parameter lets the same binder serve UserInfoActivity or any subclass
 * of it.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritix.lst.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView throws an exception quoting the given
   * description (for example "field 'orderCntTxt'") when the id is absent, so a layout missing any
   * of these ids cannot be bound at all. The target is final because the anonymous listeners
   * capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_document_cnt_txt, "field 'sendDocumentCntTxt'");
    target.sendDocumentCntTxt = finder.castView(view, R.id.send_document_cnt_txt, "field 'sendDocumentCntTxt'");
    // The header image both fills a field and takes clicks, so its description names the field and
    // the method together.
    view = finder.findRequiredView(source, R.id.user_header_img, "field 'userHeaderImg' and method 'userOnClick'");
    target.userHeaderImg = finder.castView(view, R.id.user_header_img, "field 'userHeaderImg'");
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap does not open two dialogs or screens. Each listener passes the clicked view
    // on, so userOnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_cnt_txt, "field 'orderCntTxt'");
    target.orderCntTxt = finder.castView(view, R.id.order_cnt_txt, "field 'orderCntTxt'");
    view = finder.findRequiredView(source, R.id.real_name_txt, "field 'realNameTxt'");
    target.realNameTxt = finder.castView(view, R.id.real_name_txt, "field 'realNameTxt'");
    view = finder.findRequiredView(source, R.id.user_message, "field 'userMessage' and method 'userOnClick'");
    target.userMessage = finder.castView(view, R.id.user_message, "field 'userMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_ad_txt, "field 'versionAdTxt'");
    target.versionAdTxt = finder.castView(view, R.id.version_ad_txt, "field 'versionAdTxt'");
    // From here on the views are looked up only to attach a listener; they get no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_customer_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_about_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_my_info_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_button_top, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_archive_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_order_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_collect_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_recommend_bg, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_out_login_btn, "method 'userOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userOnClick(p0);
      }
    });
  }

  /**
   * Clears only the six fields set in bind so the activity stops referencing those views; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.sendDocumentCntTxt = null;
    target.userHeaderImg = null;
    target.orderCntTxt = null;
    target.realNameTxt = null;
    target.userMessage = null;
    target.versionAdTxt = null;
  }
}
