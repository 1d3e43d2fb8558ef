/*
 * Shows categories as a tappable multi-select list backed by CheckBoxData items. Each tap flips
 * the checked flag on the item in the shared list and redraws that row's check mark and text
 * color. It then reports the row position and the new state to the optional CallBackListener.
 * Icons come from Constants.CategoryDatas and Constants.CategoryIcons, and both are looked up by
 * the item's id.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.CheckBoxData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;

import java.util.List;

public class CheckCateAdapter extends RecyclerView.Adapter<CheckCateAdapter.CateSearchHolder> {

    Context context;
    List<CheckBoxData> datas;
    CallBackListener onCheckedListener;
    public CheckCateAdapter(Context context, List<CheckBoxData> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnCheckedListener(CallBackListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    public CateSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_cate, parent, false);
        return new CateSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(CateSearchHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class CateSearchHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon, imgCheck;
        TextView tvName;
        CheckBoxData data;
        /**
         * Holds -1 until setData runs; by then data is also set, so a tap cannot report -1.
         */
        int position = -1;//default -1

        public CateSearchHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.item_search_tv_cate);
            imgCheck = (ImageView) view.findViewById(R.id.item_search_img_check);
            imgIcon = (ImageView) view.findViewById(R.id.item_search_img_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the first bind data is null and a tap does nothing.
                    if (data != null)
                    {
                        // The flag lives in the caller's CheckBoxData, so the choice survives when
                        // the row is recycled and bound again.
                        data.setChecked(!data.isChecked());
                        setCheck();
                        if (onCheckedListener != null)
                            onCheckedListener.CallBack(position,data.isChecked());
                    }
                }
            });

        }

        public void setData(int position) {
            this.data = datas.get(position);
            this.position = position;
            tvName.setText(data.getText());

            // A missing category hides the icon with INVISIBLE, which keeps its space so the names
            // stay aligned across rows.
            CategoryData cd = Constants.CategoryDatas.get(data.getId());
            if (cd != null) {
                imgIcon.setVisibility(View.VISIBLE);
                if (cd.isDefault())
                    imgIcon.setImageResource(cd.getCategory());
                else imgIcon.setImageBitmap(Constants.CategoryIcons.get(data.getId()));
            } else {
                imgIcon.setVisibility(View.INVISIBLE);
            }

            // Runs on every bind so a recycled row never keeps the previous item's check state.
            setCheck();
        }

        void setCheck() {
            if (data.isChecked()) {
                imgCheck.setImageResource(R.drawable.check_box);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.cb_border_check));
            } else {
                imgCheck.setImageDrawable(null);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.myfont_black3));
            }
        }
    }
}
