/*
 * Shows a monthly report list in which each ReportData entry is either a data row or an
 * advertisement row. Type 0 rows show the month, expenses, income and balance, with the three
 * amounts formatted by Tools.showMoney. Any other type shows the entry's text and opens the
 * WebBrowser activity on tap. Both row forms live in one item view, and the holder switches
 * between them on each bind.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.WebBrowser;
import com.elvotix.onestrokecharge.entitys.ReportData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.DetailHolder>{
    List<ReportData> data;
    Context context;

    public ReportAdapter(Context context,List<ReportData> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_report,parent,false);
        DetailHolder holder=new DetailHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder{
        TextView tvDate,tvPay,tvIn,tvBalance,tvAd;
        LinearLayout llData,llAd;
        /**
         * Kept so the tap handler can find the entry when it is clicked, not only when it is
         * bound.
         */
        int position=-1;
        public DetailHolder(View itemView) {
            super(itemView);
            tvDate=(TextView)itemView.findViewById(R.id.report_item_month);
            tvPay=(TextView)itemView.findViewById(R.id.report_item_pay);
            tvIn=(TextView)itemView.findViewById(R.id.report_item_in);
            tvBalance=(TextView)itemView.findViewById(R.id.report_item_balance);
            llData=(LinearLayout)itemView.findViewById(R.id.report_item_ll_data);
            llAd=(LinearLayout)itemView.findViewById(R.id.report_item_ll_ad);
            tvAd=(TextView)itemView.findViewById(R.id.report_item_tv_ad);
        }
        public void setPosition(int pos){
            position=pos;
            ReportData reportData=data.get(position);
            if (reportData.getType()==0) {
                llAd.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
                // The month is stored zero-based and shown one-based with a suffix, so month 0
                // displays as "1月".
                tvDate.setText((reportData.getMonth()+1) + "月");
                tvPay.setText(Tools.showMoney(reportData.getPay()));
                tvIn.setText(Tools.showMoney(reportData.getIncome()));
                tvBalance.setText(Tools.showMoney(reportData.getBalance()));
            }else {
                llAd.setVisibility(View.VISIBLE);
                llData.setVisibility(View.GONE);
                tvAd.setText(reportData.getText());
                // A new listener is attached on each advertisement bind. It reads the URL at tap
                // time from the entry at the holder's current position and passes it as the "page"
                // extra.
                llAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, WebBrowser.class);
                        intent.putExtra("page", data.get(position).getUrl());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
