/*
 * Shows a list of email addresses, each with a check box, and tracks one selected row by its
 * position in selectNum. A click on a box goes to the listener with the row position. The adapter
 * does not change selectNum itself, so the caller sets it with setSelectNum and rebinds the rows
 * for the boxes to follow. Until then, a clicked box shows the toggle the CheckBox made on its
 * own.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.EMailModel;

import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailViewHolder> {

    private Context mContext;
    private List<EMailModel> mData;

    private CheckBoxOnClickListener mCheckBoxClickListener = null;
    /**
     * -1 means nothing is selected. Binding checks the box of the row at this position and
     * clears the others.
     */
    private int selectNum = -1;

    class EmailViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private CheckBox itemMailCheck;
        private TextView emailText;

        public EmailViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.item_root_view);
            itemMailCheck = (CheckBox) itemView.findViewById(R.id.item_mail_check);
            emailText = (TextView) itemView.findViewById(R.id.email_txt);
        }
    }

    public EmailAdapter(Context context, List<EMailModel > data){
        this.mContext = context;
        this.mData = data ;
    }


    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据布局文件item_email.xml生成
        return new EmailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_email, null));
    }

    @Override
    public void onBindViewHolder(EmailViewHolder holder, final int position) {

        // Only the check box reports clicks, with the position from bind time. Binding sets its
        // checked state from the selection, so a reused view shows its own address's state.
        holder.itemMailCheck.setChecked(position == selectNum);
        holder.itemMailCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckBoxClickListener != null) {
                    mCheckBoxClickListener.OnCheckBoxClick(v,position);
                }
            }
        });
        holder.emailText.setText(mData.get(position).email);

    }

    @Override
    public int getItemCount() {
        return mData.size();

    }

    public void setCheckBoxOnClick(CheckBoxOnClickListener checkBoxOnclickListener){
        mCheckBoxClickListener = checkBoxOnclickListener;
    }

    public interface CheckBoxOnClickListener{
        void OnCheckBoxClick(View view,int position);
    }

    /**
     * Returns -1 when nothing has been selected.
     */
    public int getSelectNum() {
        return selectNum;
    }

    /**
     * Only stores the position and triggers no refresh. Call notifyDataSetChanged or a similar
     * notify afterwards for the boxes to update.
     */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
