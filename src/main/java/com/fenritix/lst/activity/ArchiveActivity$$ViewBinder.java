/*
 * Generated view binding for the archive detail screen. bind fills fifteen fields of the target
 * with required views from the source, each cast to the field's type. It then attaches a debounced
 * click listener to three buttons, and all of them call archiveOnClick. unbind nulls the fields
 * again, while the button listeners are left in place because no field refers to them.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class ArchiveActivity$$ViewBinder<T extends ArchiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If the layout lacks any id, findRequiredView throws, naming the field or method given in the
   * last argument. The layout must therefore contain all eighteen ids used here.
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
    view = finder.findRequiredView(source, R.id.photo_list, "field 'groupBg'");
    target.groupBg = finder.castView(view, R.id.photo_list, "field 'groupBg'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title, "field 'titleText'");
    // The three buttons are looked up only to attach listeners and are not stored in the target.
    view = finder.findRequiredView(source, R.id.archive_success_btn, "method 'archiveOnClick'");
    // A click that arrives right after another is ignored until clicks are re-enabled on the main
    // thread, so a quick double tap runs archiveOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.archiveOnClick(p0);
      }
    });
    // Uses the same handler as the success button, and archiveOnClick tells the buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.archive_urge_btn, "method 'archiveOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.archiveOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.archive_refund, "method 'archiveOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.archiveOnClick(p0);
      }
    });
  }

  /**
   * Clears the fifteen fields bound above, and the button listeners stay attached.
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
    target.titleText = null;
  }
}
