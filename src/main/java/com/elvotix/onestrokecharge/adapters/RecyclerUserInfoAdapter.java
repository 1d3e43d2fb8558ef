/*
 * Builds user-information rows from InfoData entries, each with a title, a text value and a click
 * listener. The holder's setPosition chooses the row form from the entry's type: a text value, a
 * profile image loaded with Glide, or a logout row. The separator line is hidden for the first row
 * and for logout rows.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.InfoData;
import com.elvotix.onestrokecharge.utils.GlideApp;

import java.util.List;

public class RecyclerUserInfoAdapter extends RecyclerView.Adapter<RecyclerUserInfoAdapter.UserInfoViewHoler> {
    Context context;
    List<InfoData> datas;

    public RecyclerUserInfoAdapter(Context context, List<InfoData> datas){
        this.context=context;
        this.datas=datas;
    }

    @Override
    public UserInfoViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_user_info,parent,false);
        UserInfoViewHoler holder=new UserInfoViewHoler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserInfoViewHoler holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    class UserInfoViewHoler extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvText;
        ImageView ivIcon;
        LinearLayout llData;
        LinearLayout llLogout;
        View line;
        /**
         * Set on each bind; starts at -1 before the holder is first bound.
         */
        int position;
        public  UserInfoViewHoler(View itemView){
            super(itemView);
            position=-1;
            tvTitle=(TextView)itemView.findViewById(R.id.item_info_tv_title);
            tvText=(TextView)itemView.findViewById(R.id.item_info_tv_text);
            ivIcon=(ImageView)itemView.findViewById(R.id.item_info_iv);
            llData=(LinearLayout)itemView.findViewById(R.id.item_info_ll_data);
            llLogout=(LinearLayout)itemView.findViewById(R.id.item_info_ll_logout);
            line=itemView.findViewById(R.id.item_info_line);
        }
        public void setPosition(int pos){
            position=pos;
            InfoData infoData=datas.get(position);
            // A null entry returns before anything is set, so the row keeps whatever a previous
            // bind left in it.
            if (infoData==null) return;
            if (position==0){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            tvTitle.setText(infoData.getTitle());
            tvText.setText(infoData.getText());
            // Type 0 shows the text value, type 1 shows the image in its place, and type 3 swaps
            // the data area for the logout area. Type 2 and any other type change no visibility,
            // so they inherit the state from the holder's last use.
            switch (infoData.getType()){
                case 0:
                    tvText.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                    llLogout.setVisibility(View.GONE);
                    break;
                case 1:
                    tvText.setVisibility(View.GONE);
                    llLogout.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.VISIBLE);
                    // The entry's text is used as the image source here, and the head drawable is
                    // shown until the load finishes.
                    GlideApp.with(context).load(infoData.getText()).
                            placeholder(R.drawable.head).into(ivIcon);

                    break;
                case 3:
                    llData.setVisibility(View.GONE);
                    llLogout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                    break;
                case 2:
                    break;
            }
            // Set on every bind, so a null listener from the entry replaces one left by an earlier
            // bind.
            itemView.setOnClickListener(infoData.getOnClickListener());
        }
    }
}
