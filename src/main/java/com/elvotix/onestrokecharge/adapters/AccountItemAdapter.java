/*
 * Shows one account entry as a short table of title and value rows: type, amount, recorder,
 * payment account, date and, when present, the remark. Each adapter position maps to a fixed field
 * in the holder's setPosition switch. There are 5 or 6 rows, depending on whether the remark is
 * empty. The recorder row is collapsed when the entry's user id is not in Constants.UserInfos.
 * Because rows are recycled, each holder keeps its inflated width and height so that a collapsed
 * row can be restored.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountItemAdapter extends RecyclerView.Adapter<AccountItemAdapter.AccountItemViewHolder> {


    Context context;


    DBUtils dbUtils = new DBUtils();



    AccountDetailData detailData;


    public AccountItemAdapter(Context context, AccountDetailData detailData) {
        this.context = context;
        this.detailData = detailData;

    }


    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
        return new AccountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountItemViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // getRemark must not return null here, since equals is called on it. With an empty remark
        // the rows are positions 0 to 4, and case 5 is never bound.
        return detailData.getRemark().equals("") ? 5 : 6;
    }


    class AccountItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvText;
        int position;
        int defaultWidth;
        int defaultHeight;

        /**
         * Each position selects one case below. Positions 0 to 5 are type, amount, recorder,
         * payment method, date and remark.
         */
        public void setPosition(int position) {
            this.position = position;
            // Rows are recycled, so a row hidden earlier gets back its visibility and size.
            if (itemView.getVisibility() == View.GONE) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = defaultWidth;
                params.height = defaultHeight;
                itemView.setLayoutParams(params);
                itemView.setVisibility(View.VISIBLE);
            }
            // Both texts are cleared first so a recycled row never keeps old content. This matters
            // in branches that set nothing, such as a blank nickname with no stored phone number.
            tvTitle.setText("");
            tvText.setText("");
            switch (position) {
                case 0:
                    //类型  ，收入/支出
                    tvTitle.setText("类型");
                    tvText.setText(detailData.isPay() ? "支出" : "收入");
                    break;
                case 1:
                    tvTitle.setText("金额");
                    tvText.setText(Tools.showMoney(detailData.getMoney()));
                    break;
                case 2:
                    tvTitle.setText("记录人");
                    //记录人
                    if (Constants.UserInfos.containsKey(detailData.getUserId())) {
                        String name = Constants.UserInfos.get(detailData.getUserId()).getNickname();
                        if (!StringUtils.isBlank(name)) {
                            tvText.setText(name);
                        } else {
                            //如果未定义过名字，直接显示电话号码
                            String realName = Constants.configUserData.getLastPhoneNumber();
                            if (!StringUtils.isBlank(realName)) {
                                tvText.setText(realName);
                                tvText.setText(Tools.getSecurePhoneNum());
                            }
                        }
                    } else {
                        // Hiding alone would still leave the row's space in the list. Replacing
                        // the layout params with a 0 by 0 size collapses it fully, and the restore
                        // step at the top of setPosition reverses this.
                        itemView.setVisibility(View.GONE);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    }
                    break;
                case 3:
                    int payType = detailData.getPayType();
                    // The returned array is read as name, account remark and last digits. It must
                    // have at least 3 elements. The last digits take precedence over the remark,
                    // so a name with last digits 1234 shows as the name followed by 1234 in
                    // full-width parentheses. With neither value, only the name is shown.
                    String[] value = dbUtils.getAccountAssetsInfo(String.valueOf(payType));
                    String name = value[0];
                    String accountRemark = value[1];
                    String accountLastNum = value[2];
                    //付款方式
                    tvTitle.setText(detailData.isPay() ? "付款方式" : "收款方式");
                    if (accountLastNum != null && !StringUtils.isBlank(accountLastNum)) {
                        tvText.setText(name + "（" + accountLastNum + "）");
                    } else if (accountRemark != null && !StringUtils.isBlank(accountRemark)) {
                        tvText.setText(name + "（" + accountRemark + "）");
                    } else {
                        tvText.setText(name);
                    }
                    break;
                case 4:
                    try {
                        tvTitle.setText("日期");
                        SimpleDateFormat sdf = new SimpleDateFormat("y年MM月dd日");
                        // getDate gives year, month and day as numbers that are joined into a
                        // yyyyMMdd string. A one-digit month gets a leading zero, so month 5 and
                        // day 17 after the year become 0517. The parsed date is then shown with
                        // its weekday.
                        String strTime = "" + detailData.getDate()[0] + detailData.getDate()[1] + detailData.getDate()[2];
                        if (String.valueOf(detailData.getDate()[1]).length() == 1) {
                            strTime = "" + detailData.getDate()[0] + "0" + detailData.getDate()[1] + detailData.getDate()[2];
                        }
                        Date date = DateUtils.StringToDate(strTime, "yyyyMMdd");
                        String week = Tools.getWeekStr(date);
                        tvText.setText(sdf.format(date) + "  " + week);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    //备注
                    if (!detailData.getRemark().equals("")) {
                        tvTitle.setText("备注");
                        tvText.setText(detailData.getRemark());
                    }
                    break;
            }
        }

        public AccountItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_account_detail_title);
            tvText = itemView.findViewById(R.id.item_account_detail_text);
            // The layout params come from inflating with the parent, so they hold the row's
            // declared size. setPosition restores that size after a row has been collapsed.
            defaultWidth = itemView.getLayoutParams().width;
            defaultHeight = itemView.getLayoutParams().height;
        }
    }
}
