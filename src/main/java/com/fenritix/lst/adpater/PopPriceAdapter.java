/*
 * Binds RecordPriceModel entries to RecyclerView rows, showing each entry's region, type and price
 * in three text views. A click anywhere on a row's root layout is passed, with the bound position,
 * to one optional listener, which can be set at any time through setItemOnClick.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.RecordPriceModel;

import java.util.List;

/**
 * 搜索界面价格浮窗列表的适配器
 */

public class PopPriceAdapter extends RecyclerView.Adapter<PopPriceAdapter.PopPriceViewholder> {

    private Context mContext;
    /**
     * Held by reference, so getItemCount and binding always read the caller's current list; the
     * caller owns any changes to it.
     */
    private List<RecordPriceModel> mData;
    private ItemOnClickListener mItemListener=null;
    public PopPriceAdapter(Context context, List<RecordPriceModel> data){
        mContext=context;
        mData=data;
    }
    @Override
    public PopPriceViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopPriceViewholder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_price,null));
    }

    @Override
    public void onBindViewHolder(PopPriceViewholder holder, final int position) {
        // The listener is attached on every bind, so a recycled holder reports the position it was
        // last bound to, not the one it was created for. Clicks that arrive before a listener is
        // set are ignored.
        holder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mItemListener!=null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
        // Each of the three fields is read from the same entry, so a row always shows one
        // consistent record.
        holder.priceText.setText(mData.get(position).price);
        holder.typeText.setText(mData.get(position).type);
        holder.regionText.setText(mData.get(position).region);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PopPriceViewholder extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private TextView regionText,typeText,priceText;
        public PopPriceViewholder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.item_root_view);
            regionText=itemView.findViewById(R.id.pop_price_region);
            typeText=itemView.findViewById(R.id.pop_price_type);
            priceText=itemView.findViewById(R.id.pop_price_price);
        }
    }
    public void setItemOnClick(ItemOnClickListener listener){
        mItemListener=listener;
    }
    public interface ItemOnClickListener{
        void OnItemClick(View view, int position);
    }
}
