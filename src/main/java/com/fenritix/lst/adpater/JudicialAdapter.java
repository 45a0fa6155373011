/*
 * Shows yellow-page entries as check boxes, checking each one whose id is in the select list, and
 * reports box taps with the position to a listener. The select list changes only through
 * addSelect, removeSelect and clearSelect, so the caller updates it and then rebinds. Each bind
 * also queues a one-shot pre-draw hook that records the box's measured height, both as the latest
 * value and as a new entry in a list that callers can read.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;

import com.fenritix.lst.R;
import com.fenritix.lst.model.YellowPageModel;

import java.util.ArrayList;
import java.util.List;

public class JudicialAdapter extends RecyclerView.Adapter<JudicialAdapter.JudicialViewHolder> {

    private Context mContext;
    private List<YellowPageModel> mData;
    private int mType ;
    /**
     * Ids of the checked entries, matched against each entry's id during binding. It may hold
     * duplicates, because addSelect does not check for them.
     */
    private List<String> select = new ArrayList<>();

    private int mHeight = 0;
    private int leftHeight = 0;
    private int rightHeight = 0;

    /**
     * Height of the most recently drawn box, overwritten on each recorded draw.
     */
    private int itemHeight = 0;
    /**
     * Holds one height for each bind that reached a draw, in the order those draws happened.
     * Indexes follow draw order, and rebinding the same row adds another entry.
     */
    private List<Integer> mHeightList = new ArrayList<>();

    private ItemOnClickListener mListener = null;

    public class JudicialViewHolder extends RecyclerView.ViewHolder{

        private CheckBox mCheck;

        public JudicialViewHolder(View itemView) {
            super(itemView);

            mCheck = (CheckBox) itemView.findViewById(R.id.item_check);

        }
    }

    public JudicialAdapter(Context context,List<YellowPageModel> list){
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public JudicialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new JudicialViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_check_big, parent, false
        ));
    }

    @Override
    public void onBindViewHolder(final JudicialViewHolder holder, final int position) {

        holder.mCheck.setText(mData.get(position).name);
        // Binding sets the check from the selection, so a reused box shows its own item's state.
        holder.mCheck.setChecked(select.contains(mData.get(position).id));

        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.itemOnClick(v,position);
                }
            }
        });
        //添加绘制前监听器，用于记录条目高度
        ViewTreeObserver vto = holder.mCheck.getViewTreeObserver();
        // The listener removes itself on its first call, so each bind records one height.
        // Returning true lets the draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                //移除监听器，否则该方法可能回调多次
                holder.mCheck.getViewTreeObserver().removeOnPreDrawListener(this);
                itemHeight = holder.mCheck.getMeasuredHeight();
                mHeightList.add(itemHeight);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the live list, so changes made through it affect which boxes binding checks.
     */
    public List<String> getSelect() {
        return select;
    }

    public void addSelect(String item) {
        this.select.add(item);
    }

    public void removeSelect(String item) {
        // Removes only the first match, so an id added twice needs two calls. An id that is not in
        // the list is ignored.
        for (int i = 0;i < select.size();i++){
            if (item.equals(select.get(i))){
                select.remove(i);
                break;
            }
        }
    }

    public void clearSelect() {
        select.clear();
    }

    public interface ItemOnClickListener{
        void itemOnClick(View view,int position);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener){
        mListener = itemOnClickListener;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Throws IndexOutOfBoundsException when fewer than num + 1 heights have been recorded.
     */
    public int getItemHeight(int num){
        return mHeightList.get(num);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getmHeightList() {
        return mHeightList;
    }
}
