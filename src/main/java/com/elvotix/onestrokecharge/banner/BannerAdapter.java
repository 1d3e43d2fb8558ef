package com.elvotix.onestrokecharge.banner;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotix.onestrokecharge.entitys.DiscoveryBannerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Endless banner carousel: the positions run on without end and position % banners.size() picks
 * the banner, so the list is never empty when this adapter is made.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.MyViewHolder> {
    private Activity activity;
    private List<DiscoveryBannerBean> banners;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String url);
    }

    public BannerAdapter(Activity activity, List<DiscoveryBannerBean> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DiscoveryBannerBean banner = banners.get(position % banners.size());
        ImageLoader.getInstance().displayImage(banner.getImg(), holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(banner.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        MyViewHolder(ImageView itemView) {
            super(itemView);
            img = itemView;
        }
    }
}
