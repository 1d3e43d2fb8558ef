/*
 * Shows a list of members with an avatar and nickname and forwards taps to a CallBackListener. A
 * non-blank avatar URL is loaded with Glide. Otherwise the row gets a fixed icon chosen by the
 * member's type, which lets entries of type 2 and 3 show add and delete icons. A tap plays a click
 * sound and passes the holder's current position and member to the listener, if one is set.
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
import com.elvotix.onestrokecharge.entitys.userInfoEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MemberManageAdapter extends RecyclerView.Adapter<MemberManageAdapter.MyViewHolder> {
    private Context context;
    private List<userInfoEntity> listData;

    /**
     * Optional. Without a listener a tap only plays the click sound.
     */
    private CallBackListener callBackListener;

    public void setCallBackListener(
            CallBackListener callBackListener){
        this.callBackListener = callBackListener;
    }

    /**
     * Swaps in the caller's list by reference and redraws every row.
     */
    public void updateData(List<userInfoEntity> list){
        this.listData = list;
        notifyDataSetChanged();
    }

    public MemberManageAdapter(Context context, List<userInfoEntity> listData){
        this.context = context;
        this.listData = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_member_manager,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list from the constructor or updateData.
        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFirendHead;
        TextView txtUnreg;
        TextView txtName;
        int position;
        /**
         * Kept on the holder so the click listener reports the member of the latest bind, not one
         * captured earlier.
         */
        userInfoEntity userInfo;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgFirendHead = (ImageView) itemView.findViewById(R.id.member_manage_item_firend_head);
            txtUnreg = (TextView) itemView.findViewById(R.id.member_manage_item_tv_unreg);
            txtName = (TextView) itemView.findViewById(R.id.member_manage_item_firend_name);
        }

        public void setPosition(int position){
            this.position = position;

            userInfo = listData.get(position);
            // isNoneBlank with one argument is true only for a non-null string that is not empty
            // and not only whitespace.
            if(StringUtils.isNoneBlank(userInfo.getAvator())){
                GlideApp.with(context).load(userInfo.getAvator()).into(imgFirendHead);
            }else{
                // Cancels any Glide load still pending for this recycled view, so a late avatar
                // cannot overwrite the fixed icon set below.
                GlideApp.with(context).clear(imgFirendHead);
                // Type 2 shows the add icon, type 3 the delete icon, and any other type the
                // default head.
                if(userInfo.getType() == 2){
                    imgFirendHead.setImageResource(R.drawable.ic_group_member_add);
                }else if(userInfo.getType() ==3){
                    imgFirendHead.setImageResource(R.drawable.ic_group_member_del);
                }else{
                    imgFirendHead.setImageResource(R.drawable.head);
                }
            }
            txtName.setText(userInfo.getNickname());

            //控制控件响应间隔，防止连续点击，重复执行逻辑代码
            this.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Tools.playSound(R.raw.click);
                    // Reads the holder fields when the tap happens, so the callback gets whatever
                    // position and member were bound last.
                    if(callBackListener != null){
                        callBackListener.CallBack(MyViewHolder.this.position, MyViewHolder.this.userInfo);
                    }
                }
            });
        }
    }
}
