/*
 * Connects DemandFragment's annotated fields and click handlers to the views of an inflated
 * layout. bind looks up each id in source through the ButterKnife finder and stores the cast view
 * in the matching target field. For ids tied to a method, it also attaches a
 * DebouncingOnClickListener that forwards the click. unbind later drops the field references. bind
 * must run on the fragment's root view before any of those fields are read, and a missing id makes
 * findRequiredView fail with the given description.
 */
package com.fenritix.lst.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class DemandFragment$$ViewBinder<T extends DemandFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. The description string names the field or method,
   * so a failed lookup or cast reports which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.demand_need_bg, "field 'needGroup'");
    target.needGroup = finder.castView(view, R.id.demand_need_bg, "field 'needGroup'");
    view = finder.findRequiredView(source, R.id.demand_need_urgent, "field 'needBtn'");
    target.needBtn = finder.castView(view, R.id.demand_need_urgent, "field 'needBtn'");
    view = finder.findRequiredView(source, R.id.demand_dont_need, "field 'notNeedBtn'");
    target.notNeedBtn = finder.castView(view, R.id.demand_dont_need, "field 'notNeedBtn'");
    // This view is both stored in a field and made clickable, so one lookup serves the field and
    // the selectOnClick listener. The city, county and record labels and both check boxes follow
    // the same pattern.
    view = finder.findRequiredView(source, R.id.province_select, "field 'provinceText' and method 'selectOnClick'");
    target.provinceText = finder.castView(view, R.id.province_select, "field 'provinceText'");
    // The debouncing listener filters rapid repeat clicks before it calls selectOnClick with the
    // clicked view, and the fragment then switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_select, "field 'cityText' and method 'selectOnClick'");
    target.cityText = finder.castView(view, R.id.city_select, "field 'cityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.county_select, "field 'countyText' and method 'selectOnClick'");
    target.countyText = finder.castView(view, R.id.county_select, "field 'countyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_select, "field 'recordText' and method 'selectOnClick'");
    target.recordText = finder.castView(view, R.id.record_select, "field 'recordText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.demand_electron, "field 'electronBtn' and method 'selectOnClick'");
    target.electronBtn = finder.castView(view, R.id.demand_electron, "field 'electronBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.demand_paper, "field 'paperBtn' and method 'selectOnClick'");
    target.paperBtn = finder.castView(view, R.id.demand_paper, "field 'paperBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.demand_address, "field 'addressEdt'");
    target.addressEdt = finder.castView(view, R.id.demand_address, "field 'addressEdt'");
    view = finder.findRequiredView(source, R.id.demand_content, "field 'contentEdt'");
    target.contentEdt = finder.castView(view, R.id.demand_content, "field 'contentEdt'");
    view = finder.findRequiredView(source, R.id.demand_name, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.demand_name, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.demand_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.demand_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.demand_company, "field 'companyEdt'");
    target.companyEdt = finder.castView(view, R.id.demand_company, "field 'companyEdt'");
    // check_bg has no field. It is looked up only to attach selectOnClick, which for this id only
    // clears the text fields' focus.
    view = finder.findRequiredView(source, R.id.check_bg, "method 'selectOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOnClick(p0);
      }
    });
    // demand_btn also has no field, and its listener calls demandOnClick without passing the view.
    view = finder.findRequiredView(source, R.id.demand_btn, "method 'demandOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.demandOnClick();
      }
    });
  }

  /**
   * Nulls all fourteen view fields but leaves the click listeners on the views. check_bg and
   * demand_btn had no field, so there is nothing to clear for them.
   */
  @Override public void unbind(T target) {
    target.needGroup = null;
    target.needBtn = null;
    target.notNeedBtn = null;
    target.provinceText = null;
    target.cityText = null;
    target.countyText = null;
    target.recordText = null;
    target.electronBtn = null;
    target.paperBtn = null;
    target.addressEdt = null;
    target.contentEdt = null;
    target.nameEdt = null;
    target.phoneEdt = null;
    target.companyEdt = null;
  }
}
