/*
 * Shows a selectable list of participants with circular avatars. Each MemberData's selected flag
 * holds the selection, and selectNum caches how many are selected. refreshNumber recomputes it in
 * the constructor and after every toggle. A tap flips the flag unless it would clear the last
 * selected entry. The icon is kept square by a global layout listener, and the height it measures
 * is stored in size so later binds can apply it at once. canSelect is read only while binding, so
 * a change needs a rebind to take effect.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class ParticipantsItemAdapter extends RecyclerView.Adapter<ParticipantsItemAdapter.MemberManagerViewHolder> {

    Context context;
    List<MemberData> data;

    boolean isDel;
    CallBackListener callBackListener;

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public ParticipantsItemAdapter(Context context, List<MemberData> data) {
        this.context = context;
        this.data = data;
        // Counting here makes selectNum match entries that arrive already selected, before any
        // tap. If the list is changed from outside, refreshNumber must be called again.
        refreshNumber();
    }

    boolean canSelect = true;
    /**
     * Reads 0 for an empty list and is kept equal to the number of selected entries by
     * refreshNumber.
     */
    int selectNum = 0;
    // Measured icon height shared across all rows
    int size = 0;

    public int getSelectNum() {
        return selectNum;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public MemberManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_participants, parent, false);
        return new MemberManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberManagerViewHolder holder, int position) {
        holder.setPosition(position);
    }

    /**
     * A full recount over data rather than an increment, so it stays correct whatever changed the
     * flags.
     */
    public void refreshNumber() {
        int num = 0;
        for (MemberData md : data) {
            if (md.isSelected()) {
                num++;
            }
        }

        selectNum = num;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MemberManagerViewHolder extends RecyclerView.ViewHolder {
        public MemberManagerViewHolder(View itemView) {
            super(itemView);
            // The listener runs on layout passes. It uses ivIcon, which is null until the first
            // setPosition looks it up, hence the null check below.
            Tools.addLayoutListenerWhileAttached(itemView, new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Keep the icon square
                            if (ivIcon != null && ivIcon.getLayoutParams().height != ivIcon.getMeasuredWidth()) {

                                // The height is only reset when it differs from the measured
                                // width, so a settled layout does not keep requesting new layouts.
                                // For example, a measured width of 200 sets the height to 200 and
                                // size to 200.
                                ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
                                layoutParams.height = ivIcon.getMeasuredWidth();
                                ivIcon.setLayoutParams(layoutParams);

                                size = layoutParams.height;
                            }
                        }
                    });
        }

        MemberData md;
        int position;
        ImageView ivIcon;
        TextView textView;
        ImageView ivSelct;

        public void setPosition(int position) {
            this.position = position;
            md = data.get(position);

            // Views are looked up on every bind, not in the constructor, so ivIcon is null until
            // the first bind.
            ivIcon = itemView.findViewById(R.id.group_item_part_img);
            textView = itemView.findViewById(R.id.group_item_part_name);
            ivSelct = itemView.findViewById(R.id.group_item_part_select);

            ivSelct.setVisibility(md.isSelected() ? View.VISIBLE : View.GONE);

            // size stays 0 until some row has been measured. After that, new rows get the square
            // height straight away.
            if (size != 0) {
                ivIcon.getLayoutParams().height = size;
            }

            if (canSelect) {
                itemView.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View view) {
                        // Blocks deselecting the only selected participant and shows a toast
                        // instead. For example, with one selected entry, tapping it leaves it
                        // selected; tapping another entry selects it and brings selectNum to 2.
                        if (md.isSelected() && selectNum == 1) {
                            Toast.makeText(context, "至少要选择一个参与人", Toast.LENGTH_SHORT).show();
                        } else {
                            // Order matters: toggle, recount, redraw the mark, rebind the row,
                            // then call back with code 1. That way the listener sees the updated
                            // selectNum.
                            md.setSelected(!md.isSelected());
                            refreshNumber();
                            setViewStatus();
                            notifyItemChanged(position);
                            if (callBackListener != null)
                                callBackListener.CallBack(1, md);
                        }
                    }
                });
            } else {
                // Removes any toggle handler left on a recycled view from a row bound while
                // selection was allowed.
                itemView.setOnClickListener(null);
            }

            // Avatars are cropped to a circle and cached on disk, with the head drawable shown
            // while loading.
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            GlideApp.with(context).load(md.getImgUrl()).placeholder(R.drawable.head).apply(requestOptions).into(ivIcon);

            textView.setText(md.getName());
            setViewStatus();
        }

        /**
         * Sets or clears the selected mark's drawable from md's current flag. It runs on bind and
         * right after a toggle.
         */
        void setViewStatus() {
            if (md.isSelected()) {
                ivSelct.setImageResource(R.drawable.ic_group_member_selected);
            } else {
                ivSelct.setImageDrawable(null);
            }
        }
    }
}
