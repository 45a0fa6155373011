/*
 * Shows a list of LawModel entries in a RecyclerView, one item_category row each with a single
 * text label. The caller passes its list and registers an itemOnClickListener through
 * setItemOnClick; a tap on a row calls it with the row view and its bound position, and the caller
 * looks the entry up in its own list. The list is stored as given, not copied, so the caller's
 * later changes show once the adapter is notified.
 */
package com.fenritix.lst.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.lst.R;
import com.fenritix.lst.model.LawModel;

import java.util.List;

/**
 * 法规类别列表的适配器: law entries (typeLawModel 1) show their title, categories their name.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context mContext;
    private List<LawModel> mData;

    /**
     * Stays null until setItemOnClick is called, and taps are ignored until then.
     */
    private itemOnClickListener mListener = null;

    public CategoryAdapter(Context context, List<LawModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据布局文件item_category.xml生成
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false));
    }

    /**
     * A tap reports the position this holder was bound with.
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        LawModel item = mData.get(position);
        // Any typeLawModel other than 1 falls to name, so every non-law entry shows its name and
        // never its title.
        holder.nameText.setText(item.typeLawModel == 1 ? item.title : item.name);
        // A new listener is set on every bind and replaces the one a recycled holder carried, so a
        // reused row never reports the position it had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemOnClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the shared list each time, so the count follows changes the caller makes to
        // it.
        return mData.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a recycled row doesn't search the view tree
            // again.
            nameText = (TextView) itemView.findViewById(R.id.item_category_name);
        }
    }

    public void setItemOnClick(itemOnClickListener listener) {
        mListener = listener;
    }

    public interface itemOnClickListener {
        void itemOnClick(View view, int position);
    }
}
