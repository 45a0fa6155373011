/*
 * Connects RecommendActivity's layout to the activity. bind finds each required view by id and
 * stores the image view and code text view in the target's fields. It then gives the three share
 * icons debounced click listeners, and each one calls shareOnClick with the tapped view. unbind
 * clears only the two fields and leaves the listeners on the views. bind must run after the layout
 * is set, because a missing required view makes the finder fail.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class RecommendActivity$$ViewBinder<T extends com.fenritix.lst.activity.RecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_img, "field 'recommendImg'");
    target.recommendImg = finder.castView(view, R.id.recommend_img, "field 'recommendImg'");
    view = finder.findRequiredView(source, R.id.recommend_cd_txt, "field 'recommendCdTxt'");
    target.recommendCdTxt = finder.castView(view, R.id.recommend_cd_txt, "field 'recommendCdTxt'");
    // The description string only names what the lookup was for, and appears in the finder's error
    // message if the id is absent.
    view = finder.findRequiredView(source, R.id.qq_img, "method 'shareOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_img, "method 'shareOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moments_img, "method 'shareOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.recommendImg = null;
    target.recommendCdTxt = null;
  }
}
