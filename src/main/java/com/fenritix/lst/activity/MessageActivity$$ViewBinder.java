/*
 * Connects MessageActivity's mRecyclerView and swipeBg fields to the views with ids message_list
 * and swipe. bind looks up each view in the source, which fails if the view is absent, and then
 * casts it to the field's type.
 */
package com.fenritix.lst.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenritix.lst.R;

public class MessageActivity$$ViewBinder<T extends com.fenritix.lst.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.message_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.message_list, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeBg'");
        target.swipeBg = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeBg'");
    }

    /**
     * After this, both fields stay null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.swipeBg = null;
    }
}
