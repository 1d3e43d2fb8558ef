/*
 * Binds report category rows, each showing a name with its share as a percentage, a total spent
 * prefixed with "¥", and a colour swatch. The holder reads the GroupReportColorInfo at the bound
 * position and sets all three views from it.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyRankColorView;
import com.elvotix.onestrokecharge.group.entitys.GroupReportColorInfo;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class ReportColorAdapter extends RecyclerView.Adapter<ReportColorAdapter.ReportColorViewHolder> {
    Context context;
    List<GroupReportColorInfo> datas;
    public ReportColorAdapter(Context context,List<GroupReportColorInfo> datas) {
        this.context =context;
        this.datas = datas;
    }

    @Override
    public ReportColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_rank_color, parent, false);
        ReportColorViewHolder holder = new ReportColorViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReportColorViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }
    class ReportColorViewHolder extends RecyclerView.ViewHolder{
        /**
         * position stays -1 until the first bind.
         */
        int position = -1; TextView textView; TextView tvMoney; MyRankColorView colorView;
        GroupReportColorInfo colorInfo;
        public ReportColorViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_rank_color_tv);
            tvMoney = (TextView) itemView.findViewById(R.id.item_rank_color_tv_money);
            colorView = (MyRankColorView) itemView.findViewById(R.id.item_rank_color_mrcv);

        }

        public void setPosition(int pos) {
            position = pos;
            colorInfo = datas.get(pos);
            // "#.##%" multiplies by 100 and keeps up to two decimals, so a share of 0.1234 shows
            // as "12.34%" and 0.5 as "50%".
            textView.setText(String.format("%s %s", colorInfo.getName(),new DecimalFormat("#.##%").format(colorInfo.getPercent())));
            tvMoney.setText("¥" + Tools.moneyCommaAnd2Dec(colorInfo.getTotalConsume()));
            // Color.parseColor throws IllegalArgumentException when the stored colour string
            // cannot be parsed, so the value must be a colour string it accepts, such as
            // "#RRGGBB".
            colorView.setColor(Color.parseColor(colorInfo.getColor()));
        }
    }
}
