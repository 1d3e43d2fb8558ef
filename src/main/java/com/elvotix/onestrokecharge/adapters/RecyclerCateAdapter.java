/*
 * Shows category icons and names in a list and tracks one selected index in the adapter field
 * position, which every holder compares with its own myPosition when it binds. A tap on a category
 * with a non-empty type marks that holder as selected. Every tap, whether or not the type is
 * empty, is passed on as code 0 with the CategoryData through CallBackListener. setSelectCate and
 * setPosition let outside code choose the selection before rows are bound, and restoreImage lets
 * it reset a holder's look.
 */
package com.elvotix.onestrokecharge.adapters;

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
import com.elvotix.onestrokecharge.utils.Constants;

import java.util.List;

/**
 * 类别类
 */


public class RecyclerCateAdapter extends RecyclerView.Adapter<RecyclerCateAdapter.CateViewHolder> {
    /**
     * Shared by all holders; -1 means nothing is selected.
     */
    int position = -1; // 类别选择的位置
    Context context;
    List<CategoryData> data;
    CallBackListener callBackListener;

    public RecyclerCateAdapter(Context context, List<CategoryData> data, CallBackListener callBackListener) {
        this.context = context;
        this.data = data;
        this.callBackListener = callBackListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    // 查看是否存在

    public void setSelectCate(String uuid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() != null && data.get(i).getType().equals(uuid)) {
                this.position = i;
            }
        }
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_* attributes on the root of item_cate are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate, null);
        CateViewHolder cateViewHolder = new CateViewHolder(view);
        return cateViewHolder;
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, int position) {
        CategoryData cd = data.get(position);
        // Set before setData because setData compares it with the adapter's position to pick the
        // background.
        holder.myPosition = position;
        holder.setData(cd);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CategoryData data;
        ImageView imageView;
        TextView textView;
        String cateId = "";
        /**
         * Index this holder was last bound to; onClick copies it into the adapter's position.
         */
        int myPosition;

        public CateViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.item_cate_image);
            textView = itemView.findViewById(R.id.item_cate_text);

        }

        void setData(CategoryData data) {
            this.data = data;
            cateId = data.getType();

            // 背景的设置
            imageView.setImageResource(data.getImageId());
            if (position == myPosition)
                imageView.setBackgroundResource(R.drawable.background_round_selected);
            else
                imageView.setBackgroundResource(R.drawable.background_round);

//          当前启用的类别图片

            if (!data.isDefault() && Constants.CategoryImages.containsKey(data.getType())) {
                imageView.setImageBitmap(Constants.CategoryImages.get(data.getType()));
            }

            textView.setText(data.getName());

        }

        /**
         * Puts back the resource image and the unselected background, undoing both the highlight
         * and any custom bitmap.
         */
        public void restoreImage() {
            imageView.setImageResource(data.getImageId());
            imageView.setBackgroundResource(R.drawable.background_round);
        }

        @Override
        public void onClick(View v) {
            // Only items with a non-empty type become selected. This handler does not redraw the
            // previously selected row, so that row keeps its highlight until it is rebound or
            // restoreImage is called on it.
            String id_ = data.getType();  // 判断单击事存在
            if (id_ != null && !id_.equals("")) { // 存在类型
                position = myPosition;
                imageView.setBackgroundResource(R.drawable.background_round_selected);
                itemView.requestFocus();

            }
            // Fires even for an item whose type is empty.
            if (callBackListener != null) {
                callBackListener.CallBack(0, data);
            }
        }
    }
}
