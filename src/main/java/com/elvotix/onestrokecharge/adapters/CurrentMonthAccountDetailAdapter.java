/*
 * Binds the current month's account entries to rows of item_current_month. Each bind looks up how
 * many users the selected book has, which decides whether the recorder column is shown. Rows of
 * item type 0 show a date, category, amount and, when there are several users, the recorder's
 * nickname. Other rows get back the texts and background the layout had when the holder was built,
 * so a recycled row carries nothing over from an earlier entry.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.CurrentMonthAccountDetailEntitys;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CurrentMonthAccountDetailAdapter extends RecyclerView.Adapter<CurrentMonthAccountDetailAdapter.MyViewHolder> {
    /**
     * Used on every bind to count the users of the currently selected book.
     */
    private DBUtils dbUtils = new DBUtils();
    private Context context;
    private List<CurrentMonthAccountDetailEntitys> dataList;

    public CurrentMonthAccountDetailAdapter(Context context, List<CurrentMonthAccountDetailEntitys> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_current_month, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_payType;
        public TextView tv_cate;
        public TextView tv_money;
        public int position;
        private final Drawable defaultBackground;
        /**
         * Layout defaults, kept so rows of a non-zero item type can undo what a type-0 bind wrote
         * into a recycled view.
         */
        private final CharSequence defaultTime, defaultCate, defaultMoney;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Read in the constructor, before any bind, so these hold the values the inflated
            // layout starts with.
            this.defaultBackground = itemView.getBackground();
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_payType = (TextView) itemView.findViewById(R.id.tv_payType);
            this.tv_cate = (TextView) itemView.findViewById(R.id.tv_cate);
            this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            this.defaultTime = tv_time.getText();
            this.defaultCate = tv_cate.getText();
            this.defaultMoney = tv_money.getText();
        }

        public void setPosition(int position) {
            this.position = position;
            CurrentMonthAccountDetailEntitys entitys = dataList.get(position);

            // Queried on every bind. A count of 2 or more shows the recorder column and 1 or less
            // hides it.
            int userNum = dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
            if (userNum > 1) {
                tv_payType.setVisibility(View.VISIBLE);
                // Type-0 rows replace this label with a nickname below, so only the other item
                // types keep the fixed label.
                tv_payType.setText("记录人");
            } else {
                tv_payType.setVisibility(View.GONE);
            }

            // Only item type 0 fills in the date, recorder, category and amount. Other types show
            // the layout's own texts and background.
            if (entitys.getItemType() == 0) {
                this.itemView.setBackgroundColor(context.getResources().getColor(R.color.pick_white));
                Date date = entitys.getDate();
                // Formats the month and day without leading zeros, for example the 5th of March
                // becomes "3-5".
                SimpleDateFormat sdf = new SimpleDateFormat("M-d");
                this.tv_time.setText(sdf.format(date) );
                if (userNum > 1) {
                    // The cast boxes the id as a Long, so a map keyed by Long finds it. A plain
                    // int would box to an Integer, which never equals a Long key.
                    String nickName = Constants.UserInfos.get((long)entitys.getUserId()).getNickname();
                    this.tv_payType.setText(nickName );
                }

                this.tv_cate.setText(entitys.getCateName());
                this.tv_money.setText(entitys.getMoney());
            } else {
                this.itemView.setBackgroundDrawable(defaultBackground);
                this.tv_time.setText(defaultTime);
                this.tv_cate.setText(defaultCate);
                this.tv_money.setText(defaultMoney);
            }
        }
    }
}
