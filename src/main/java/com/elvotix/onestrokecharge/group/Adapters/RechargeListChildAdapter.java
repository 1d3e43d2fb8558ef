/*
 * Lists the payers of one bill, showing each avatar, nickname and amount as paid in green or
 * unpaid in gray. A tap hands the holder's current position and payer data to callBackListener,
 * which RechargeListAdapter uses to remember which child to refresh, and then logs the payer's
 * is_paid value. getItemCount does not check for null, so the list passed in must not be null.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class RechargeListChildAdapter extends RecyclerView.Adapter<RechargeListChildAdapter.RechargeListChildViewHolder> {

    Context context;

    List<GroupBillData> datas;

    CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public RechargeListChildAdapter(Context context, List<GroupBillData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RechargeListChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_collect_child, parent, false);
        return new RechargeListChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeListChildViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class RechargeListChildViewHolder extends RecyclerView.ViewHolder {
        public RechargeListChildViewHolder(View itemView) {
            super(itemView);
            ivAvator = itemView.findViewById(R.id.group_item_collect_child_avator);
            tvName = itemView.findViewById(R.id.group_item_collect_child_tv_name);
            tvMoney = itemView.findViewById(R.id.group_item_collect_child_tv_money);
            // Set once per holder. It reads the position and bd fields, which each bind rewrites,
            // so it always reports the row currently shown.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if(callBackListener!=null)
                    {
                        callBackListener.CallBack(position,bd);
                    }
                    // Logged after the callback and even when no listener is set. If the listener
                    // changes is_paid synchronously, the logged value is the new one.
                    Tools.sendLog(App.getContext(),"ReBalanceViewControll","ChangeReceiveStatus",""+bd.getIs_paid());
                }
            });
        }

        int position;
        ImageView ivAvator;
        TextView tvName;
        TextView tvMoney;
        GroupBillData bd;

        public void setPosition(int position) {
            this.position = position;
            bd = datas.get(position);

            // The avatar is loaded with no placeholder, straight into the reused view.
            GlideApp.with(context).load(bd.getAvator()).into(ivAvator);
            tvName.setText(bd.getNickname());

            // Only is_paid == 1 counts as paid. For example, value 25 with is_paid 0 shows
            // "未支付25元" in gray.
            if (bd.getIs_paid() == 1) {
                tvMoney.setText("已支付" + bd.getValue() + "元");
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.mybg_green));
            } else {
                tvMoney.setText("未支付" + bd.getValue() + "元");
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.myfont_gray1));
            }
        }
    }
}
