package com.fenritix.lst.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures every item itself, so a RecyclerView whose size is
 * wrap_content (in a popup or a ScrollView) takes the size of all its rows. Within an AT_MOST
 * limit the list is cut to the limit and scrolls; an EXACTLY size is kept as given.
 */
public class LstLinearLayoutManager extends LinearLayoutManager {

    private final Rect mInsets = new Rect();

    public LstLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Off, so the RecyclerView takes the size onMeasure sets.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean vertical = getOrientation() == VERTICAL;
        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            if (view == null) {
                continue;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, mInsets);
            int horizontalUsed = getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin
                    + mInsets.left + mInsets.right;
            int verticalUsed = getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin
                    + mInsets.top + mInsets.bottom;
            // Rows are free along the scrolling direction and bounded by the list across it.
            int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unbounded, horizontalUsed, p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(vertical ? unbounded : heightSpec, verticalUsed, p.height);
            view.measure(childWidthSpec, childHeightSpec);
            int childWidth = view.getMeasuredWidth() + p.leftMargin + p.rightMargin + mInsets.left + mInsets.right;
            int childHeight = view.getMeasuredHeight() + p.topMargin + p.bottomMargin + mInsets.top + mInsets.bottom;
            if (vertical) {
                width = Math.max(width, childWidth);
                height += childHeight;
            } else {
                width += childWidth;
                height = Math.max(height, childHeight);
            }
            recycler.recycleView(view);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolve(width, widthMode, widthSize), resolve(height, heightMode, heightSize));
    }

    private static int resolve(int size, int mode, int specSize) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return specSize;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, specSize);
            default:
                return size;
        }
    }
}
