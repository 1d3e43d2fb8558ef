/*
 * Shows a list of categories with one selected item highlighted. selectedId is shared by all
 * holders: a row click stores that category's id and redraws every row, so only the match gets the
 * selected background. It then passes the CategoryData to the listener with code 1. isShowBG picks
 * the background for unselected rows, and isImgPadding sets the icon padding as each holder is
 * created.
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
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class GroupCateAdapter extends RecyclerView.Adapter<GroupCateAdapter.CateViewHolder> {

    Context context;
    List<CategoryData> datas;
    /**
     * Id of the highlighted category; with the default 0, a category whose id is 0 starts
     * highlighted.
     */
    int selectedId = 0;
    CallBackListener callBackListener;
    boolean isShowBG = false;
    boolean isImgPadding;
    int padding;

    public GroupCateAdapter(Context context, List<CategoryData> datas, CallBackListener callBackListener) {
        this.context = context;
        this.datas = datas;
        this.callBackListener = callBackListener;
        this.padding = Tools.dip2px(context, 10f);
    }

    /**
     * Read only in the holder constructor, so it must be set before holders are created; holders
     * made earlier keep their padding.
     */
    public void setImgPadding(boolean imgPadding) {
        isImgPadding = imgPadding;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Does not refresh the rows; call notifyDataSetChanged afterwards for the new highlight to
     * show.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public boolean isShowBG() {
        return isShowBG;
    }

    /**
     * Like setSelectedId, takes effect only when rows are bound again.
     */
    public void setShowBG(boolean showBG) {
        isShowBG = showBG;
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_cate, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CateViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // datas must not be null here, unlike the other adapters, which report zero rows for a
        // null list.
        return datas.size();
    }

    class CateViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        int position;
        CategoryData categoryData;

        public CateViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.group_item_cate_text);
            ivIcon = itemView.findViewById(R.id.group_item_cate_image);
            if (isImgPadding) {
                ivIcon.setPadding(padding, padding, padding, padding);
            } else {
                ivIcon.setPadding(0, 0, 0, 0);
            }

            // Set once per holder; it reads the categoryData field, so a click reports whatever
            // row the holder was last bound to.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    selectedId = categoryData.getCateId();
                    // Rebinding every row lets the old selection lose its highlight and the new
                    // one gain it.
                    notifyDataSetChanged();
                    if (callBackListener != null) {
                        callBackListener.CallBack(1, categoryData);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
            categoryData = datas.get(position);

            tvTitle.setText(categoryData.getName());
            ivIcon.setImageResource(categoryData.getImageId());

            // The selected state takes priority over isShowBG; unselected rows get the plain round
            // background or none.
            if (selectedId == categoryData.getCateId()) {
                ivIcon.setBackgroundResource(R.drawable.background_round_selected);
            } else {
                if (isShowBG) {
                    ivIcon.setBackgroundResource(R.drawable.background_round);
                } else {
                    ivIcon.setBackground(null);
                }
            }

        }
    }
}
