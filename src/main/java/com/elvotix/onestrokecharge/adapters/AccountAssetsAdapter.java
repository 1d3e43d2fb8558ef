/*
 * Shows a RecyclerView list of asset accounts in which each AccountAssetsEntitys is either a group
 * header (showType 1, showing only a type label) or an account row with icon, name, balance, card
 * tail digits and a remark or repayment date. onBindViewHolder hands each position to
 * MyViewHolder.setPosition, which does all the binding and attaches fresh click listeners. Clicks
 * play a sound and go to onItemClickListener for non-header rows, or to onEditClickListener from
 * the edit icon or the balance. The two listeners are read when a click happens, so they can be
 * set after the list is shown.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.listeners.OnItemClickListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class AccountAssetsAdapter extends RecyclerView.Adapter<AccountAssetsAdapter.MyViewHolder>{
    private Context context;
    private List<AccountAssetsEntitys> listData;



    /**
     * The list is held by reference, so changes to it show after the adapter is notified.
     */
    public AccountAssetsAdapter(Context context, List<AccountAssetsEntitys> listData) {
        this.context = context;
        this.listData = listData;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_assets,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // All binding lives in the holder.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_account_type;
        public RelativeLayout rl_view;
        public View lines;
        public ImageView img_icon;
        public TextView tv_accountName;
        public TextView tv_remark;
        public TextView txt_account_balance;
        public TextView tv_icon;
        public ImageView img_edit;
        /**
         * Stored for callers; the click listeners capture the bound position directly.
         */
        public int position;
        public TextView tv_lastCardNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_account_type = itemView.findViewById(R.id.txt_account_type);
            rl_view = itemView.findViewById(R.id.rl_view);
            lines = itemView.findViewById(R.id.lines);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_accountName = itemView.findViewById(R.id.tv_accountName);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            txt_account_balance = itemView.findViewById(R.id.txt_account_balance);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            img_edit = itemView.findViewById(R.id.img_edit);
            tv_lastCardNum = itemView.findViewById(R.id.tv_lastCardNum);
        }

        public  void setPosition(int position){
            this.position = position;

            final AccountAssetsEntitys entitys = listData.get(position);
            String type = entitys.getAccountType();
            // Spaces are stripped and the first character becomes a letter badge; e.g. "My Card"
            // gives "MyCard" and then "M", and an empty name gives an empty badge.
            String accountName = entitys.getAccountName().trim().replace(" ", "");
            String subName;
            if(accountName.length()>1){
                 subName = accountName.substring(0,1);
            }else {
                subName=accountName;
            }
            // Three fixed type uids get a coloured circle chosen by account type code (4 green, 3
            // blue, 5 red) with the letter badge drawn over it.
            if (entitys.getAccountTypeUid().equals("B55F3C6C-0EEA-472A-987B-8D980E96") || entitys.getAccountTypeUid().equals("677BA3E2-95E8-4B93-887D-DF8FC884")
                    || entitys.getAccountTypeUid().equals("6A41E0D4-68CF-40AB-9B97-C0FF175D")){
                if (entitys.getAccountType().equals("4")){
                    img_icon.setImageResource(R.drawable.round_green);
                }else if (entitys.getAccountType().equals("3")){
                    img_icon.setImageResource(R.drawable.round_blue);
                }else if (entitys.getAccountType().equals("5")){
                    img_icon.setImageResource(R.drawable.round_red);
                }
                tv_icon.setText(subName);
            }else {
                // The badge is cleared because this view may have shown one for a previous row.
                tv_icon.setText("");
                // The three maps are searched in turn, and a later match replaces an icon set by
                // an earlier one.
                for(final AccountAssetsTypeEntity classA : Constants.AccountTypeClassA.values()){
                    if (classA.getUuid().equals(entitys.getAccountTypeUid())){
                        img_icon.setImageResource(classA.getIcon());
                    }
                }
                for(final AccountAssetsTypeEntity classB : Constants.AccountTypeClassB.values()){
                    if (classB.getUuid().equals(entitys.getAccountTypeUid())){
                        img_icon.setImageResource(classB.getIcon());
                    }
                }
                for(final AccountAssetsTypeEntity classB : Constants.AccountTypeClassB_xinyongka.values()){
                    if (classB.getUuid().equals(entitys.getAccountTypeUid())){
                        img_icon.setImageResource(classB.getIcon());
                    }
                }
            }
            tv_accountName.setText(entitys.getAccountName());
            txt_account_balance.setText(Tools.showMoney(entitys.getBalance()));
            final int showType = entitys.getShowType();
            // Header rows hide the account body and show only a label chosen from type codes 1 to
            // 5.
            if (showType==1){
                rl_view.setVisibility(View.GONE);
                txt_account_type.setVisibility(View.VISIBLE);
                lines.setVisibility(View.GONE);
                switch (type){
                    case "1":
                        txt_account_type.setText("现金");
                        break;
                    case "2":
                        txt_account_type.setText("虚拟账户");
                        break;
                    case "3":
                        txt_account_type.setText("信用卡");
                        break;
                    case "4":
                        txt_account_type.setText("储蓄卡");
                        break;
                    case "5":
                        txt_account_type.setText("自定义");
                        break;
                }
            }else {
                rl_view.setVisibility(View.VISIBLE);
                txt_account_type.setVisibility(View.GONE);
                lines.setVisibility(View.VISIBLE);


            }
            // Listeners are replaced on every bind so they refer to this row's entity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Tools.playSound(R.raw.click);
                    // Header rows still play the click sound but are not reported.
                    if (showType!=1&&onItemClickListener!=null){
                        onItemClickListener.onItmeClick(position,entitys);
                    }

                }
            });
            // The edit icon and the balance both report an edit with the same arguments.
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.playSound(R.raw.click);
                    if (onEditClickListener!=null){
                        onEditClickListener.onEditClick(position,entitys);
                    }
                }
            });
            txt_account_balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.playSound(R.raw.click);
                    if (onEditClickListener!=null){
                        onEditClickListener.onEditClick(position,entitys);
                    }
                }
            });

            // A blank value or the literal text "null" counts as no card number; otherwise the
            // digits are shown in full-width parentheses.
            if (StringUtils.isBlank(entitys.getCardLastNumber())||entitys.getCardLastNumber().equals("null")){
                tv_lastCardNum.setText("");
            }else {
                tv_lastCardNum.setText("（"+entitys.getCardLastNumber()+"）");
            }
            // Reset to visible because a recycled view may have been hidden for a previous row.
            tv_remark.setVisibility(View.VISIBLE);
            //有备注显示备注  没备注有还款日显示还款日  没备注也没还款日 那就隐藏
            if (StringUtils.isBlank(entitys.getRemark())||entitys.getRemark().equals("null")){
                if (StringUtils.isBlank(entitys.getRepayDate())||entitys.getRepayDate().equals("null")){
                    tv_remark.setVisibility(View.GONE);
                }else {
                    tv_remark.setText("还款日期："+entitys.getRepayDate());
                }
            }else {
                tv_remark.setText(entitys.getRemark());
            }
        }

    }



    /**
     * Read at click time; if it is null, item clicks only play the sound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    private OnEditClickListener onEditClickListener;

    /**
     * Called with the bound position and the row's entity.
     */
    public interface OnEditClickListener{
        void onEditClick(int position, final Object entitys);
    }
}
