/*
 * Lists each category's share with its name, percent, amount and a color swatch, one row per
 * PieData. onBindViewHolder passes the index to the holder's setPosition, which formats the values
 * and passes the item's color to MyRankColorView.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyRankColorView;
import com.elvotix.onestrokecharge.entitys.PieData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 各类别 占比 使用圆柱表示
 */


public class RecyclerRankColorAdapter extends RecyclerView.Adapter<RecyclerRankColorAdapter.RecyclerRankColorViewHolder> {

    List<PieData> datas;
    Context context;

    // 构造方法
    public RecyclerRankColorAdapter(Context context, List<PieData> datas) {
        this.context = context;
        this.datas = datas;
    }
    // 创建viewHolder

    @Override
    public RecyclerRankColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_rank_color, parent, false);
        RecyclerRankColorViewHolder recyclerRankColorViewHolder = new RecyclerRankColorViewHolder(view);
        return recyclerRankColorViewHolder;
    }

    // viewholder绑定
    @Override
    public void onBindViewHolder(RecyclerRankColorViewHolder holder, int position) {
        // 填充
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row views, which are looked up once in the constructor.
     */
    class RecyclerRankColorViewHolder extends RecyclerView.ViewHolder{
        // 指定界面
        TextView textView,tvMoney;
        MyRankColorView colorView;
        int position = -1;

        // 构造
        public RecyclerRankColorViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_rank_color_tv);
            tvMoney = itemView.findViewById(R.id.item_rank_color_tv_money);
            colorView = itemView.findViewById(R.id.item_rank_color_mrcv);
        }

        /**
         * populate data
         * @param pos 数据位置
         */
        public void setPosition(int pos) {
            position = pos;
            PieData pieData = datas.get(pos);
            // The "#.##%" pattern multiplies by 100 and keeps at most two decimals, so a percent
            // of 0.1234 shows "12.34%" and 0.5 shows "50%".
            textView.setText(String.format("%s %s", pieData.getCateName(), new DecimalFormat("#.##%").format(pieData.getPercent())));

            // Trailing zeros are dropped, so 12.5 shows "¥12.5" and 12.0 shows "¥12".
            tvMoney.setText(new DecimalFormat("¥#.##").format(pieData.getValue()));
            colorView.setColor(pieData.getColor());
        }
    }
}
