/*
 * Connects RegisterMoreActivity to its layout through Butter Knife. bind looks up each required
 * view by id, casts it into the matching field, and attaches debounced click listeners that
 * forward to the activity's OnClick(View) or btnOnClick(). unbind only clears the view fields
 * again; the listeners stay on their views.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class RegisterMoreActivity$$ViewBinder<T extends com.fenritix.lst.activity.RegisterMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails binding when the id is absent from source, and the quoted
   * text names the field or method in that failure message. The single local view is reused for
   * every lookup, so each listener is attached right after its own lookup and before the next one
   * overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_bg, "field 'selectBg'");
    target.selectBg = finder.castView(view, R.id.select_bg, "field 'selectBg'");
    view = finder.findRequiredView(source, R.id.register_info_province, "field 'selectProvince' and method 'OnClick'");
    target.selectProvince = finder.castView(view, R.id.register_info_province, "field 'selectProvince'");
    // DebouncingOnClickListener drops rapid repeat clicks. The clicked view is passed through so
    // OnClick can switch on its id, which lets the province and city fields share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_info_city, "field 'cityProvince' and method 'OnClick'");
    target.cityProvince = finder.castView(view, R.id.register_info_city, "field 'cityProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoGrid'");
    target.photoGrid = finder.castView(view, R.id.photo_list, "field 'photoGrid'");
    view = finder.findRequiredView(source, R.id.register_check_ali, "field 'aliBtn'");
    target.aliBtn = finder.castView(view, R.id.register_check_ali, "field 'aliBtn'");
    view = finder.findRequiredView(source, R.id.register_check_weixin, "field 'weixinBtn'");
    target.weixinBtn = finder.castView(view, R.id.register_check_weixin, "field 'weixinBtn'");
    view = finder.findRequiredView(source, R.id.register_name, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.register_name, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.register_account, "field 'accountEdt'");
    target.accountEdt = finder.castView(view, R.id.register_account, "field 'accountEdt'");
    view = finder.findRequiredView(source, R.id.register_organization, "field 'organizationEdt'");
    target.organizationEdt = finder.castView(view, R.id.register_organization, "field 'organizationEdt'");
    // These three ids have no field; they are looked up only so the shared OnClick listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.info_skip, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_login, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_more_all_bg, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    // The submit button calls btnOnClick() without the view, since that method takes no argument.
    view = finder.findRequiredView(source, R.id.register_more_btn, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnOnClick();
      }
    });
  }

  /**
   * Only the nine view fields are set to null here; click listeners set in bind remain attached to
   * their views.
   */
  @Override public void unbind(final T target) {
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
