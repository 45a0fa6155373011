/*
 * Lists a user's document history records, and mType picks which side of each record is shown. "0"
 * shows the send time and send price, and any other value shows the accept time and accept price.
 * Each row has two tap targets, the whole row and a delete button, and each passes the bind-time
 * position to its own listener, set by setItemOnClick or setDeleteOnClick. The list is stored
 * without copying, so the caller's changes to it appear once the adapter is notified.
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
import com.fenritix.lst.model.DocModelToUC;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context mContext;
    private List<DocModelToUC> mData = null;
    /**
     * Compared with equals against "0" during binding, so it must not be null when any row is
     * bound.
     */
    private String mType;

    private ItemOnClickListener mItemListener = null;
    private DeleteOnClickListener mDeleteListener = null;

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private ImageView deletedBtn;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.item_root_view);
            deletedBtn = (ImageView) itemView.findViewById(R.id.item_history_delete);
        }
    }

    public HistoryAdapter(Context context, List<DocModelToUC > data,String type){
        this.mContext = context;
        this.mData = data ;
        this.mType = type;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据布局文件item_history.xml生成
        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history, null));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {

        // Both listeners capture the position at bind time, and with no listener set a tap does
        // nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
        holder.deletedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null){
                    mDeleteListener.OnDeleteClick(v,position);
                }
            }
        });

        // The text views are looked up again on every bind instead of being kept in the holder.
        TextView statusTxt =  (TextView)holder.rootView.findViewById(R.id.status_txt);
        TextView timeTxt =  (TextView)holder.rootView.findViewById(R.id.time_txt);
        TextView docTypeTxt =  (TextView)holder.rootView.findViewById(R.id.doc_type_txt);
        TextView priceTxt =  (TextView)holder.rootView.findViewById(R.id.price_txt);
        TextView contentTxt = (TextView)holder.rootView.findViewById(R.id.content_txt);
        if(getItemCount() == 0 ){
            statusTxt.setText("");
            timeTxt.setText("");
            docTypeTxt.setText("");
            priceTxt.setText("");
            contentTxt .setText("");
        }else{
            statusTxt.setText(mData.get(position).statusName);
            docTypeTxt.setText(mData.get(position).documentType);

            contentTxt .setText(mData.get(position).content);
            // Send and accept fields are used in pairs. The price is turned into text with
            // toString and given a fixed unit suffix, so the price for the chosen side must not be
            // null.
            if(mType.equals("0")){
                timeTxt.setText(mData.get(position).sendTime);
                priceTxt.setText(mData.get(position).sendPrice.toString()+"元");
            }else{
                timeTxt.setText(mData.get(position).acceptTime);
                priceTxt.setText(mData.get(position).acceptPrice.toString()+"元");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();

    }

    public interface ItemOnClickListener{
        void OnItemClick(View view,int position);
    }

    public interface DeleteOnClickListener{
        void OnDeleteClick(View view,int position);
    }

    public void setItemOnClick(ItemOnClickListener itemOnclickListener){
        mItemListener = itemOnclickListener;
    }

    public void setDeleteOnClick(DeleteOnClickListener deleteOnclickListener){
        mDeleteListener = deleteOnclickListener;
    }
}
