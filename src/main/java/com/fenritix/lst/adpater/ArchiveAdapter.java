/*
 * Feeds a RecyclerView with DocumentModel rows showing price, document type, urgency, content and
 * time, plus two extra row kinds: a loading footer and an empty-list placeholder. Callers switch
 * those extras with setLoad and setNullView, which add or clear views in the footer and header
 * lists and then call notifyDataSetChanged. getItemCount reads the sizes of those lists,
 * getItemViewType picks a kind from the data size and footer presence, and onCreateViewHolder
 * inflates a fresh layout for that kind. onBindViewHolder fills data rows and wires a click
 * callback that passes the bound position to the listener given to setItemOnClick.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.DocumentModel;

import java.util.ArrayList;
import java.util.List;

public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ArchiveViewHolder>{
    /**
     * Stays null until setItemOnClick is called; clicks before then reach the null check in the
     * bound listener and do nothing.
     */
    private ItemOnClickListener mItemListener = null;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * header type is the empty-list placeholder, not a row above the data.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private Context mContext;
    private List<DocumentModel> mData;
    /**
     * Filled by setNullView. Only its size is read here, by getItemCount and haveHeaderView; the
     * placeholder actually shown is inflated separately in onCreateViewHolder.
     */
    private ArrayList<View> mHeaderViews = new ArrayList<View>();
    /**
     * Filled by setLoad(true). Its size drives getItemCount, getItemViewType and isLoading, while
     * the footer row shown is inflated again in onCreateViewHolder.
     */
    private ArrayList<View> mFooterViews = new ArrayList<View>();
    private ArrayList<Integer> mHeaderViewTypes = new ArrayList<Integer>();
    private ArrayList<Integer> mFooterViewTypes = new ArrayList<>();

    public ArchiveAdapter(Context mContext, List<DocumentModel> mData) {
        this.mContext = mContext;
        // The list is kept by reference, so changes the caller makes to it appear here after a
        // notify call.
        this.mData = mData;
    }

    @Override
    public ArchiveAdapter.ArchiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArchiveViewHolder holder;
        // Footer and placeholder layouts go through the same holder constructor as items;
        // onBindViewHolder fills a row only if its layout has item_root_view.
        if (viewType == TYPE_FOOTER) {
            holder = new ArchiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.refresh_footer, null, false));
        }
        else if(viewType==TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_null, null, false);
            // Inflating with a null parent leaves the view without layout params, so full width
            // and wrapped height are set here explicitly.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ArchiveViewHolder(view);
        }
        else {
            holder = new ArchiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_archive, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ArchiveAdapter.ArchiveViewHolder mViewHolder, final int position) {
        // Binding needs at least one data item and a holder whose layout contained item_root_view;
        // any other row is left exactly as inflated.
        if(mData.size()>0&&mViewHolder.rootView!=null) {
            // A new listener replaces the old one on every bind and captures this bind's position,
            // so with 10 items a tap on the last row reports 9.
            mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemListener != null) {
                        mItemListener.OnItemClick(view, position);
                    }
                }
            });
            // Each field is written only when it has text; an empty or null field leaves its view
            // unchanged, including text a recycled holder showed before. Price "25" is shown as
            // 25元.
            if (!TextUtils.isEmpty(mData.get(position).price)) {
                mViewHolder.priceText.setText(mData.get(position).price + "元");
            }
            if (!TextUtils.isEmpty(mData.get(position).documentType)) {
                mViewHolder.typeText.setText(mData.get(position).documentType);
            }
            if (!TextUtils.isEmpty(mData.get(position).urgent)) {
                Log.i("NEC", mData.get(position).urgent + "");
                // Urgent "1" shows the badge and any other non-empty value hides it; an empty
                // value keeps the badge's current visibility.
                if (mData.get(position).urgent.equals("1")) {
                    mViewHolder.urgentText.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.urgentText.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(mData.get(position).content)) {
                mViewHolder.contentText.setText(mData.get(position).content);
            }
            if (!TextUtils.isEmpty(mData.get(position).time)) {
                mViewHolder.timeText.setText(mData.get(position).time);
            }
        }
    }

    // While the empty view is shown it is the only row; a loading footer is counted after the data.
    @Override
    public int getItemCount() {
        // With one placeholder the count is 1 whatever the data size; with no placeholder, one
        // footer and 10 items it is 11; with neither it is 10.
        return mHeaderViews.size()>0?mHeaderViews.size():mFooterViews.size()>0?mFooterViews.size()+mData.size():mData.size();
    }

    public void setItemOnClick(ItemOnClickListener itemListener) {
        // Replaces any earlier listener; passing null stops click callbacks.
        this.mItemListener = itemListener;
    }

    /**
     * Each true call appends another footer view, so two true calls in a row add two rows to the
     * count. False clears every footer and notifies only if one was present.
     */
    public void setLoad(boolean isLoad) {
        if (isLoad) {
            addFooterView(LayoutInflater.from(mContext).inflate(R.layout.refresh_footer, null, false));
            notifyDataSetChanged();
        } else {
            if (mFooterViews.size()>0) {
                removeAllFooterView();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * True appends a placeholder and refreshes; false clears all placeholders and refreshes only
     * if any existed. While one is set, getItemCount ignores the data entirely.
     */
    public void setNullView(boolean isNull){
        if (isNull) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_null, null, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addHeaderView(view);
            notifyDataSetChanged();
        } else {
            if(mHeaderViews.size()>0){
                removeAllHeaderView();
                notifyDataSetChanged();
            }

        }
    }


    class ArchiveViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView priceText;
        private TextView typeText;
        private TextView urgentText;
        private TextView contentText;
        private TextView timeText;
        public ArchiveViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.item_root_view);
            priceText = (TextView) itemView.findViewById(R.id.item_price);
            typeText = (TextView) itemView.findViewById(R.id.item_type);
            urgentText= (TextView) itemView.findViewById(R.id.item_urgent);
            contentText= (TextView) itemView.findViewById(R.id.item_archive_con);
            timeText= (TextView) itemView.findViewById(R.id.item_time);

        }
    }

    /**
     * 点击事件
     */
    public interface ItemOnClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * 添加headView
     *
     * @param headView
     */
    public void addHeaderView(View headView) {
        // No duplicate check: the same view added twice counts as two rows.
        mHeaderViews.add(headView);
    }

    public void removeAllFooterView() {
        // Footers are cleared all at once; none can be removed singly.
        mFooterViews.clear();
        mFooterViewTypes.clear();
    }

    public void removeAllHeaderView() {
        mHeaderViews.clear();
        mHeaderViewTypes.clear();
    }

    /**
     * 添加footView
     *
     * @param footView
     */
    public void addFooterView(View footView) {
        mFooterViews.add(footView);
    }

    @Override
    public int getItemViewType(int position) {
        // Types depend only on data size and footer presence; with no data every position is the
        // empty view, even when a loading footer is set. Every row past the data is a footer.
        if(mData.size()==0){
            Log.i("NEC TYPE", "TYPE_HEADER");
            return TYPE_HEADER;
        }
        else if (mData.size()<=position&&mFooterViews.size() > 0) {
            Log.i("NEC TYPE", "TYPE_FOOTER");
            return TYPE_FOOTER;
        }
        Log.i("NEC TYPE", "TYPE_ITEM " +" mData.size()="+mData.size()+" position="+position);
        return TYPE_ITEM;
    }
    public boolean isLoading(){
        // True from a setLoad(true) call until setLoad(false) or removeAllFooterView clears the
        // footers.
        return mFooterViews.size()>0?true:false;
    }
    public boolean haveHeaderView(){
        // True while a placeholder is registered, which also means getItemCount returns the
        // placeholder count instead of the data size.
        return mHeaderViews.size()>0?true:false;
    }
}
