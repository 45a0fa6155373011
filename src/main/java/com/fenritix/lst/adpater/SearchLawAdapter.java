/*
 * Lists LawModel titles in a RecyclerView and reports which row was tapped by passing its bound
 * position to an optional listener set through setItemOnClick.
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
import com.fenritix.lst.model.LawModel;

import java.util.List;

/**
 * 法律菜单的适配器
 */

public class SearchLawAdapter extends RecyclerView.Adapter<SearchLawAdapter.SearchLawViewHolder> {

    private Context mContext;
    /**
     * Rows index into this list by adapter position; the list belongs to the caller and is not
     * copied.
     */
    private List<LawModel> mData;
    private ItemOnClickListener mItemListener=null;
    public SearchLawAdapter(Context context, List<LawModel> data){
        mContext=context;
        mData=data;
    }
    @Override
    public SearchLawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchLawViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_law_search,null));
    }

    @Override public void onBindViewHolder(SearchLawViewHolder holder, final int position) {
        // A new listener on each bind keeps the captured position in step with the data now shown
        // in a reused holder; with no listener set, the click does nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener!=null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
        holder.nameText.setText(mData.get(position).title);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the root layout and title view, which are looked up once for each inflated row.
     */
    class SearchLawViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private TextView nameText;
        public SearchLawViewHolder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.item_root_view);
            nameText=itemView.findViewById(R.id.law_search_item_text);
        }
    }
    public void setItemOnClick(ItemOnClickListener listener){
        mItemListener=listener;
    }
    public interface ItemOnClickListener{
        void OnItemClick(View view, int position);
    }
}
