/*
 * Lists, for each group member with a non-zero balance, the individual transfers that settle it. A
 * positive balance lists payArr entries as who pays whom. A negative balance lists reveiceArr
 * entries as who receives from whom. Members with a zero balance are collapsed to zero height and
 * hidden. Recycled holders restore the layout params captured at creation before showing a row
 * again.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupReconciliationData;
import com.elvotix.onestrokecharge.group.entitys.GroupSettlementData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

/**
 * 群组详情-结算
 */
public class ReconciliationDetailAdapter extends RecyclerView.Adapter<ReconciliationDetailAdapter.ReconciliationDetailViewHolder> {
    List<GroupReconciliationData> datas;
    Context context;
    CircleData cd;

    public ReconciliationDetailAdapter(Context context,CircleData cd, List<GroupReconciliationData> datas) {
        this.context = context;
        this.datas = datas;
        this.cd = cd;
    }

    @Override
    public ReconciliationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_reconciliation_detail, parent, false);
        ReconciliationDetailViewHolder vh = new ReconciliationDetailViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReconciliationDetailViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ReconciliationDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView ivhead;
        /**
         * Layout params the row was inflated with. They are kept so a row that was collapsed for a
         * zero balance can get its normal size back when rebound.
         */
        private final ViewGroup.LayoutParams itemLayoutParams;

        int position;
        GroupReconciliationData data;

        public ReconciliationDetailViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.group_item_reconciliation_detail_tv);
            ivhead = itemView.findViewById(R.id.group_item_reconciliation_detail_iv_head);
            // Read here because inflating with the parent but without attaching already gives the
            // row params from that parent.
            itemLayoutParams = itemView.getLayoutParams();
        }

        public void setPosition(int position) {
            this.position = position;
            data = datas.get(position);

            StringBuilder sb = new StringBuilder();

            // The balance sign picks which list is rendered and whose name comes first. The payer
            // leads for amounts owed, the receiver leads for amounts due.
            if (data.getBalance() > 0) {
                // 如果是正数，生成应付
                for (GroupSettlementData temp : data.getPayArr()) {
                    sb.append(getNickName(temp.getPayUserInfo()))
                            .append("应付")
                            .append(getNickName(temp.getReceiptUserInfo()))
                            .append(Tools.moneyWithComma(temp.getValue()))
                            .append("元\r\n");
                }
            } else if (data.getBalance() < 0) {
                // 如果是负数，生成应收
                for (GroupSettlementData temp : data.getReveiceArr()) {
                    sb.append(getNickName(temp.getReceiptUserInfo()))
                            .append("应收")
                            .append(getNickName(temp.getPayUserInfo()))
                            .append(Tools.moneyWithComma(temp.getValue()))
                            .append("元\r\n");
                }
            } else {
                // A zero balance has nothing to settle. Height 0 plus GONE removes the row
                // visually while it stays in the adapter count.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                itemView.setLayoutParams(layoutParams);
                itemView.setVisibility(View.GONE);
                return;
            }
            // Restores the original params only if a previous zero-balance bind replaced them.
            if (itemView.getLayoutParams() != itemLayoutParams) {
                itemView.setLayoutParams(itemLayoutParams);
            }
            itemView.setVisibility(View.VISIBLE);
            // Removes the trailing "\r\n" from the last line. An empty list leaves the text empty.
            if(sb.length()>2){
                sb.delete(sb.length()-2,sb.length());
            }
            tv.setText(sb);
            GlideApp.with(context).load(data.getAvator()).placeholder(R.drawable.head).into(ivhead);
        }

        /**
         * Shows "我" (me) for the logged-in user and the member's nickname otherwise.
         */
        String getNickName(GroupUserInfo userInfo){
            return userInfo.getUser_id() == Constants.configUserData.getUserId() ? "我" : userInfo.getNickname();
        }
    }
}
