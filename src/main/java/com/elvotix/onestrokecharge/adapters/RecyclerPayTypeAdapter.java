/*
 * Lists payment methods with an icon, a name and a balance. onBindViewHolder passes each index to
 * the holder's setPosition, which reads the PayTypeData and fills the views. Tapping a row plays a
 * click sound and then, if a listener is set, reports code 1 with that row's PayTypeData.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.PayTypeData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

/**
 * 使用 recycler  支付方式的adapter
 */

public class RecyclerPayTypeAdapter extends RecyclerView.Adapter<RecyclerPayTypeAdapter.PayTypeViewHolder> {

    List<PayTypeData> datas;
    Context context;

    /**
     * Set after construction through the setter. Until it is set, taps only play the sound.
     */
    CallBackListener onCheckedListener;

    public void setOnCheckedListener(CallBackListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    // 构造
    public RecyclerPayTypeAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas;
    }

    // 创建ViewHolder
    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_paytype, parent, false);
        // 创建ViewHolder
        PayTypeViewHolder payTypeViewHoler = new PayTypeViewHolder(view);
        return payTypeViewHoler;
    }

    //viewHolder绑定数据
    @Override
    public void onBindViewHolder(PayTypeViewHolder holder, int position) {
        holder.setPosition(position);
    }
    // 数据条数
    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 内部类 ViewHOlder
    class PayTypeViewHolder extends RecyclerView.ViewHolder {
        // view 展示
        int position = -1;
        ImageView icon;     // 图标显示
        TextView tvName, tvMoney; // 名称 数值

        // 构造
        public PayTypeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_paytype_iv_icon);
            tvName = itemView.findViewById(R.id.item_paytype_tv);
            tvMoney = itemView.findViewById(R.id.item_paytype_tv_money);
            // Created once per holder. Because it reads datas.get(position) when tapped, a
            // recycled holder reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {  // 点击事件
                    // The sound plays before the callback, whether or not a listener is set.
                    Tools.playSound(R.raw.click);
                    if (onCheckedListener != null) {
                        onCheckedListener.CallBack(1, datas.get(position));
                    }
                }
            });
        }
        // populate data
        public void setPosition(int pos) {
            // Stored first so the click handler picks up the new index.
            this.position = pos;
            PayTypeData payTypeData = datas.get(pos);
            tvName.setText(payTypeData.getName());
            tvMoney.setText(Tools.showMoney(payTypeData.getMoney()));
            icon.setImageResource(payTypeData.getIcon());
        }


    }


}
