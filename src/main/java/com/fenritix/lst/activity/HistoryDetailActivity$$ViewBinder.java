/*
 * Binds the fifteen views of the history detail layout to the matching fields of
 * HistoryDetailActivity by resource id, and releases them again. bind looks up each required view
 * in source, casts it to the field's declared type and stores it on the target. unbind sets the
 * same fields back to null so the activity stops holding the views. bind can only succeed once the
 * layout holding all these ids is in place.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenritix.lst.R;
import com.fenritix.lst.views.GridViewForScrollView;

public class HistoryDetailActivity$$ViewBinder<T extends com.fenritix.lst.activity.HistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view by id and then casts it to the field's type. The quoted
   * field description is the text ButterKnife puts in its exception when an id is missing from the
   * layout or the view's type does not match the field.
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
    view = finder.findRequiredView(source, R.id.archive_post_num, "field 'postText'");
    target.postText = finder.castView(view, R.id.archive_post_num, "field 'postText'");
    view = finder.findRequiredView(source, R.id.archive_company, "field 'companyText'");
    target.companyText = finder.castView(view, R.id.archive_company, "field 'companyText'");
    view = finder.findRequiredView(source, R.id.archive_tel, "field 'telText'");
    target.telText = finder.castView(view, R.id.archive_tel, "field 'telText'");
    view = finder.findRequiredView(source, R.id.archive_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.archive_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.img_show_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_show_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.company_text_bg, "field 'companyBg'");
    target.companyBg = finder.castView(view, R.id.company_text_bg, "field 'companyBg'");
    // The photo grid under photo_list is stored in groupBg. The activity later gives it a
    // PhotoAdapter, so this binding has to be done before that adapter is set.
    view = finder.findRequiredView(source, R.id.photo_list, "field 'groupBg'");
    target.groupBg = finder.castView(view, R.id.photo_list, "field 'groupBg'");
    view = finder.findRequiredView(source, R.id.evaluate_content_txt, "field 'evaluateContentTxt'");
    target.evaluateContentTxt = finder.castView(view, R.id.evaluate_content_txt, "field 'evaluateContentTxt'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order. After this call any use of
   * these fields by the target would meet null.
   */
  @Override public void unbind(T target) {
    target.typeText = null;
    target.moneyText = null;
    target.timeText = null;
    target.regionText = null;
    target.contentText = null;
    target.formatText = null;
    target.addressText = null;
    target.postText = null;
    target.companyText = null;
    target.telText = null;
    target.nameText = null;
    target.imgBg = null;
    target.companyBg = null;
    target.groupBg = null;
    target.evaluateContentTxt = null;
  }
}
