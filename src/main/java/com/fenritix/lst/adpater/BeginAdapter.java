package com.fenritix.lst.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的适配器: one page per view in the list, in list order.
 */
public class BeginAdapter extends PagerAdapter {

    private List<View> mData;

    /**
     * Stays null until setBeginOnClickListener is called, and taps are ignored until then.
     */
    private BeginOnClickListener mListener = null;

    public BeginAdapter(List<View> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Adds the page's view and makes a tap anywhere on it report the page and its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mData.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnClickListener(v, position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setBeginOnClickListener(BeginOnClickListener listener) {
        mListener = listener;
    }

    public interface BeginOnClickListener {
        void OnClickListener(View view, int pos);
    }
}
