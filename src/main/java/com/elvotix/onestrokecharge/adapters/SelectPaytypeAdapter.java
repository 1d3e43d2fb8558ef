/*
 * Lists AccountAssetsEntitys as selectable payment accounts. Each entry's showType picks one of
 * three row forms within one layout: a section header labelled by account type, an account row
 * with icon, name, remark and balance, or an add-account row. Tapping any row plays the click
 * sound and sends code 1 with the entry to the listener set by setOnCheckedListener. The holder
 * records its position on each bind, so the single click handler attached in the constructor
 * reports the entry currently shown.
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
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class SelectPaytypeAdapter extends RecyclerView.Adapter<SelectPaytypeAdapter.MyViewHolder> {

    private Context context;
    private List<AccountAssetsEntitys> listData;
    /**
     * Optional; while it is null a tap only plays the sound.
     */
    private CallBackListener onCheckedListener;
    public SelectPaytypeAdapter(Context context, List<AccountAssetsEntitys> listData) {
        this.context = context;
        this.listData = listData;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_account_type;
        public TextView tv_add_account;
        public TextView tv_icon;
        public TextView tv_accountName;
        public TextView tv_remark;
        public TextView tv_balance;
        public RelativeLayout rl_view;
        public ImageView img_icon;


        /**
         * Updated by setPosition and read by the click handler when tapped.
         */
        public int position;
        public MyViewHolder(View itemView){
            super(itemView);
            txt_account_type = itemView.findViewById(R.id.txt_account_type);
            tv_add_account = itemView.findViewById(R.id.tv_add_account);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            tv_accountName = itemView.findViewById(R.id.tv_accountName);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_balance = itemView.findViewById(R.id.tv_balance);
            rl_view = itemView.findViewById(R.id.rl_view);
            img_icon = itemView.findViewById(R.id.img_icon);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.playSound(R.raw.click);
                    if (onCheckedListener!=null){
                        onCheckedListener.CallBack(1,listData.get(position));
                    }
                }
            });
        }
        public void setPosition(int position){
            this.position=position;
            AccountAssetsEntitys entitys = listData.get(position);
            String accountTypeUid = entitys.getAccountTypeUid();
            String accountType = entitys.getAccountType();
            // All spaces are removed before only the first character is kept, so a name " My Card"
            // becomes "MyCard" and the badge shows "M"; a name of length 0 or 1 is kept as is.
            String accountName = entitys.getAccountName().trim().replace(" ", "");
            if (accountName.length() > 1) {
                accountName = accountName.substring(0, 1);
            }
            // Entries whose type UID matches one of these three constants get a coloured round
            // badge chosen by account type code "4", "3" or "5", with the name's first character
            // on it; any other code leaves the image from the previous bind.
            if (accountTypeUid.equals("B55F3C6C-0EEA-472A-987B-8D980E96") || accountTypeUid.equals("677BA3E2-95E8-4B93-887D-DF8FC884") || accountTypeUid.equals("6A41E0D4-68CF-40AB-9B97-C0FF175D")) {
                if (entitys.getAccountType().equals("4")) {
                    img_icon.setImageResource(R.drawable.round_green);
                } else if (entitys.getAccountType().equals("3")) {
                    img_icon.setImageResource(R.drawable.round_blue);
                } else if (entitys.getAccountType().equals("5")) {
                    img_icon.setImageResource(R.drawable.round_red);
                }
                tv_icon.setText(accountName);
            } else {
                // All other accounts show no badge text. Their icon comes from the last UUID match
                // across the three Constants maps, searched in the order ClassA, ClassB,
                // ClassB_xinyongka. Without a match the image from the previous bind remains.
                tv_icon.setText("");
                for (AccountAssetsTypeEntity classA : Constants.AccountTypeClassA.values()) {
                    if (classA.getUuid().equals(entitys.getAccountTypeUid())) {
                        img_icon.setImageResource(classA.getIcon());
                    }
                }
                for (AccountAssetsTypeEntity classB : Constants.AccountTypeClassB.values()) {
                    if (classB.getUuid().equals(entitys.getAccountTypeUid())) {
                        img_icon.setImageResource(classB.getIcon());
                    }
                }
                for (AccountAssetsTypeEntity classB : Constants.AccountTypeClassB_xinyongka.values()) {
                    if (classB.getUuid().equals(entitys.getAccountTypeUid())) {
                        img_icon.setImageResource(classB.getIcon());
                    }
                }
            }
            tv_accountName.setText(entitys.getAccountName());
            tv_balance.setText(Tools.limitMoneyString(entitys.getBalance()));
            int showType = entitys.getShowType();
            // showType 1 is a section header whose label depends on account type codes "1" to "5",
            // 0 is an account row, and 2 is an add-account row. Other values change no visibility,
            // so the holder keeps its previous form.
            if (showType == 1) {
                rl_view.setVisibility(View.GONE);
                txt_account_type.setVisibility(View.VISIBLE);
                tv_add_account.setVisibility(View.GONE);
                // A code outside "1" to "5" leaves the label from the holder's previous use.
                switch (accountType) {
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
            } else if (showType == 0) {
                rl_view.setVisibility(View.VISIBLE);
                txt_account_type.setVisibility(View.GONE);
                tv_add_account.setVisibility(View.GONE);
            } else if (showType == 2) {
                rl_view.setVisibility(View.GONE);
                txt_account_type.setVisibility(View.GONE);
                tv_add_account.setVisibility(View.VISIBLE);
            }
            // Visibility is reset before the content is chosen. The card's last digits take
            // priority, then the remark, each wrapped in full-width parentheses. A value that is
            // blank or the literal text "null" is skipped, and when neither is usable the remark
            // is hidden.
            tv_remark.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(entitys.getCardLastNumber()) && !entitys.getCardLastNumber().equals("null")) {
                tv_remark.setText("（" + entitys.getCardLastNumber() + "）");
            } else {
                if (!StringUtils.isBlank(entitys.getRemark()) && !entitys.getRemark().equals("null")) {
                    tv_remark.setText("（" + entitys.getRemark() + "）");
                } else {
                    tv_remark.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_select_paytype,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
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

    public void setOnCheckedListener(CallBackListener listener){
        this.onCheckedListener=listener;
    }

}
