/*
 * Lists CheckBoxData entries as removable filter chips. Entries of type 0 show no close icon and
 * ignore taps; any other type shows the icon and, when tapped, is passed to the listener set
 * through setOnClickListener. The click handler is attached once per holder and finds its entry
 * through the position stored at each bind.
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
import com.elvotix.onestrokecharge.entitys.CheckBoxData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.List;

public class RemoveFilterAdapter extends RecyclerView.Adapter<RemoveFilterAdapter.RemoveFilterViewHolder> {
    Context context;
    List<CheckBoxData> datas;
    /**
     * Optional; taps are dropped while it is null.
     */
    CallBackListener onClickListener;

    public void setOnClickListener(CallBackListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public RemoveFilterAdapter(Context context, List<CheckBoxData> datas){
        this.context=context;
        this.datas=datas;
    }

    @Override
    public RemoveFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_remove_filter,parent,false);
        RemoveFilterViewHolder holder=new RemoveFilterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RemoveFilterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    class RemoveFilterViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        int position;
        public RemoveFilterViewHolder(View itemView){
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.item_rf_tv_text);
            imageView=(ImageView)itemView.findViewById(R.id.item_rf_tv_close);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the entry at the holder's current position at tap time, then calls
                    // back with code 1 and that entry.
                    if (datas.get(position).getType()!=0&&onClickListener!=null){
                        onClickListener.CallBack(1,datas.get(position));
                    }
                }
            });
        }
        /**
         * Must run on every bind, because the click handler attached in the constructor depends on
         * the stored position.
         */
        public void setPosition(int position){
            this.position=position;
            CheckBoxData cbd=datas.get(position);
            textView.setText(cbd.getText());
            if (cbd.getType()==0){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
