/*
 * Lists the records of one asset account in a RecyclerView, with each AccountDetailData bound in
 * MyViewHolder.setPosition. Transfers (dataType 1) show an out or in label chosen by moneyType, a
 * matching icon and the amount from Tools.showMoney. Other records use their category: expense
 * categories (isRevenue 0) get a minus sign, an empty remark falls back to the category name, and
 * the icon comes from a resource or a stored bitmap. Records with no known category show the raw
 * amount and remark with a fallback icon, and every row ends with its day of month.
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

public class AccountAssetsDetailAdapter extends RecyclerView.Adapter<AccountAssetsDetailAdapter.MyViewHolder>{

    private Context context;
    private List<AccountDetailData> listData;
    /**
     * The list is held by reference, so changes to it show after the adapter is notified.
     */
    public AccountAssetsDetailAdapter(Context context, List<AccountDetailData> listData) {
        this.context = context;
        this.listData = listData;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_assets_detail,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView img_icon;

        public TextView tv_date;
        public TextView tv_remark;
        public TextView tv_money;
        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_money = itemView.findViewById(R.id.tv_money);
        }

        public  void setPosition(int position){
            this.position = position;

            AccountDetailData data = listData.get(position);
            if (data.getDataType()==1){
                //转账
              if (data.getMoneyType()==0){
                  tv_remark.setText("流出");

                  img_icon.setImageResource(R.drawable.icon_pay);
              }else {
                  tv_remark.setText("流入");
                  img_icon.setImageResource(R.drawable.icon_income);
              }

              tv_money.setText(""+ Tools.showMoney(data.getMoney()));


            }else {
                if (data.getType() != null &&
                        Constants.CategoryDatas.containsKey(data.getType())) {
                    CategoryData cd = Constants.CategoryDatas.get(data.getType());
                    // Category amounts are joined to the string directly, not formatted with
                    // Tools.showMoney as transfers are.
                    if(cd.getIsRevenue()==0){
                        tv_money.setText("-"+data.getMoney());
                    }else {
                        tv_money.setText(""+data.getMoney());
                    }
                    // A null or empty remark shows the category name instead.
                    if(data.getRemark()!=null && !data.getRemark().equals("")){
                        tv_remark.setText(data.getRemark());
                    }else{
                        tv_remark.setText(cd.getName());
                    }

                    // Built-in categories use a drawable resource; others use a bitmap from
                    // CategoryIcons keyed by the category's type.
                    if (cd.isDefault()) {
                        img_icon.setImageResource(cd.getCategory());
                    } else {
                        img_icon.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
                    }
                } else {
                    // With no known category the amount gets no sign and the remark is shown as
                    // stored.
                    tv_money.setText(""+data.getMoney());
                    tv_remark.setText(data.getRemark());
                    img_icon.setImageResource(R.drawable.cate_custom2);
                }
            }
            // Set for every row, whatever its kind.
            tv_date.setText(Tools.formatDay(data.getDate())+"日");

        }

    }
}
