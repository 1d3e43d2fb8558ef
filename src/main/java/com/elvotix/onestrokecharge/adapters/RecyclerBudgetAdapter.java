/*
 * Shows the list of budget period choices and marks the checked one. onBindViewHolder hands each
 * row's index to the holder's setPosititon, which reads the BudgetTypeData at that index, fills
 * three text views and sets the row background from isCheck. A tap on a row reports code 1 and
 * that row's type through the shared CallBackListener.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.BudgetTypeData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.List;

/**
 * 预算测试 选择月xx 季xx 预算类型
 */

public class RecyclerBudgetAdapter  extends RecyclerView.Adapter<RecyclerBudgetAdapter.RecyclerBudgetViewHolder> {
    Context context;
    List<BudgetTypeData> datas;
    CallBackListener callBackListener;

    public RecyclerBudgetAdapter(Context context, List<BudgetTypeData> datas, CallBackListener callBackListener) {
        this.context = context;
        this.datas = datas;
        this.callBackListener = callBackListener;
    }

    @Override
    public RecyclerBudgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_budget_typepick, parent, false);
        RecyclerBudgetViewHolder recyclerBudgetViewHolder = new RecyclerBudgetViewHolder(view);
        return recyclerBudgetViewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerBudgetViewHolder holder, int position) {
        holder.setPosititon(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each holder keeps the index it was last bound to, so its click handler can look up the
     * current entry when the row is tapped.
     */
    class RecyclerBudgetViewHolder extends RecyclerView.ViewHolder {
        int posititon = -1;
        /**
         * Captured once from the freshly inflated layout, so an unchecked row can get its original
         * background back after a recycled holder was painted with the primary color.
         */
        private final Drawable.ConstantState defaultBackground;

        public RecyclerBudgetViewHolder(View itemView) {
            super(itemView);
            Drawable bg = itemView.findViewById(R.id.item_budget_ll).getBackground();
            defaultBackground = bg != null ? bg.getConstantState() : null;
        }

        // 数据设置
        public void setPosititon(int pos) {
            // Stored before anything else because the click listener below reads this field when
            // the row is tapped.
            posititon = pos;
            BudgetTypeData btd = datas.get(posititon);

            TextView tvType = itemView.findViewById(R.id.item_budget_type_type);
            TextView tvTitle = itemView.findViewById(R.id.item_budget_type_title);
            TextView tvText = itemView.findViewById(R.id.item_budget_type_text);

            // Type 1, 2 and 3 give month, quarter and year labels; any other value leaves tvType
            // showing whatever text it had before.
            switch (btd.getType()) {
                case 1:
                    tvType.setText("月");
                    break;
                case 2:
                    tvType.setText("季");
                    break;
                case 3:
                    tvType.setText("年");
                    break;
            }

            tvTitle.setText(btd.getTitle());
            tvText.setText(btd.getText());

            // The listener is replaced on every bind and reads datas at tap time, so a reused
            // holder reports the type of the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackListener != null) {
                        callBackListener.CallBack(1, datas.get(posititon).getType());
                    }
                }
            });

            // A checked row gets the primary color; otherwise a new drawable is built from the
            // saved state, so rows do not share one drawable instance.
            if (btd.isCheck()) {
                itemView.findViewById(R.id.item_budget_ll).setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                ViewCompat.setBackground(itemView.findViewById(R.id.item_budget_ll),
                        defaultBackground != null ? defaultBackground.newDrawable() : null);
            }


        }


    }
}
