/*
 * Draws one row per RankItem for a monthly category ranking. Each row shows the category name with
 * its percent, the total amount, and a bar sized to the item's width fraction. onBindViewHolder
 * passes the index to the holder's setPosition, which looks up the category in
 * Constants.CategoryDatas by the item's type and sets the texts and the bar's layout width.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.RankItem;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class RecyclerMonthRankAdapter extends RecyclerView.Adapter<RecyclerMonthRankAdapter.RecyclerMonthRankViewHoler> {

    List<RankItem> datas;  // 类别排行的数据集合
    Context context;

    // 构造
    public RecyclerMonthRankAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas;
    }

    // 构建viewHolder
    @Override
    public RecyclerMonthRankViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_rank, parent, false);
        RecyclerMonthRankViewHoler recyclerMonthRankViewHoler = new RecyclerMonthRankViewHoler(view);
        return recyclerMonthRankViewHoler;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerMonthRankViewHoler holder, int position) {
        // holder 填充数据

        holder.setPosition(position);
    }
    // 数据条数
    @Override
    public int getItemCount() {
        return datas.size();
    }

    class RecyclerMonthRankViewHoler extends RecyclerView.ViewHolder {

        TextView tvCate, tvMoney;
        View column;
        int position;

        public RecyclerMonthRankViewHoler(View itemView) {
            super(itemView);
            tvCate = itemView.findViewById(R.id.item_month_rank_tv_cate);
            tvMoney = itemView.findViewById(R.id.item_month_rank_tv_money);
            column = itemView.findViewById(R.id.item_month_rank_column);
        }

        public void setPosition(int pos) {
            this.position = pos;
            RankItem rankItem = datas.get(pos);
            // getName is called on the result with no null check, so every rank type must be a key
            // in Constants.CategoryDatas.
            CategoryData cd = Constants.CategoryDatas.get(rankItem.getType());

            DecimalFormat df = new DecimalFormat("0.00");

            // The percent is printed as it is with two decimals and no scaling, so 12.5 becomes
            // "12.50%".
            tvCate.setText(cd.getName() + " " + df.format(rankItem.getPercent()) + "%");
            tvMoney.setText("¥" + Tools.showMoney(rankItem.getTotal()));
            // 进度条宽度
            setWidth(rankItem.getWidthPercent());
        }

        // 自定义进度条宽度
        void setWidth(double per) {
            // Starts from the screen width less Tools.dip2px(context, 10) and scales it by per.
            // For example, if that gives 1050 px, per 0.4 sets the bar to 420 px. The int cast
            // drops any fraction.
            int width = context.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(context, 10);
            ViewGroup.LayoutParams layoutParams = column.getLayoutParams();
            layoutParams.width = (int) (width * per);
            column.setLayoutParams(layoutParams);
        }


    }
}
