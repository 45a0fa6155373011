/*
 * Lists YellowPageModel entries as title and value pairs, putting name into the title text and
 * value into the content text; rows have no click handling.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.YellowPageModel;

import java.util.List;

/**
 * 详情页的列表的适配器
 */

public class SearchDetailAdapter extends RecyclerView.Adapter<SearchDetailAdapter.DetailViewHolder> {

    private Context mContext;
    private List<YellowPageModel> mData;

    public SearchDetailAdapter(Context context, List<YellowPageModel> data) {
        mContext=context;
        mData=data;
    }


    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item layout's own size settings
        // apply, while RecyclerView adds the view itself.
        return new DetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, final int position) {
        // The position indexes straight into the caller's list, which is held without copying.
        holder.conText.setText(mData.get(position).value);
        holder.titText.setText(mData.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder{
        TextView titText;
        TextView conText;
        public DetailViewHolder(View itemView) {
            super(itemView);
            titText=itemView.findViewById(R.id.item_detail_title);
            conText=itemView.findViewById(R.id.item_detail_value);
        }
    }
}
