package com.fenritix.lst.manager;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Even spacing for a grid of items: space pixels between neighbouring columns, none at the outer
 * edges, and space pixels under every item. With two columns and 30, each item gets 15 on its
 * inner side.
 */
public class JudicialItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public JudicialItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (!params.isFullSpan()) {
                spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
                spanIndex = Math.max(0, params.getSpanIndex());
            }
        } else if (lp instanceof GridLayoutManager.LayoutParams && manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            spanIndex = Math.max(0, ((GridLayoutManager.LayoutParams) lp).getSpanIndex());
        }
        outRect.left = space * spanIndex / spanCount;
        outRect.right = space - space * (spanIndex + 1) / spanCount;
        outRect.top = 0;
        outRect.bottom = space;
    }
}
