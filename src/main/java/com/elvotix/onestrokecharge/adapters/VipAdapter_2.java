/*
 * Binds a list of VipNewPageContentEntity items to item_vip_2 rows, each showing a picture loaded
 * with Glide, a title and a tag. getItemCount and every holder read the same list field. After
 * update swaps that field, the full refresh makes each visible holder look up its new entry by
 * position. Each row is inflated once per holder and refilled on every bind.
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
import com.elvotix.onestrokecharge.entitys.VipNewPageContentEntity;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.List;

public class VipAdapter_2 extends RecyclerView.Adapter<VipAdapter_2.MyViewHolder> {

    private Context context;
    private List<VipNewPageContentEntity> dataList;

    public VipAdapter_2(Context context, List<VipNewPageContentEntity> dataList){
        this.context=context;
        this.dataList=dataList;
    }

    /**
     * The new list fully replaces the old one; notifyDataSetChanged is needed so that rows already
     * bound from the previous list are redrawn.
     */
    public void update(List<VipNewPageContentEntity> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_vip_2,parent,false);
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
        @ViewId(R.id.tag)
        TextView tag;

        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            Injector.inject(this,itemView);
        }


        /**
         * Reads the entry from the adapter's current list at bind time, so the row shows the list
         * last passed to update or the constructor.
         */
        public void setPosition(int posi) {
            position=posi;
            VipNewPageContentEntity data = dataList.get(position);
            GlideApp.with(context).load(data.getPic()).into(pic);
            title.setText(data.getTitle());
            tag.setText(data.getTag());
        }

    }


}
