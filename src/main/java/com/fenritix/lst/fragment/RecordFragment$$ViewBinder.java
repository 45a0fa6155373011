/*
 * Binds RecordFragment's three tab labels, three underline views, the pager, the dot view and a
 * missed-tab background to the fragment, and sends clicks on the demand label, the received label
 * and the missed background to btnOnClick. The missed label has no click listener of its own; its
 * page is reached through the background view. unbind sets every stored field back to null.
 */
package com.fenritix.lst.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class RecordFragment$$ViewBinder<T extends com.fenritix.lst.fragment.RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_demand, "field 'demandBtn' and method 'btnOnClick'");
    target.demandBtn = finder.castView(view, R.id.record_demand, "field 'demandBtn'");
    // Wrapped in DebouncingOnClickListener, so a second tap that comes right after the first is
    // dropped before it reaches btnOnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_received, "field 'receivedBtn' and method 'btnOnClick'");
    target.receivedBtn = finder.castView(view, R.id.record_received, "field 'receivedBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_missed, "field 'missedBtn'");
    target.missedBtn = finder.castView(view, R.id.record_missed, "field 'missedBtn'");
    view = finder.findRequiredView(source, R.id.record_demand_line, "field 'demandLine'");
    // The underline views are stored as plain View, so no cast is needed.
    target.demandLine = view;
    view = finder.findRequiredView(source, R.id.record_received_line, "field 'receivedLine'");
    target.receivedLine = view;
    view = finder.findRequiredView(source, R.id.record_missed_line, "field 'missedLine'");
    target.missedLine = view;
    view = finder.findRequiredView(source, R.id.record_tab, "field 'recordLayout'");
    target.recordLayout = finder.castView(view, R.id.record_tab, "field 'recordLayout'");
    view = finder.findRequiredView(source, R.id.new_dot, "field 'dotView'");
    target.dotView = view;
    // This view is only a click target and is not stored in any field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.record_missed_bg, "method 'btnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnOnClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.demandBtn = null;
    target.receivedBtn = null;
    target.missedBtn = null;
    target.demandLine = null;
    target.receivedLine = null;
    target.missedLine = null;
    target.recordLayout = null;
    target.dotView = null;
  }
}
