/*
 * Renders a horizontal strip of LawModel names, each with an arrow image, and passes taps with the
 * bound position to an optional listener. The arrow is hidden on the last tab whenever there is
 * more than one tab.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.LawModel;

import java.util.List;

/**
 * 横排列表的条目的适配器
 */

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    private Context mContext;
    private List<LawModel> mData;

    public TabAdapter(Context context, List<LawModel> data){
        mContext = context;
        mData = data;
    }
    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tab,null,false));
    }
    /**
     * Package-visible and null until setItemOnClick is called, so taps made before then are
     * dropped.
     */
    itemOnClickListener mListener=null;
    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        holder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.itemOnClick(v,position);
                }
            }
        });
        holder.nameText.setText(mData.get(position).name);
        // Example: with three tabs, positions 0 and 1 show the arrow and position 2 hides it; with
        // one tab, position 0 keeps its arrow because the first check fails.
        if (position!=0&&position==mData.size()-1){
            holder.arrowImg.setVisibility(View.GONE);
        }else {
            holder.arrowImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    public class TabViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootView;
        private TextView nameText;
        private ImageView arrowImg;
        public TabViewHolder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.item_root_view);
            nameText=itemView.findViewById(R.id.item_tab_name);
            arrowImg=itemView.findViewById(R.id.category_tab_img);
        }
    }
    public void setItemOnClick(itemOnClickListener listener){
        mListener=listener;
    }
    public interface itemOnClickListener{
        void itemOnClick(View view, int position);
    }
}
