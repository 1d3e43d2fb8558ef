/*
 * Lists collection bills, each with total, per-person amount, unpaid count, date and an expandable
 * nested list of payers. Expansion state is kept per adapter position in dropList, so recycled
 * holders restore it. A payer tap stores the child index and child adapter, then reports the outer
 * row position and the payer's data to callBackListener. Once the caller has changed that payer's
 * data, notifyChild redraws just that child row, so the caller must update the data before calling
 * notifyChild.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.RechargeListViewHolder> {

    Context context;

    List<GroupBillData> datas;

    /**
     * Keyed by adapter position, not by bill, so states stay with positions if the list is
     * reordered or items are inserted.
     */
    Map<Integer, Boolean> dropList = new TreeMap<>();

    CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Outer row position of the most recent payer tap.
     */
    int index;

    /**
     * Child row position of the most recent payer tap, used by notifyChild.
     */
    int changeIndex;


    /**
     * Nested adapter of the most recently tapped payer. It is replaced each time a child reports a
     * tap.
     */
    RechargeListChildAdapter changeAdapter;

    public RechargeListAdapter(Context context, List<GroupBillData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RechargeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_collect, parent, false);
        return new RechargeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeListViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Does nothing until some payer has been tapped. After that it always redraws the last tapped
     * child row.
     */
    public void notifyChild() {
        if (changeAdapter != null) {
            changeAdapter.notifyItemChanged(changeIndex);
        }
    }

    class RechargeListViewHolder extends RecyclerView.ViewHolder {
        public RechargeListViewHolder(View itemView) {
            super(itemView);
            tvTotal = itemView.findViewById(R.id.group_item_collect_tv_total);
            tvPer = itemView.findViewById(R.id.group_item_collect_tv_per);
            tvUnPay = itemView.findViewById(R.id.group_item_collect_tv_unpay);
            tvDate = itemView.findViewById(R.id.group_item_collect_tv_date);
            ivDrop = itemView.findViewById(R.id.group_item_collect_iv_drop);
            rv = itemView.findViewById(R.id.group_item_collect_rv);
            // Each nested RecyclerView needs its own layout manager, so one is made per holder.
            rv.setLayoutManager(new LinearLayoutManager(context));

            fl = itemView.findViewById(R.id.group_item_collect_fl);

            // Toggles expansion and records it under the holder's current position, so the state
            // survives recycling.
            fl.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    isdrop = !isdrop;
                    dropList.put(position, isdrop);
                    setDrop();
                }
            });

            // Applies the default collapsed state before the first bind. setDrop also sends a log
            // event, so construction and every bind log as well.
            setDrop();
        }

        TextView tvTotal;
        TextView tvPer;
        TextView tvUnPay;
        TextView tvDate;
        ImageView ivDrop;
        RecyclerView rv;
        FrameLayout fl;

        boolean isdrop;
        int position;
        GroupBillData bd;
        RechargeListChildAdapter adapter;

        void setDrop() {
            if (isdrop) {
                ivDrop.setImageResource(R.drawable.ic_drop_up);
                rv.setVisibility(View.VISIBLE);
            } else {
                ivDrop.setImageResource(R.drawable.ic_drop_down);
                rv.setVisibility(View.GONE);
            }
            Tools.sendLog(App.getContext(), "ReBalanceViewControll", "ReceiveHistory", isdrop ? "open" : "close");
        }

        /**
         * Counts payers whose is_paid is 0. Any other value counts as paid.
         */
        int getUnpay()
        {
            int num = 0;
            for (GroupBillData temp : bd.getUserlist())
            {
                if(temp.getIs_paid() == 0)
                {
                    num++;
                }
            }

            return num;
        }

        /**
         * A position seen for the first time starts collapsed and stores that state.
         */
        public void setPosition(int position) {
            this.position = position;

            // A position seen for the first time starts collapsed and stores that state.
            if (dropList.containsKey(position)) {
                isdrop = dropList.get(position);
            } else {
                isdrop = false;
                dropList.put(position, isdrop);
            }

            bd = datas.get(position);

            tvTotal.setText("共收款" + bd.getValue() + "元");
            tvPer.setText(bd.getAverage_value() + "元/人");

            // For example, four payers with one is_paid == 0 show "(1人未付款)". Zero unpaid shows the
            // all-collected text instead.
            int num = getUnpay();
            if(num==0)
            {
                tvUnPay.setText("(全员已收齐)");
            }
            else
            {
                tvUnPay.setText("("+num+"人未付款)");
            }
            tvDate.setText(bd.getCharge_date());



            // A new child adapter is made on every bind, so the payer list always reflects the
            // current bill. The callback below captures this particular adapter.
            adapter = new RechargeListChildAdapter(context, bd.getUserlist());
            adapter.setCallBackListener(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    // code is the child's position. changeAdapter and changeIndex let notifyChild
                    // refresh exactly that payer row later.
                    changeIndex = code;
                    changeAdapter = adapter;
                    index = position;

                    if (callBackListener != null) {
                        // Reports the outer row position read at tap time, along with the payer
                        // object the child passed up.
                        callBackListener.CallBack(RechargeListViewHolder.this.position, object);
                    }
                }
            });
            rv.setAdapter(adapter);

            // Applies the restored or default expansion state to the reused views.
            setDrop();
        }
    }
}
