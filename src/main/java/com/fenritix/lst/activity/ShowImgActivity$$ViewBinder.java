/*
 * Looks up the show_img image view in the inflated layout, fails binding if it is absent, stores
 * it in showImg and clears that field on unbind.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritix.lst.R;

public class ShowImgActivity$$ViewBinder<T extends ShowImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_img, "field 'showImg'");
    target.showImg = finder.castView(view, R.id.show_img, "field 'showImg'");
  }

  @Override public void unbind(T target) {
    target.showImg = null;
  }
}
