/*
 * Lists circles in a RecyclerView, each row showing the name, a date description, the announcement
 * when there is one and a cover image loaded with Glide. Holders bind by position through
 * setPostion, which reads the shared data list. Row clicks play a sound and pass the row's
 * CircleData to the listener, using the current mode as the code.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {
    Context context;
    List<CircleData> data;
    CallBackListener callBackListener;
    /**
     * Stays 0 until setCallBackListener sets it to 1; it is passed as the callback code on each
     * row click.
     */
    int mode;
    int size;
    int margin;

    public CircleAdapter(Context context, List<CircleData> data) {
        this.context = context;
        this.data = data;
        // Pixel sizes for 40 dp and 10 dp, converted once with the device density.
        this.size = Tools.dip2px(context, 40f);
        this.margin = Tools.dip2px(context, 10f);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.mode = 1;
        this.callBackListener = callBackListener;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_circle, parent, false);
        return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        holder.setPostion(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNumber;
        TextView tvTime;
        ImageView ivHead;
        int postion;
        CircleData cd;

        public CircleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.group_item_circle_tv_title);
            tvNumber = itemView.findViewById(R.id.group_item_circle_tv_cate);
            tvTime = itemView.findViewById(R.id.group_item_circle_tv_time);
            ivHead = itemView.findViewById(R.id.group_item_circle_head);
        }

        /**
         * Called on every bind and overwrites cd; the click listener reads that field, so it
         * reports the row most recently bound to this holder.
         */
        public void setPostion(int postion) {
            this.postion = postion;
            cd = data.get(postion);

            StringBuilder sb = new StringBuilder(cd.getName());

            tvName.setText(sb);

            tvTime.setText(cd.getDate_desc());
            // A blank announcement hides the line entirely instead of showing the prefix alone.
            if (StringUtils.isBlank(cd.getAnnouncement())) {
                tvNumber.setVisibility(View.GONE);
            } else {
                tvNumber.setText("群公告:" + cd.getAnnouncement());
                tvNumber.setVisibility(View.VISIBLE);
            }

            // The placeholder image is shown while the cover loads.
            GlideApp.with(context).load(cd.getCover()).placeholder(R.drawable.head).into(ivHead);

            // A new listener replaces the previous one on each bind.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Tools.playSound(R.raw.click);
                    if (callBackListener != null) {
                        callBackListener.CallBack(mode, cd);
                    }
                }
            });
        }
    }
}
