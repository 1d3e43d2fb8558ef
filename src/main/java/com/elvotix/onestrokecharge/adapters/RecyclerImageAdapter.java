/*
 * Shows a grid of image slots. Slots that hold an image load it with Glide, and the rest show a
 * camera background. onBindViewHolder copies the item and its index into the holder before calling
 * refresh. The click listener set in the holder's constructor reads those holder fields when
 * tapped, so it always reports the item last bound to that holder.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ImageUploadData;
import com.elvotix.onestrokecharge.utils.GlideApp;

import java.util.List;

public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ImageViewHolder> {

    Context context;
    List<ImageUploadData> data;

    /**
     * Optional; when it is null, taps on images are ignored.
     */
    ImageClickkListener imageClickkListener; //图片点击事件监听

    public void setImageClickkListener(ImageClickkListener imageClickkListener) {
        this.imageClickkListener = imageClickkListener;
    }

    // 构造方法
    public RecyclerImageAdapter(Context context, List<ImageUploadData> data) {
        this.context = context;
        this.data = data;
    }

    // viewHolder创建
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        ImageViewHolder imageHolder = new ImageViewHolder(view);
        return imageHolder;
    }

    // viewholder绑定数据
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageUploadData imageUploadData = data.get(position);
        holder.imageUploadData = imageUploadData;
        // Must be set before refresh and before any tap, since both read these holder fields.
        holder.position = position;
        holder.refresh();
    }
    // 数据条数
    @Override
    public int getItemCount() {
        return data.size();
    }

    // 内部类ViewHolder
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        int position = -1;
        ImageUploadData imageUploadData;

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img_img);
            // Attached once per holder rather than on every bind; it relies on the fields that
            // onBindViewHolder refreshes.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageClickkListener != null)
                        imageClickkListener.onImageClick(imageUploadData, position);
                }
            });

        }

        // 更新视图
        public void refresh() {
            // A null item or one that is not an image falls into the placeholder branch.
            if (imageUploadData != null && imageUploadData.isImage()) {
                GlideApp.with(context).load(this.imageUploadData.getImgPath()).into(imageView);
                imageView.setBackground(null);
            } else {
                // Cancels any Glide load still running for this view, so an image requested for an
                // earlier row cannot land in a recycled placeholder slot.
                GlideApp.with(context).clear(imageView);
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(R.drawable.ic_image_camera);
            }
        }
    }

    /**
     * Receives the tapped item and its adapter index.
     */
    public interface ImageClickkListener {
        public void onImageClick(ImageUploadData imageUploadData, int position);
    }


}
