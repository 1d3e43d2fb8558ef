/*
 * Shows the available account asset types, each with an icon and a name, and reports the tapped
 * type to an OnItemClickListener. setPosition runs at bind time and stores the position in the
 * holder. The click handler, created once per holder in its constructor, reads that stored
 * position to look up the entity in the same list. A click plays a sound before it notifies the
 * listener. The listener must be set before rows can be tapped.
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
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.listeners.OnItemClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class AddAccountAdapter extends RecyclerView.Adapter<AddAccountAdapter.MyViewHolder> {

    private Context context;
    private List<AccountAssetsTypeEntity> listData;
    private OnItemClickListener onItemClickListener;

    public AddAccountAdapter(Context context, List<AccountAssetsTypeEntity> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_account, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public ImageView img_type;
        public TextView tv_account_type_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            tv_account_type_name = itemView.findViewById(R.id.tv_account_type_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.playSound(R.raw.click);
                    // The position is the one from the last bind, and the entity is read from
                    // listData at click time. If the list changes without a rebind, the two can
                    // refer to different items.
                    onItemClickListener.onItmeClick(position, listData.get(position));
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
            // getIcon is used as a drawable resource id and getName as the row label.
            AccountAssetsTypeEntity accountEntity = listData.get(position);
            img_type.setImageResource(accountEntity.getIcon());
            tv_account_type_name.setText(accountEntity.getName());
        }
    }
}
