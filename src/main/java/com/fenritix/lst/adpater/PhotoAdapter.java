package com.fenritix.lst.adpater;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenritix.lst.R;

import java.util.List;

/**
 * 选择图片的适配器
 */
public class PhotoAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * URI strings in display order, held by reference rather than copied, so changes the caller
     * makes show up on the next getView.
     */
    private List<String> mData;
    private addOnItemClickListener mAddListener=null;
    private delOnItemClickListener mListener=null;
    private changeOnItemClickListener mChangeListener=null;
    public PhotoAdapter(Context context, List<String> data){
        mContext=context;
        mData=data;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder stored as the tag only when there is no view to reuse;
        // a reused view returns the same holder through getTag, which avoids repeating
        // findViewById.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_photo,parent,false);
            holder.img=convertView.findViewById(R.id.item_photo);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Binding runs only when the parent's child count equals this position; in every other
        // case the view is returned unchanged.
        if (parent.getChildCount()==position){
            if (mData.get(position).startsWith("res:///")&&position==getCount()-1){
                holder.img.setImageURI(Uri.parse(mData.get(position)));
                holder.img.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (mAddListener!=null){
                            mAddListener.AddOnItemClick(v,position);
                        }
                    }
                });
            }else {
                // Decoding is scaled toward 100 by 100 and rotated from the image's orientation
                // data, which keeps each tile small in memory.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(mData.get(position)))
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .setAutoRotateEnabled(true)
                        .build();

                // Passing the holder's current controller lets Fresco reuse it when the view is
                // recycled, instead of building a new controller from scratch.
                AbstractDraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(holder.img.getController())
                                .setImageRequest(request)
                                .build();
                holder.img.setController(controller);
                holder.img.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (mChangeListener!=null){
                            mChangeListener.ChangeOnItemClick(v,position);
                        }
                    }
                });
            }
        }

        return convertView;
    }
    static class ViewHolder{
        SimpleDraweeView img;
    }
    public void setAddOnItemClickListener(addOnItemClickListener listener){
        mAddListener=listener;
    }
    public void setDelOnItemClickListener(delOnItemClickListener listener){
        mListener=listener;
    }
    public void setChangeOnItemClickListener(changeOnItemClickListener listener){
        mChangeListener=listener;
    }
    public interface addOnItemClickListener{
        void AddOnItemClick(View view, int position);
    }
    public interface delOnItemClickListener{
        void DelOnItemClick(View view, int position);
    }
    public interface changeOnItemClickListener{
        void ChangeOnItemClick(View view, int position);
    }
}
