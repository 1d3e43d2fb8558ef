/*
 * Shows group members as a grid of square avatars with names, five to a row. The icon side is
 * worked out once from the screen width and reused for every cell. When delete mode is on, entries
 * of type 2 are blanked out but keep their slot, and a delete badge appears on every member except
 * the one whose id equals createUserId. A tap goes first to the member's own callback and then to
 * the adapter-wide one. Set isDel and createUserId before the rows are bound, or notify the
 * adapter afterwards, because they are only read during binding.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MemberItemAdapter extends RecyclerView.Adapter<MemberItemAdapter.MemberManagerViewHolder> {

    Context context;
    List<MemberData> data;

    CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Icon width and height in pixels, shared by every cell and fixed when the adapter is built.
     */
    int size;

    /**
     * Delete mode flag, read only in setPosition.
     */
    boolean isDel;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    /**
     * Id of the one member who never gets a delete badge.
     */
    int createUserId;

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public MemberItemAdapter(Context context, List<MemberData> data) {
        this.context = context;
        this.data = data;

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // The width is split into five icons and six 16dp gaps. For example, if widthPixels is
        // 1080 and dip2px returns 48, (1080 - 288) / 5 = 158 after integer division.
        size = (dm.widthPixels - Tools.dip2px(context, 16) * 6) / 5;
    }

    @Override
    public MemberManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_friend, parent, false);
        return new MemberManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberManagerViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MemberManagerViewHolder extends RecyclerView.ViewHolder {
        public MemberManagerViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.group_item_firend_head);
            textView = itemView.findViewById(R.id.group_item_firend_name);
            tvUnReg = itemView.findViewById(R.id.group_item_tv_unreg);
            ivDel = itemView.findViewById(R.id.group_item_firend_del);
        }

        MemberData md;
        int position;
        ImageView ivIcon;
        TextView textView;
        TextView tvUnReg;
        ImageView ivDel;

        public void setPosition(int position) {
            this.position = position;
            md = data.get(position);

            // INVISIBLE rather than GONE, so the hidden type-2 cell still takes its place in the
            // grid.
            if (isDel && md.getType() == 2) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // The badge shows only in delete mode and never on the createUserId member.
                ivDel.setVisibility(isDel && createUserId != md.getId() ? View.VISIBLE : View.GONE);

                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Tools.playSound(R.raw.click);

                        // Both callbacks read the holder's fields at tap time. Since setPosition
                        // rewrites position and md on every bind, a recycled holder reports its
                        // current row.
                        if (md.getCallBackListener() != null) {
                            md.getCallBackListener().CallBack(MemberManagerViewHolder.this.position, md);
                        }
                        if (null != callBackListener) {
                            callBackListener.CallBack(MemberManagerViewHolder.this.position, md);
                        }
                    }
                });

                ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                ivIcon.setLayoutParams(layoutParams);

                // isNoneBlank with a single URL is false for null, empty or whitespace-only
                // strings, which fall to the local drawables.
                if (StringUtils.isNoneBlank(md.getImgUrl())) {
                    GlideApp.with(context).load(md.getImgUrl()).into(ivIcon);
                } else {
                    // Clearing cancels any Glide load still pending from this recycled view, so it
                    // cannot overwrite the drawable set next.
                    GlideApp.with(context).clear(ivIcon);
                    // Type 2 gets the add icon, type 3 the remove icon, and any other type the
                    // default head.
                    if (md.getType() == 2) {
                        ivIcon.setImageResource(R.drawable.ic_group_member_add);
                    } else if (md.getType() == 3) {
                        ivIcon.setImageResource(R.drawable.ic_group_member_del);
                    } else {
                        ivIcon.setImageResource(R.drawable.head);
                    }
                }

                // Only isDummy == 1 shows tvUnReg. Every other value hides it, which also resets a
                // recycled view.
                if (md.getIsDummy() == 1) {
                    tvUnReg.setVisibility(View.VISIBLE);
                } else {
                    tvUnReg.setVisibility(View.GONE);
                }

                textView.setText(md.getName());
            }
        }
    }
}
