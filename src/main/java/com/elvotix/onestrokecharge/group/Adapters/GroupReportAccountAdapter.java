/*
 * Shows bill rows in a report list, each with a date, a category optionally joined with a remark,
 * and a yuan amount, on alternating white and gray backgrounds. The constructor's type decides
 * whether rows show the full value or the average value.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GroupReportAccountAdapter extends RecyclerView.Adapter<GroupReportAccountAdapter.GroupReportAccountViewHolder> {

    Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the initializer only matters if
     * that argument is itself the one used.
     */
    List<GroupBillData> datas = new ArrayList<>();
    /**
     * Type 1 shows each bill's full value; any other number shows its average value.
     */
    int type;

    public GroupReportAccountAdapter(Context context, int type, List<GroupBillData> datas) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }


    @Override
    public GroupReportAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.group_item_report_new, parent, false);
        return new GroupReportAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupReportAccountViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class GroupReportAccountViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds -1 until the first bind.
         */
        int position = -1;
        TextView tvMoney;
        TextView tvType;
        TextView tvDate;

        GroupBillData bd;

        public GroupReportAccountViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.group_item_report_new_tv_date);
            tvType = (TextView) itemView.findViewById(R.id.group_item_report_new_tv_type);
            tvMoney = (TextView) itemView.findViewById(R.id.group_item_report_new_tv_money);

        }

        public void setPosition(int position) {
            this.position = position;

            // Rows are striped: even positions are white and odd ones gray. Both branches set a
            // color so that a recycled row does not keep its old stripe.
            int num = position % 2;
            if (num == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.mywhite));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.mybg_gray1));
            }
            bd = datas.get(position);
            tvDate.setText(bd.getCharge_date());

            // A blank remark (null, empty or whitespace) shows the category alone; otherwise the
            // text is "category-remark", e.g. "Food-lunch".
            if (StringUtils.isBlank(bd.getRemark())) {

                tvType.setText(bd.getCate_name());
            } else {
                tvType.setText(bd.getCate_name() + "-" + bd.getRemark());
            }

            // The average value is the default and type 1 overrides it. The result is formatted by
            // Tools.moneyCommaAnd2Dec after a "¥" prefix.
            double value = bd.getAverage_value();
            if (type == 1) {
                value = bd.getValue();
            }
            tvMoney.setText("¥" + Tools.moneyCommaAnd2Dec(value));

        }
    }
}
