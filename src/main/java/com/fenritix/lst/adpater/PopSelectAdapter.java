/*
 * Shows the name of each AddressModel as a single text row in a RecyclerView and passes row
 * clicks, with the bound position, to an optional listener. The type given to the constructor is
 * stored alongside the data.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.AddressModel;

import java.util.List;

/**
 * 当搜索加号的适配器
 */

public class PopSelectAdapter extends RecyclerView.Adapter<PopSelectAdapter.PopSelectViewholder> {

    private Context mContext;
    /**
     * Entries are read directly by position, and the list is not copied.
     */
    private List<AddressModel> mData;
    private int mType;
    private ItemOnClickListener mItemListener=null;
    public PopSelectAdapter(Context context, List<AddressModel> data, int type){
        mContext=context;
        mData=data;
        mType=type;
    }
    @Override
    public PopSelectViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopSelectViewholder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_select,null));
    }

    @Override
    public void onBindViewHolder(PopSelectViewholder holder, final int position) {
        // The listener is reset on each bind so the reported position matches the row now shown;
        // with no listener set, a click does nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mItemListener!=null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
        // The row's root view is itself the TextView, so the name is set on the same view that
        // receives clicks.
        holder.rootView.setText(mData.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PopSelectViewholder extends RecyclerView.ViewHolder{
        /**
         * Despite its name, this field holds the TextView that both shows the text and takes the
         * click.
         */
        private TextView rootView;
        public PopSelectViewholder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.item_root_view);
        }
    }
    public void setItemOnClick(ItemOnClickListener listener){
        mItemListener=listener;
    }
    public interface ItemOnClickListener{
        void OnItemClick(View view, int position);
    }
}
