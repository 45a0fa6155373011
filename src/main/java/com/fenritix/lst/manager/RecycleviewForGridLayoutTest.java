package com.fenritix.lst.manager;

import android.graphics.Rect;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * A StaggeredGridLayoutManager for a list placed inside a ScrollView: the list takes the height
 * of all its rows (wrap_content) plus extraHeight pixels of room under the last row, and leaves
 * vertical scrolling to the ScrollView.
 */
public class RecycleviewForGridLayoutTest extends StaggeredGridLayoutManager {

    private int mExtraHeight;

    /**
     * spanCount columns (or rows) in the given orientation; extraHeight in pixels is added under
     * the content when the list wraps it.
     */
    public RecycleviewForGridLayoutTest(int spanCount, int orientation, int extraHeight) {
        super(spanCount, orientation);
        mExtraHeight = extraHeight;
    }

    /**
     * Called with the bounds of the laid-out rows when the list wraps its content.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        Rect bounds = new Rect(childrenBounds);
        if (getItemCount() > 0 && View.MeasureSpec.getMode(hSpec) != View.MeasureSpec.EXACTLY) {
            bounds.bottom += mExtraHeight;
        }
        super.setMeasuredDimension(bounds, wSpec, hSpec);
    }

    /**
     * The list shows every row, so the enclosing ScrollView does all vertical scrolling.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
