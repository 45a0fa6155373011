/*
 * Shows saved search records, one card per SearchHistoryModel. Each card is headed by the name of
 * its first child and followed by one text row per child HistoryModel. Clicks on the row and on
 * the delete icon go, with the bound position, to two separate optional listeners. Child rows are
 * rebuilt on every bind inside the card's container, because a recycled holder still carries the
 * rows of the record it showed before.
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
import com.fenritix.lst.model.HistoryModel;
import com.fenritix.lst.model.SearchHistoryModel;

import java.util.List;

/**
 * 搜索历史界面收藏列表的适配器
 */

public class SearchHistoryAdapter  extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    private Context mContext;
    private List<SearchHistoryModel> mData;
    private ItemOnClickListener mItemListener=null;
    private DeleteOnClickListener mDeleteListener=null;
    public SearchHistoryAdapter(Context context, List<SearchHistoryModel> data){
        mData=data;
        mContext=context;
    }
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_history,null));
    }

    @Override
    public void onBindViewHolder( SearchHistoryViewHolder holder, final int position) {
        holder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mItemListener!=null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
        // Delete clicks only reach the delete listener; this adapter does not remove anything from
        // the list here.
        holder.deletedBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mDeleteListener!=null){
                    mDeleteListener.OnDeleteClick(v,position);
                }
            }
        });
        // Each record's cldList must hold at least one item, because its first item supplies the
        // heading; an empty list throws IndexOutOfBoundsException.
        holder.nameText.setText(mData.get(position).cldList.get(0).name);
        // Clearing first stops rows from an earlier binding piling up in a recycled card.
        if (holder.itemBg.getChildCount()>0){
            holder.itemBg.removeAllViews();
        }
        for (HistoryModel data:mData.get(position).cldList){
            // Inflating with the container as parent but not attaching lets the row's layout
            // params fit the LinearLayout before addView places it.
            View itemView= LayoutInflater.from(mContext).inflate(R.layout.item_history_con,holder.itemBg,false);
            TextView contentText=itemView.findViewById(R.id.history_content);
            // Example: an item with itemName "Area" and value "120" shows as "Area: 120".
            contentText.setText(data.itemName+": "+data.value);
            holder.itemBg.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootView;
        private ImageView deletedBtn;
        private TextView nameText;
        private LinearLayout itemBg;
        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.item_root_view);
            deletedBtn=itemView.findViewById(R.id.item_history_delete);
            nameText=itemView.findViewById(R.id.history_name);
            itemBg=itemView.findViewById(R.id.history_content_bg);
        }
    }
    public void setItemOnClick(ItemOnClickListener listener){
        mItemListener=listener;
    }
    public void setDeleteOnClick(DeleteOnClickListener listener){
        mDeleteListener=listener;
    }
    public interface ItemOnClickListener{
        void OnItemClick(View view, int position);
    }
    public interface DeleteOnClickListener{
        void OnDeleteClick(View view, int position);
    }
}
