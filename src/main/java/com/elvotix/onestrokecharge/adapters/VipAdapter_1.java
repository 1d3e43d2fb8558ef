/*
 * Shows a list of VipProData.ContentEntity.ContentChildEntity items in a RecyclerView as
 * item_vip_1 rows, each with a picture loaded through Glide plus title, tips and price text. The
 * adapter and its inner holder share one list reference: getItemCount reads its size, and each
 * holder looks up its own entry by position when bound. Callers swap the whole list through
 * update, which makes every row rebind.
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
import com.elvotix.onestrokecharge.entitys.VipProData;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.List;

public class VipAdapter_1 extends RecyclerView.Adapter<VipAdapter_1.MyViewHolder> {

    private Context context;
    /**
     * Held by reference and read on every bind; a null list would make getItemCount throw, so an
     * empty list is the way to show no rows.
     */
    private List<VipProData.ContentEntity.ContentChildEntity> dataList;

    public VipAdapter_1(Context context,List<VipProData.ContentEntity.ContentChildEntity> dataList){
        this.context=context;
        this.dataList=dataList;
    }

    /**
     * Replaces the list instead of merging into it, then refreshes every row, because no per-item
     * change is reported.
     */
    public void update(List<VipProData.ContentEntity.ContentChildEntity> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_vip_1,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }


    //item的个数
    @Override
    public int getItemCount() {
        return dataList.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{

        @ViewId(R.id.pic)
        ImageView pic;
        @ViewId(R.id.title)
        TextView title;
        @ViewId(R.id.tips)
        TextView tips;
        @ViewId(R.id.price)
        TextView price;

        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            Injector.inject(this,itemView);
        }


        public void setPosition(int posi) {
            position=posi;
            VipProData.ContentEntity.ContentChildEntity data = dataList.get(position);
            GlideApp.with(context).load(data.getPic()).into(pic);
            title.setText(data.getTitle());
            tips.setText(data.getTips());
            price.setText(data.getPrice());
        }

    }


}
