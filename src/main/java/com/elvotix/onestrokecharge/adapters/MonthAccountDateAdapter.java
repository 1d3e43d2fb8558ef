/*
 * Lists year-month pairs as selectable rows and highlights the one selected row. Each entry is an
 * int array read as year at index 0 and month at index 1, zero-padded in the row text. Tapping a
 * row stores its position as selected, rebinds every row so only that row gets the gray
 * background, and passes the row's array to the callback with code 1. setSelectPosition only
 * stores the index; the caller must notify the adapter before the highlight moves.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.ArrayList;
import java.util.List;

public class MonthAccountDateAdapter extends RecyclerView.Adapter<MonthAccountDateAdapter.MonthAccountDateViewHolder> {

    Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter uses the
     * caller's list.
     */
    List<int[]> datas=new ArrayList<>();
    /**
     * With nothing set, the first row is highlighted.
     */
    int selectPosition=0;
    CallBackListener onClickListener;

    public MonthAccountDateAdapter(Context context, List<int[]> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setSelectPosition(int position){
        selectPosition=position;
    }

    public void setOnClickListener(CallBackListener callBackListener){
        onClickListener=callBackListener;
    }

    @Override
    public MonthAccountDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_account_date, parent, false);
        MonthAccountDateViewHolder myViewHolder = new MonthAccountDateViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MonthAccountDateViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MonthAccountDateViewHolder extends RecyclerView.ViewHolder{
        TextView tvText;
        /**
         * Stays -1 until the first bind. The click handler reads it when the tap happens, so it
         * uses the latest bound position.
         */
        int position=-1;

        public MonthAccountDateViewHolder(View itemView) {
            super(itemView);

            tvText=(TextView)itemView.findViewById(R.id.item_month_account_date_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition=position;
                    // A full rebind is needed because the previously highlighted row must also
                    // lose its gray background.
                    notifyDataSetChanged();
                    if (onClickListener!=null){
                        // The callback is optional; when it is null the tap only moves the
                        // highlight.
                        onClickListener.CallBack(1,datas.get(position));
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
            int[] date=datas.get(position);
            // Each array needs at least two elements. For example, a month value of 3 prints as
            // 03, and the year is padded to four digits.
            tvText.setText(String.format("%04d年%02d月份",date[0],date[1]));
            setBGColor();
        }

        /**
         * Compares the adapter-wide selection with this row's position, so exactly one bound row
         * is gray when the selection matches a row.
         */
        void setBGColor(){
            if (selectPosition==position){
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.mybg_gray1));
            }else{
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.mywhite));
            }
        }
    }
}
