/*
 * Shows image tiles for an upload list. Each item is either a loaded image with a progress bar and
 * an optional delete button, or an "add image" placeholder. Each tile is kept square by a layout
 * listener attached once per holder. Image clicks report code 1 and delete clicks code 2, with the
 * item, to the listener set through setCallBackListener. The isCanEdit flag decides whether image
 * tiles show the delete button.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ImageUploadData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImagesViewHolder> {

    Context context;
    List<ImageUploadData> datas;
    CallBackListener callBackListener;
    /**
     * True when built with the two-argument constructor.
     */
    boolean isCanEdit;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public ImagesAdapter(Context context, List<ImageUploadData> datas) {

        this.context = context;
        this.datas = datas;
        this.isCanEdit = true;
    }

    public ImagesAdapter(Context context, List<ImageUploadData> datas, boolean isCanEdit) {

        this.context = context;
        this.datas = datas;
        this.isCanEdit = isCanEdit;
    }

    @Override
    public ImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.group_item_imgs, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImagesViewHolder holder, int position) {

        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tiles rather than failing.
        return datas == null ? 0 : datas.size();
    }

    class ImagesViewHolder extends RecyclerView.ViewHolder {


        ImageView ivImg;
        ImageView ivDel;
        ProgressBar pb;
        int position;
        ImageUploadData data;

        public ImagesViewHolder(View itemView) {
            super(itemView);

            // Unlike the other adapters, views are found once per holder here, and only listeners
            // and content change on each bind.
            ivImg = (ImageView) itemView.findViewById(R.id.group_item_imgs_iv_img);
            ivDel = (ImageView) itemView.findViewById(R.id.group_item_imgs_iv_img_del);
            pb = (ProgressBar) itemView.findViewById(R.id.group_item_imgs_pb);

            // keep the image square: height follows the measured width
            Tools.addLayoutListenerWhileAttached(ivImg, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                    // The guard stops a layout loop: setLayoutParams triggers another layout pass,
                    // and that pass calls this listener again. The listener stays registered while
                    // the view is attached and runs on every layout of the view.
                    if (layoutParams.height != ivImg.getMeasuredWidth()) {
                        layoutParams.height = ivImg.getMeasuredWidth();
                        ivImg.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;

            // The click listeners below read this field at click time, so they report the item
            // from the holder's most recent bind.
            data = datas.get(position);

            // This listener is set on placeholder tiles as well, so a code 1 click may come from
            // the add placeholder; the item's isImage tells the two apart.
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callBackListener!=null){
                        callBackListener.CallBack(1,data);
                    }
                }
            });

            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callBackListener!=null){
                        callBackListener.CallBack(2,data);
                    }

                }
            });

            // For an image tile, the progress bar shows until Glide delivers the drawable.
            // Returning false from both callbacks leaves Glide's normal handling in place, so the
            // drawable is still set into ivImg.
            if (data.isImage()) {
                pb.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(data.getImgPath()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        return false;
                    }
                }).into(ivImg);

                // The delete button appears only on real images when editing is allowed.
                if(isCanEdit ){
                    ivDel.setVisibility(View.VISIBLE);
                }else{
                    ivDel.setVisibility(View.GONE);
                }

            } else {
                pb.setVisibility(View.GONE);
                // Clearing cancels any pending Glide load on this recycled view, so a late image
                // from an earlier row cannot replace the add icon set next.
                GlideApp.with(context).clear(ivImg);
                ivImg.setImageResource(R.drawable.ic_group_image_add);
                ivDel.setVisibility(View.GONE);
            }
        }
    }
}
