/*
 * Shows the user's messages in a RecyclerView through the BaseAdapterForRecycler base, which this
 * class supplies via getChildCount, getChildViewType, onCreateChildViewHolder and
 * onBindChildViewHolder. Each row shows the content, two titles, a send time and a dot that is
 * hidden when status is 1. A tap on a row reaches the item listener with its bind-time position.
 * On attach it registers an ItemSlideHelper that uses this class as its callback to find the row
 * under a touch, size the swipe from the row's second child, and report delete clicks with the
 * position looked up at click time.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.base.BaseAdapterForRecycler;
import com.fenritix.lst.model.MessageModel;
import com.fenritix.lst.utils.ItemSlideHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapterForRecycler implements ItemSlideHelper.Callback {

    private Context mContext;
    /**
     * Public and stored without copying, so callers can change the list directly, and rows update
     * after a notify.
     */
    public List<MessageModel> mData;

    private ItemOnClickListener mItemListener = null;
    private DeleteOnClickListener mDeleteListener = null;

    private RecyclerView mRecyclerView;

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private ImageView deletedBtn;

        public MessageViewHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) itemView.findViewById(R.id.item_root_view);
        }
    }

    public MessageAdapter(Context context,List<MessageModel> data){
        super(context);
        mContext = context;
        mData = data ;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each position is its own view type, so positions 0 to 4 give types 0 to 4.
     * onCreateChildViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getChildViewType(int position) {
        return position;
    }

    @Override
    protected int getChildCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }


    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageViewHolder mViewHolder = (MessageViewHolder) holder;
        mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null){
                    mItemListener.OnItemClick(v,position);
                }
            }
        });

        TextView txtContent =  (TextView)mViewHolder.rootView.findViewById(R.id.message_content_txt);
        TextView txtTitle =  (TextView)mViewHolder.rootView.findViewById(R.id.message_title_txt);
        TextView txtTitle1 =  (TextView)mViewHolder.rootView.findViewById(R.id.message_title1_txt);
        TextView txtSendTime =  (TextView)mViewHolder.rootView.findViewById(R.id.message_send_time_txt);
        View dot_v = mViewHolder.rootView.findViewById(R.id.dot_v);
        if(getItemCount() == 0 ){
            txtContent.setText("");
            txtTitle.setText("");
            txtTitle1.setText("");
            txtSendTime.setText("");
        }else{

            txtContent.setText(mData.get(position).content);
            txtTitle.setText(mData.get(position).title);
            // Status 1 hides the dot but keeps its space (INVISIBLE), and any other status shows
            // it.
            if(mData.get(position).status == 1){
                dot_v.setVisibility(View.INVISIBLE);
            }else{
                dot_v.setVisibility(View.VISIBLE);
            }
            txtTitle1.setText(mData.get(position).title2);
            // Formats as month-day hour:minute in the default time zone, for example 03-07 14:05.
            // sendTime must be a Date or a Number, the only types SimpleDateFormat.format accepts;
            // anything else throws IllegalArgumentException.
            SimpleDateFormat sdf   =   new SimpleDateFormat( "MM-dd HH:mm" );
            txtSendTime .setText(sdf.format(mData.get(position).sendTime));


        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        //根据布局文件item_message.xml生成
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, null));
    }
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // getWidth is the laid-out width in pixels, not a declared one, so it is 0 until the row
        // has been laid out.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getWidth();
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void deletedOnClick(View childView) {
        if (mDeleteListener != null){
            // The position is looked up at click time and is NO_POSITION (-1) if the row has no
            // adapter position.
            mDeleteListener.OnDeleteClick(childView,mRecyclerView.getChildAdapterPosition(childView));
        }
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

    public void setDeleteOnClick(DeleteOnClickListener deleteOnClick){
        mDeleteListener = deleteOnClick;
    }

    /**
     * Context.getColor exists only from API 23 (M), so older devices fall back to
     * Resources.getColor, which does not apply the theme.
     */
    public static final int getColor(Context context, int id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }
}
