/*
 * Lists price options in a dialog, showing each option's name and passing taps on its pay button,
 * with the row position, to the listener set by setItemOnClick.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.SearchPriceModel;

import java.util.List;

public class DialogPayAdapter extends RecyclerView.Adapter<DialogPayAdapter.DialogViewHolder> {

    private Context mContext;
    private List<SearchPriceModel> mData;

    private ItemOnClickListener mItemListener = null;

    public class DialogViewHolder extends RecyclerView.ViewHolder {

        private TextView priceText;
        private TextView payBtn;

        public DialogViewHolder(View view) {
            super(view);

            priceText = (TextView) view.findViewById(R.id.dialog_pay_text);
            payBtn = (TextView) view.findViewById(R.id.dialog_pay_btn);
        }
    }

    public DialogPayAdapter(Context context, List<SearchPriceModel > data){
        this.mContext = context;
        this.mData = data ;
    }


    /**
     * Inflating against the parent without attaching keeps the layout params of the row layout's
     * root.
     */
    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据布局文件item_dialog_pay.xml生成
        return new DialogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_pay, parent,false));
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, final int position) {

        holder.priceText.setText(mData.get(position).name);
        // Only the pay button reports clicks, not the row itself. The position is fixed at bind
        // time, and a tap does nothing when no listener is set.
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.OnItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();

    }

    public interface ItemOnClickListener{
        void OnItemClick(View view,int position);
    }

    public void setItemOnClick(ItemOnClickListener itemOnclickListener){
        mItemListener = itemOnclickListener;
    }
}
