/*
 * Shows users as rows with avatar, nickname and a checkbox, and collects the checked users into
 * one set that all rows share. Each bind unchecks the row, then installs a checked-change listener
 * that adds or removes the bound user and reports the row position, the whole set and an action
 * code to the registered listener. Tapping anywhere on a row toggles its checkbox, so row taps and
 * checkbox taps take the same path. The delete listener must be set before any check change,
 * because it is called without a null check.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.userInfoEntity;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MemberManageDelAdapter extends RecyclerView.Adapter<MemberManageDelAdapter.MyViewHolder> {

    private Context context;
    private List<userInfoEntity> listData;
    /**
     * Checked users for the whole adapter. The same set object is passed to the listener on every
     * change, so the listener sees later changes too. Membership follows userInfoEntity's equals
     * and hashCode, and adding a user already present leaves the set unchanged but still notifies.
     */
    private Set<userInfoEntity> delUserListData=new HashSet<>();

    public OnClickItemDelListener onClickItemDelListener;

    public void setOnClickItemDelListener(OnClickItemDelListener onClickItemDelListener) {
        this.onClickItemDelListener = onClickItemDelListener;
    }

    public MemberManageDelAdapter(Context context, List<userInfoEntity> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Replaces the list reference and rebinds every row. The checked set is not cleared, so users
     * checked before the update stay in it.
     */
    public void updateData(List<userInfoEntity> listData){
        this.listData = listData;
        this.notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_member_manage_del, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        // listData must be non-null, since the count is read from it directly.
        return listData.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgFirendHead;
        TextView txtName;
        CheckBox checkBox;
        int position;
        userInfoEntity userInfo;
        public MyViewHolder(View itemView) {
            super(itemView);

            imgFirendHead=itemView.findViewById(R.id.member_del_item_firend_head);
            checkBox=itemView.findViewById(R.id.img_isDel);
            txtName=itemView.findViewById(R.id.member_del_item_firend_name);
        }

        public void setPosition(final int position){
            this.position=position;
            this.userInfo=listData.get(position);
            // Held in a final local so the anonymous listener below keeps the user from this bind.
            final userInfoEntity boundUser=this.userInfo;

            // This runs before the new listener is installed. A recycled holder that was checked
            // therefore fires its previous listener, which removes the previously bound user from
            // the set and reports action 2.
            checkBox.setChecked(false);
            txtName.setText(userInfo.getNickname());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        delUserListData.add(boundUser);
                        // Action 1 means the user was added to the set; action 2 below means it
                        // was removed.
                        onClickItemDelListener.onClickItemDel(position,delUserListData,1);
                    }else {
                        delUserListData.remove(boundUser);
                        onClickItemDelListener.onClickItemDel(position,delUserListData,2);
                    }


                }
            });
            // With a single argument, isNoneBlank is true only for a non-null avatar that is not
            // all whitespace.
            if (StringUtils.isNoneBlank(userInfo.getAvator())) {
                GlideApp.with(context)
                        .load(userInfo.getAvator())
                        .into(imgFirendHead);

            } else {
                // Clearing first stops an earlier Glide load on this recycled view from later
                // replacing the default head image.
                GlideApp.with(context).clear(imgFirendHead);
                imgFirendHead.setImageResource(R.drawable.head);
            }

            // Toggling the checkbox here fires the checked-change listener above, so each tap
            // reports exactly one add or remove.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.playSound(R.raw.click);
                    if (checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }else {
                        checkBox.setChecked(true);

                    }
                }
            });
        }
    }

    /**
     * Receives the row position, the live set of checked users, and 1 when a user was checked or 2
     * when one was unchecked.
     */
    public interface OnClickItemDelListener{
        public void onClickItemDel(int position, Set<userInfoEntity> delUserListData, int action);
    }
}
