/*
 * Binds GroupBillData charge records to card rows showing the creator, date, category total, an
 * optional remark and a category icon. The type given to the constructor decides whether the
 * amount suffix includes the head count. The click handler is attached once, when the holder is
 * built. It reads the holder's bd field at click time, so it reports whichever record was bound
 * last.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChargeCardAdapter extends RecyclerView.Adapter<ChargeCardAdapter.ChargeCardViewHolder>{
    Context context;
    List<GroupBillData> datas;
    int type;
    CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
    public ChargeCardAdapter(Context context, List<GroupBillData> datas,int type) {
        this.context = context;
        this.datas = datas;
        this.type=type;
    }

    @Override
    public ChargeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.group_item_charge_card,parent,false);
        return new ChargeCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChargeCardViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas==null ? 0 : datas.size();
    }

    class ChargeCardViewHolder extends RecyclerView.ViewHolder{

        private TextView tvdate;
        private TextView tvtotal;
        private ImageView ivcate;
        private TextView tvremark;
        private TextView tvname;
        private ImageView ivhead;
        private TextView tvMember;
        public ChargeCardViewHolder(View itemView) {
            super(itemView);
            tvdate=itemView.findViewById(R.id.group_item_charge_card_tv_date);
            tvtotal=itemView.findViewById(R.id.group_item_charge_card_tv_total);
            ivcate=itemView.findViewById(R.id.group_item_charge_card_iv_cate);
            tvremark=itemView.findViewById(R.id.group_item_charge_card_tv_remark);
            tvname=itemView.findViewById(R.id.group_item_charge_card_tv_name);
            ivhead=itemView.findViewById(R.id.group_item_charge_card_iv_head);
            tvMember=itemView.findViewById(R.id.group_item_charge_card_tv_member);

            // The click sound plays before the listener check, so it plays even when no callback
            // is set. The callback receives 1 as its first argument and the bound record as its
            // second.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.playSound(R.raw.click);
                    if (callBackListener!=null){
                        callBackListener.CallBack(1,bd);
                    }
                }
            });
        }

        GroupBillData bd;
        int position;
        public void setPosition(int position) {
            this.position=position;
            bd=datas.get(position);
            // isBlank treats null, empty and whitespace-only remarks alike and hides the view. The
            // other branch sets VISIBLE again because a reused holder may have been hidden by an
            // earlier row.
            if (StringUtils.isBlank(bd.getRemark())){
                tvremark.setVisibility(View.GONE);
            }else{
                tvremark.setText(bd.getRemark());
                tvremark.setVisibility(View.VISIBLE);
            }
            // The head drawable shows until the creator's avatar has loaded.
            GlideApp.with(context).load(bd.getCreater().getAvator()).placeholder(R.drawable.head).into(ivhead);
            tvname.setText(bd.getCreater().getNickname());
            Calendar c=new GregorianCalendar();
            // charge_time in seconds times 1000L gives epoch milliseconds as a long, so
            // 1,650,000,000 becomes 1,650,000,000,000.
            long l=bd.getCharge_time()*1000L;
            c.setTimeInMillis(l);
            tvdate.setText(Tools.calendarToTime(c));
            tvtotal.setText(bd.getCate_name()+"："+Tools.showMoney(bd.getValue()));
            // Types 2 and 3 show only the currency unit. Any other type appends the consumer
            // count, so a consume_num of 4 gives 元(4人).
            if (type==2 || type==3 ){
                tvMember.setText("元");
            }else{
                tvMember.setText("元("+bd.getConsume_num()+"人)");
            }

            // The category icon is changed only when the bill's icon key is found in cateIconMap.
            if (GroupConstants.cateIconMap.containsKey(bd.getIcon()))
                ivcate.setImageResource(GroupConstants.cateIconMapFill.get(bd.getIcon()));

        }


    }
}
