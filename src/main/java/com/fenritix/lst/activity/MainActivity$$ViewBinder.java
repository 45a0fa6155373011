/*
 * Connects MainActivity to its layout. bind finds the call image, the four tab radio buttons and
 * their radio group, casts each to its field's type and stores it in the activity. Only the call
 * image gets a click listener, which forwards to callOnClick. The tabs are driven by the group's
 * checked-change listener set in MainActivity. Any missing id makes findRequiredView fail at bind
 * time.
 */
package com.fenritix.lst.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The call image is bound both as a field and as a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tab_call, "field 'chatTab' and method 'callOnClick'");
    target.chatTab = finder.castView(view, R.id.tab_call, "field 'chatTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_entrust, "field 'entrustTab'");
    target.entrustTab = finder.castView(view, R.id.tab_entrust, "field 'entrustTab'");
    view = finder.findRequiredView(source, R.id.tab_law, "field 'lawTab'");
    target.lawTab = finder.castView(view, R.id.tab_law, "field 'lawTab'");
    view = finder.findRequiredView(source, R.id.tab_yellow, "field 'judicialTab'");
    target.judicialTab = finder.castView(view, R.id.tab_yellow, "field 'judicialTab'");
    view = finder.findRequiredView(source, R.id.tab_help, "field 'cooperationTab'");
    target.cooperationTab = finder.castView(view, R.id.tab_help, "field 'cooperationTab'");
    view = finder.findRequiredView(source, R.id.tab_bg, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.tab_bg, "field 'radioGroup'");
  }

  @Override
  public void unbind(T target) {
    target.chatTab = null;
    target.entrustTab = null;
    target.lawTab = null;
    target.judicialTab = null;
    target.cooperationTab = null;
    target.radioGroup = null;
  }
}
