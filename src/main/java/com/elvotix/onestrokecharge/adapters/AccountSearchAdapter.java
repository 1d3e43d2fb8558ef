/*
 * Lists search results, one account entry per row, each with a category icon, a remark rendered
 * from HTML, a signed amount and the date followed by the category name. setData stores the bound
 * entry in the holder field add. The click handler reads add and passes it to the CallBackListener
 * with code 1. The list is the caller's own list object, so its size drives getItemCount directly.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class AccountSearchAdapter extends RecyclerView.Adapter<AccountSearchAdapter.AccountSearchHolder> {
    Context context;
    List<AccountDetailData> datas;
    CallBackListener clickAccountListener;

    public void setClickAccountListener(CallBackListener clickAccountListener) {
        this.clickAccountListener = clickAccountListener;
    }

    public AccountSearchAdapter(Context context, List<AccountDetailData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public AccountSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_account, parent, false);
        return new AccountSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountSearchHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class AccountSearchHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvRemark;
        TextView tvMoney;
        TextView tvDate;
        AccountDetailData add;
        View divider;

        public AccountSearchHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.img_icon);
            tvRemark = view.findViewById(R.id.account_item_txt_remark);
            tvMoney = view.findViewById(R.id.account_item_txt_money);
            tvDate = view.findViewById(R.id.account_item_time);
            divider = view.findViewById(R.id.list_accountDetail_divider);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent when no listener is set or before the holder's first bind.
                    if (AccountSearchAdapter.this.clickAccountListener != null) {
                        if (add != null) {
                            clickAccountListener.CallBack(1, add);
                        }
                    }
                }
            });
        }

        public void setData(int position) {
            add = datas.get(position);
            String name = "";
            // 获取icon
            if (add.getType() != null && Constants.CategoryDatas.containsKey(add.getType())) {
                CategoryData cd = Constants.CategoryDatas.get(add.getType());
                name = cd.getName();
                if (cd.isDefault()) {
                    imgIcon.setImageResource(cd.getCategory());
                } else {
                    imgIcon.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
                }
            } else {
                imgIcon.setImageResource(R.drawable.cate_custom2);
            }

            // getSearchRemark is rendered as HTML, so any markup in it, such as emphasis on the
            // matched text, appears styled.
            tvRemark.setText(Html.fromHtml(add.getSearchRemark()));
            String money = "" + Tools.showMoney(add.getMoney());
            // Expenses get a leading minus sign. Income is shown without a sign.
            if (add.isPay()) {
                money = "-" + Tools.showMoney(add.getMoney());
            }
            tvMoney.setText(money);
            // The category name is appended right after the minutes with no separator, and it is
            // empty for unknown categories.
            tvDate.setText(getDateStr(add.getDate()) + name);
        }

        String getDateStr(int[] date) {
            // The array needs at least 5 elements: year, month, day, hour and minute. For example,
            // month 3, day 9, hour 8 and minute 5 give "-03-09 08:05" after the four-digit
            // zero-padded year.
            return String.format("%04d-%02d-%02d %02d:%02d", date[0], date[1], date[2], date[3], date[4]);
        }
    }
}
