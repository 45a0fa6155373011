/*
 * Attaches click handling to five views of MyInfoActivity. Each required id gets a
 * DebouncingOnClickListener that forwards the clicked view to MyInfoOnClick, which picks the
 * screen to open. bind fails if any of the five views is missing from the source. No fields are
 * assigned, so unbind has nothing to clear.
 */
package com.fenritix.lst.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenritix.lst.R;

public class MyInfoActivity$$ViewBinder<T extends com.fenritix.lst.activity.MyInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.change_phone_num, "method 'MyInfoOnClick'");
        // DebouncingOnClickListener ignores a further click until the first has been handled, so
        // rapid taps do not run MyInfoOnClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.MyInfoOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.change_ali_account, "method 'MyInfoOnClick'");
        view.setOnClickListener(
                    new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.MyInfoOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.change_organization, "method 'MyInfoOnClick'");
        view.setOnClickListener(
                    new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.MyInfoOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.change_email, "method 'MyInfoOnClick'");
        view.setOnClickListener(
                    new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.MyInfoOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.change_range, "method 'MyInfoOnClick'");
        view.setOnClickListener(
                    new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.MyInfoOnClick(p0);
            }
        });
    }

    /**
     * Empty because bind stores no view references on the target.
     */
    @Override public void unbind(T target) {
    }
}
