/*
 * Shows a list of AccountDetailData records as rows with a short date, category name, formatted
 * amount and category icon. Each record's type is looked up in Constants.CategoryDatas for the
 * name and icon. A category that is not default may instead use a bitmap cached in
 * Constants.CategoryIcons under its type. Binding happens directly in onBindViewHolder, and the
 * holder keeps no state.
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
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class RecyclerTopAdapter extends RecyclerView.Adapter<RecyclerTopAdapter.TopViewHolder> {
    Context context;
    List<AccountDetailData> data;

    public RecyclerTopAdapter(Context context,List<AccountDetailData> data){
        this.context=context;
        this.data=data;
    }
    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_top,parent,false);
        TopViewHolder holder=new TopViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(TopViewHolder holder, int position) {


        AccountDetailData add=data.get(position);
        // Expects every record's type to have an entry in CategoryDatas, because the result is
        // used without a null check.
        CategoryData cd=Constants.CategoryDatas.get(add.getType());
        String year=add.getDate()[0]+"";
        // Keeps the last two digits of the year, so a date array [2023, 5, 7] becomes "23/05/07"
        // with month and day zero-padded.
        year=year.substring(year.length()-2);
        String date=String.format("%s/%02d/%02d",year,add.getDate()[1],add.getDate()[2]);
        holder.tvDate.setText(date);
        holder.tvName.setText(cd.getName());
        holder.tvMoney.setText(Tools.showMoney(add.getMoney()));
        // The resource icon and round background are set first, so a recycled row does not keep a
        // custom bitmap from a previous record; a custom category with a cached bitmap then
        // overrides the image.
        holder.imageView.setImageResource(cd.getCategory());
        holder.imageView.setBackgroundResource(R.drawable.background_round);
        if (!cd.isDefault()){
            if (Constants.CategoryIcons.containsKey(cd.getType())){
                holder.imageView.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
                holder.imageView.setBackgroundResource(R.drawable.background_round);
            }
        }

    }

    public class TopViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate,tvName,tvMoney;
        ImageView imageView;
        public TopViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.top_item_img_icon);
            tvDate=(TextView)itemView.findViewById(R.id.top_item_tv_date);
            tvName=(TextView)itemView.findViewById(R.id.top_item_tv_name);
            tvMoney=(TextView)itemView.findViewById(R.id.top_item_tv_money);
        }

    }
}
