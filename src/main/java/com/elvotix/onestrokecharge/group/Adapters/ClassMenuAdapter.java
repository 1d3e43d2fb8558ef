/*
 * Shows a menu of book categories: a built-in "all" entry first, then each entry of
 * GroupConstants.groupClass. Each row's label is the category name with a suffix, and its icon is
 * looked up in GroupConstants.classMenuMap by the entry's icon key. Tapping a row passes its
 * GroupClassData to the listener given to the constructor, with code 1.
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
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

public class ClassMenuAdapter extends RecyclerView.Adapter<ClassMenuAdapter.ClassMenumViewHolder> {
    Context context;
    CallBackListener callBackListener;

    public ClassMenuAdapter(Context context, CallBackListener callBackListener) {
        this.context = context;
        this.callBackListener = callBackListener;
    }

    @Override
    public ClassMenumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_class_menu, parent, false);
        return new ClassMenumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassMenumViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // One more than the shared category list, for the "all" row at position 0.
        return GroupConstants.groupClass.size() + 1;
    }

    class ClassMenumViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvText;
        int position;
        GroupClassData gcd;

        public ClassMenumViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.group_item_class_menu_iv);
            tvText = itemView.findViewById(R.id.group_item_class_menu_tv_text);
        }

        public void setPosition(int position) {
            this.position = position;

            // Position 0 builds a fresh entry with icon key "all"; later positions map to
            // groupClass at position minus one, so position 3 reads index 2.
            if (position == 0) {
                gcd = new GroupClassData();
                gcd.setIcon("all");
                gcd.setName("全部");
            } else {
                gcd = GroupConstants.groupClass.get(position - 1);
            }

            if (gcd != null) {
                tvText.setText(gcd.getName() + "账本");
                // An icon key missing from classMenuMap clears the image, so a reused holder
                // does not keep the previous row's icon.
                if (GroupConstants.classMenuMap.containsKey(gcd.getIcon())) {
                    ivIcon.setImageResource(GroupConstants.classMenuMap.get(gcd.getIcon()));
                } else {
                    ivIcon.setImageDrawable(null);
                }

                // The listener reads this holder's gcd field, replaced on each bind, so a click
                // sends the entry last shown in the row.
                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (callBackListener != null) {
                            callBackListener.CallBack(1, gcd);
                        }
                    }
                });
            }
        }
    }
}
