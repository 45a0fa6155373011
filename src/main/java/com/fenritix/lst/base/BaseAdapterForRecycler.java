/*
 * Adds header and footer views around a subclass's child rows in one RecyclerView adapter. Adapter
 * positions run headers first, then getChildCount() children, then footers. getItemViewType gives
 * each header or footer its own view type and records it, and onCreateViewHolder turns that
 * recorded type back into a list index, so the two must agree. Subclasses supply the child
 * holders, bindings and types through the abstract methods and see positions with the header count
 * already subtracted. setNullView and setLoad are the built-in users: they add or drop an inflated
 * empty-state header and loading footer and refresh the whole list.
 */
package com.fenritix.lst.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenritix.lst.R;

import java.util.ArrayList;

public abstract class BaseAdapterForRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();
    private ArrayList<Integer> mHeaderViewTypes = new ArrayList<>();
    private ArrayList<Integer> mFooterViewTypes = new ArrayList<>();
    /**
     * Used only to get a LayoutInflater for the built-in header and footer layouts.
     */
    private Context mContent;

    public BaseAdapterForRecycler(Context mContent) {
        this.mContent = mContent;
    }
    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Children are laid out after all headers and before all footers, so every position split
     * below depends on this count.
     */
    protected abstract int getChildCount();

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
    }

    public void addFooterView(View footerView) {
        mFooterViews.add(footerView);
    }

    public void removeAllFooterView() {
        mFooterViews.clear();
        mFooterViewTypes.clear();
    }

    /**
     * True while any footer is attached, which covers the footer added by setLoad(true).
     */
    public boolean isLoading() {
        return mFooterViews.size() > 0;
    }

    public boolean haveHeaderView() {
        return mHeaderViews.size() > 0;
    }

    public void removeAllHeaderView() {
        mHeaderViews.clear();
        mHeaderViewTypes.clear();
    }

    @Override
    public int getItemViewType(int position) {
        int positionType = 0;
        if (mHeaderViews.size() > 0 && position < mHeaderViews.size()) {
            //头view: negative, so no child type (0 and up) is taken for a header
            positionType = -(position + 1) * 100000;
            mHeaderViewTypes.add(positionType);
        } else if (mFooterViews.size() > 0 && position > (getChildCount() - 1 + mHeaderViews.size())) {
            //底部view
            positionType = position * 100000;
            mFooterViewTypes.add(positionType);
        } else {
            if (mHeaderViews.size() > 0) {
                // Children receive their own index, so a subclass never has to account for
                // headers.
                positionType = getChildViewType(position - mHeaderViews.size());
            } else {
                positionType = getChildViewType(position);
            }
        }
        return positionType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types recorded by getItemViewType are taken as headers or footers. Any other type
        // goes to the subclass.
        if (mHeaderViewTypes.contains(viewType)) {
            // Reverses the header encoding: -(-300000) / 100000 - 1 = 2, which is the third
            // header.
            return new HeaderHolder(mHeaderViews.get(-viewType / 100000 - 1));
        } else if (mFooterViewTypes.contains(viewType)) {
            // Reverses the footer encoding: 1300000 / 100000 - 10 - 3 = 0, the first footer. This
            // only holds if the child and header counts have not changed since the type was
            // computed.
            return new FooterHolder(mFooterViews.get(viewType / 100000 - getChildCount() - mHeaderViews.size()));
        } else {
            return onCreateChildViewHolder(parent, viewType);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and header views come ready-made, so nothing is bound for them. Only child
        // positions reach onBindChildViewHolder.
        if (mFooterViews.size() > 0 && position > (getChildCount() - 1 + mHeaderViews.size())) {

        } else {
            if (mHeaderViews.size() > 0) {
                if (position >= mHeaderViews.size()) {
                    // Positions below the header count are headers and are skipped. The rest are
                    // shifted down by that count.
                    onBindChildViewHolder(holder, position - mHeaderViews.size());
                }
            } else {
                onBindChildViewHolder(holder, position);
            }
        }
    }

    public abstract int getChildViewType(int position);

    @Override
    public int getItemCount() {
        // Every branch works out to headers + children + footers, because an empty list adds 0.
        if (mHeaderViews.size() > 0 && mFooterViews.size() > 0) {
            return mHeaderViews.size() + getChildCount() + mFooterViews.size();
        } else if (mHeaderViews.size() > 0) {
            return mHeaderViews.size() + getChildCount();
        } else if (mFooterViews.size() > 0) {
            return getChildCount() + mFooterViews.size();
        } else {
            return getChildCount();
        }
    }

    /**
     * Each true call inflates and adds another footer. A false call drops every footer, not just
     * the loading one, and refreshes only if there was something to drop.
     */
    public void setLoad(boolean isLoad) {
        if (isLoad) {
            addFooterView(LayoutInflater.from(mContent).inflate(R.layout.refresh_footer, null, false));
            notifyDataSetChanged();
        } else {
            if (mFooterViews.size() > 0) {
                removeAllFooterView();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Works the same way as setLoad, but for a header. The empty-state view gets full width before
     * it is added, and false clears every header.
     */
    public void setNullView(boolean isNull) {
        if (isNull) {
            View itemView = LayoutInflater.from(mContent).inflate(R.layout.layout_item_null, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            addHeaderView(itemView);
            notifyDataSetChanged();
        } else {
            if (mHeaderViews.size() > 0) {
                removeAllHeaderView();
                notifyDataSetChanged();
            }
        }
    }
}
