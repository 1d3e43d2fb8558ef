/*
 * Lists settlement entries between the signed-in user and another member. Each row builds an HTML
 * sentence saying whether the user owes (应付) or is owed (应收) by that member, with the amount in
 * red, and loads the other member's avatar. The action button shows only when the user is not the
 * payer, and a click forwards the entry with code 1 to the listener set through
 * setCallBackListener.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupSettlementData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

import java.util.List;

public class GroupSettlementAdapter extends RecyclerView.Adapter<GroupSettlementAdapter.SettlementViewHolder> {

    Context context;
    List<GroupSettlementData> datas ;
    /**
     * Optional; while it is null, button clicks do nothing.
     */
    CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public GroupSettlementAdapter(Context context, List<GroupSettlementData> datas) {

        this.context = context;
        this.datas = datas;
    }

    @Override
    public SettlementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.group_item_settlement, parent, false);
        return new SettlementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettlementViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SettlementViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvContent;
        Button button;
        TextView tvTime;
        int position;
       /**
        * The click listener reads this field when the click happens, so it reports the item from
        * the holder's latest bind.
        */
       GroupSettlementData sd;

        public SettlementViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(final int position) {
            this.position = position;

            imageView = (ImageView) itemView.findViewById(R.id.group_item_settlement_iv);
            tvContent = (TextView) itemView.findViewById(R.id.group_item_settlement_tv_content);
            button = (Button) itemView.findViewById(R.id.group_item_settlement_btn);
            tvTime = (TextView) itemView.findViewById(R.id.group_item_settlement_tv_time);

            sd = datas.get(position);

            StringBuilder sb = new StringBuilder();
            sb.append("我应");
            // The payer id is compared with the signed-in user's id from Constants.configUserData.
            // On a match the receiver is named and the button is hidden; on any other id, the
            // payer is named and the button is shown.
            if (sd.getPayUserId() == Constants.configUserData.getUserId()) {
                sb.append("付").append(sd.getReceiptUserInfo().getNickname());
                GlideApp.with(context).load(sd.getReceiptUserInfo().getAvator()).into(imageView);
                button.setVisibility(View.GONE);
            } else {
                sb.append("收").append(sd.getPayUserInfo().getNickname());
                GlideApp.with(context).load(sd.getPayUserInfo().getAvator()).into(imageView);
                button.setVisibility(View.VISIBLE);
            }

            // The amount is wrapped in a font color tag that Html.fromHtml renders. Example: if
            // getValue prints as 30, "我应收Bob<font color='#FF6363'>30</font>元" displays as
            // 我应收Bob30元 with 30 in red.
            sb.append("<font color='#FF6363'>").append(sd.getValue()).append("</font>").append("元");
            tvContent.setText(Html.fromHtml(sb.toString()));

            // The listener is replaced on every bind, and NoDoubleClickListener routes clicks
            // through onNoDoubleClick.
            button.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (callBackListener != null) {
                        callBackListener.CallBack(1,sd);
                    }
                }
            });
        }
    }
}
