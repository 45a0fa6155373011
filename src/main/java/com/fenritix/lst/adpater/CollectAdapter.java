/*
 * Displays a user's collected entries in a RecyclerView, with a placeholder row when the list is
 * empty and a loading footer while more data is fetched. setNullView and setLoad add views to or
 * clear the header and footer lists, then refresh the list. getItemCount and getItemViewType read
 * only the sizes of those lists and of the data to decide the rows, and onCreateViewHolder
 * inflates a fresh layout for each type. A tap on a row goes to the item listener with its bound
 * position. Swipes are handled by an ItemSlideHelper registered on attach, which calls back here
 * to find rows and to report delete clicks with the position looked up at click time.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.UserCollectionModel;
import com.fenritix.lst.utils.ItemSlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> implements ItemSlideHelper.Callback {

    /**
     * Only the sizes of these lists are read when laying out rows. The stored views are never
     * shown, because onCreateViewHolder inflates its own layouts.
     */
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();
    private ArrayList<Integer> mHeaderViewTypes = new ArrayList<>();
    private ArrayList<Integer> mFooterViewTypes = new ArrayList<>();

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_ITEM = 2;  //说明是不带有header和footer的

    private Context mContext;
    private List<UserCollectionModel> mData;

    private ItemOnClickListener mItemListener = null;
    private DeleteOnClickListener mDeleteListener = null;

    /**
     * Set in onAttachedToRecyclerView, and the slide callbacks below read it, so they need the
     * adapter attached first.
     */
    private RecyclerView mRecyclerView;

    public void setItemOnClick(ItemOnClickListener itemOnclickListener){
        mItemListener = itemOnclickListener;
    }

    public void setDeleteOnClick(DeleteOnClickListener deleteOnclickListener){
        mDeleteListener = deleteOnclickListener;
    }

    public CollectAdapter(Context context, List<UserCollectionModel> data){
        this.mContext = context;
        this.mData = data ;
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private ImageView deletedBtn;

        public CollectViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.item_root_view);
        }
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CollectViewHolder holder;
        if (viewType == TYPE_FOOTER){
            holder = new CollectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.refresh_footer,null,false));

        }else if (viewType == TYPE_HEADER)
        {
            // Inflating without a parent leaves the view with no layout params, so full-width
            // params are set here for the empty placeholder.
            View null_view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_null, null, false);
            null_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new CollectViewHolder(null_view);
        }else{
            //根据布局文件item_collect.xml生成
            holder = new CollectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {

        // Only item rows are bound, and placeholder and footer rows keep their inflated content.
        // The position is captured at bind time, so a click reports the position from the last
        // bind.
        if(holder.rootView != null && mData.size() > 0 && holder.getItemViewType() == TYPE_ITEM){
            final CollectViewHolder mViewHolder = holder;
            mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null){
                        mItemListener.OnItemClick(v,position);
                    }
                }
            });

            TextView type_name_txt =  (TextView)mViewHolder.rootView.findViewById(R.id.type_name_txt);
            TextView law_title_txt =  (TextView)mViewHolder.rootView.findViewById(R.id.law_title_txt);
            if(getItemCount() == 0 ){
                type_name_txt.setText("");
                law_title_txt.setText("");
            }else{
                type_name_txt.setText(mData.get(position).typeName);
                law_title_txt.setText(mData.get(position).lawTitle);
            }

        }
    }

    @Override
    public int getItemCount() {
        // With any header, the count is just the number of headers, so one placeholder gives one
        // row. Otherwise footers come after the data: 3 entries and 1 footer give 4 rows. With
        // neither, the count is the data size.
        return mHeaderViews.size() > 0 ? mHeaderViews.size() : (mFooterViews.size() > 0 ? mFooterViews.size() + mData.size() : mData.size());

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Each attach adds a new slide helper as a touch listener on the RecyclerView, with this
        // adapter as its callback.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Returns the layout width declared for the second child of a two-child LinearLayout row,
        // which is the range given to the slide helper. Any other row shape gives 0. A declared
        // width is either a fixed pixel size or a negative constant such as MATCH_PARENT (-1).
        if (holder.itemView instanceof LinearLayout) {
            Log.i("nec","getHorizontalRange");
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                Log.i("nec","width="+viewGroup.getChildAt(1).getLayoutParams().width);
                return viewGroup.getChildAt(1).getLayoutParams().width;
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
        Log.i("NEC","x="+x+"y="+y);
        return mRecyclerView.findChildViewUnder(x, y);
    }

    /**
     * The position comes from the RecyclerView at click time, not from binding. It is NO_POSITION
     * (-1) if the view is no longer tied to an adapter position.
     */
    @Override
    public void deletedOnClick(View childView) {
        Log.i("NEC","num="+mRecyclerView.getChildAdapterPosition(childView));
        if (mDeleteListener != null){
            mDeleteListener.OnDeleteClick(childView,mRecyclerView.getChildAdapterPosition(childView));
        }
    }

    public interface ItemOnClickListener{
        void OnItemClick(View view,int position);
    }

    public interface DeleteOnClickListener{
        void OnDeleteClick(View view,int position);
    }

    /**
     * Each call with true appends another footer, so two calls give two footer rows. False clears
     * all footers and refreshes only if there was at least one.
     */
    public void setLoad(boolean isLoad) {
        if (isLoad) {
            addFooterView(LayoutInflater.from(mContext).inflate(R.layout.refresh_footer, null, false));
            this.notifyDataSetChanged();
        } else {
            if (mFooterViews.size() > 0) {
                removeAllFooterView();
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Follows the same pattern for the empty placeholder: true appends a header on each call, and
     * false clears the headers.
     */
    public void setNullView(boolean isNull) {
        if (isNull) {
            View null_view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_null, null, false);
            null_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addHeaderView(null_view);
            this.notifyDataSetChanged();
        } else {
            if (mHeaderViews.size() > 0) {
                removeAllHeaderView();
                this.notifyDataSetChanged();
            }
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void removeAllFooterView(){
        mFooterViews.clear();
        mFooterViewTypes .clear();
    }

    public void removeAllHeaderView(){
        mHeaderViews.clear();
        mHeaderViewTypes .clear();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
    }

    /**
     * The type depends only on the data size and the position. Empty data makes every row a
     * header. The rows past the data are footers when a footer exists. For example, with 3
     * entries, positions 0 to 2 are items and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        if (mData .size() == 0) {
            type = TYPE_HEADER;
            Log.i("NEC TYPE","TYPE_HEADER");
        } else if (mData .size() <=  position  && mFooterViews.size() > 0) {
            type = TYPE_FOOTER;
            Log.i("NEC TYPE","TYPE_FOOTER");
        } else {
            Log.i("NEC TYPE","TYPE_ITEM "+" mData.size()="+mData .size()+" position="+position);
            type = TYPE_ITEM;
        }
        return type;
    }

    /**
     * True while at least one footer exists, which is between setLoad(true) and setLoad(false).
     */
    public boolean isLoading() {
        return mFooterViews.size() > 0;
    }

    public boolean haveHeaderView() {
        return mHeaderViews.size() > 0;
    }
}
