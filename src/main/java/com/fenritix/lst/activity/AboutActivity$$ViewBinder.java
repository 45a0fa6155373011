/*
 * Generated view binding for the about screen: bind looks up three required views in the source by
 * resource id and casts each into the matching field of the target. unbind clears those same
 * fields so the activity no longer holds the views.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_con_text, "field 'conText'");
    target.conText = finder.castView(view, R.id.about_con_text, "field 'conText'");
    view = finder.findRequiredView(source, R.id.version_ad_txt, "field 'versionAdTxt'");
    target.versionAdTxt = finder.castView(view, R.id.version_ad_txt, "field 'versionAdTxt'");
    view = finder.findRequiredView(source, R.id.about_company_text, "field 'companyText'");
    target.companyText = finder.castView(view, R.id.about_company_text, "field 'companyText'");
  }

  /**
   * Kept in step with bind, so every field assigned there is set back to null here.
   */
  @Override public void unbind(T target) {
    target.conText = null;
    target.versionAdTxt = null;
    target.companyText = null;
  }
}
