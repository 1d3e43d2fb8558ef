/*
 * Lists fund top-up records, one text row each: a sentence built from the type's wording and the
 * formatted amount, plus the time the record was added. The wording is chosen by the type passed
 * to the constructor and is the same for every row.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class CollectRecordAdapter extends RecyclerView.Adapter<CollectRecordAdapter.CollectRecordViewHolder> {
    Context context;
    List<GroupBillData> datas;
    /**
     * Type 1 (class_id 1, the class-fee book) gives the class-fee wording. Any other value gives the team-fund wording.
     */
    int type;

    public CollectRecordAdapter(Context context, List<GroupBillData> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    public CollectRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_collect_record, parent, false);
        return new CollectRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectRecordViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class CollectRecordViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView tv1;
        TextView tv2;

        public CollectRecordViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.group_item_collect_record_tv_text);
            tv2 = itemView.findViewById(R.id.group_item_collect_record_tv_date);
        }

        public void setPosition(int position) {
            this.position = position;
            GroupBillData bd = datas.get(position);
            // The prefix and the type's wording join into one phrase that comes before the amount.
            StringBuilder sb = new StringBuilder("增");
            if (type == 1) {
                sb.append("收班费");
            } else {
                sb.append("加团建经费");
            }
            // Tools.showMoney formats the bill value before the currency unit is appended.
            sb.append(Tools.showMoney(bd.getValue())).append("元");
            tv1.setText(sb);
            // Scales add_time from seconds to milliseconds; the L suffix keeps the product in long
            // even if add_time is an int, where 3,000,000 seconds times 1000 would overflow int.
            tv2.setText(Tools.longToTime(bd.getAdd_time() * 1000L));
        }
    }
}
