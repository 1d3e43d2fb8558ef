/*
 * Renders an account list grouped by day, where each AccountDetailData is either a date header row
 * or a single entry row. For a header, the holder shows the date, the weekday and any non-zero
 * income and pay totals. For an entry, it shows the category name and icon, the remark, a signed
 * amount and the time. Category details come from the shared Constants.CategoryDatas map, and
 * custom category images come from Constants.CategoryIcons. Both row kinds share one layout and
 * switch between its info and detail sections by visibility. Tapping a bound row passes it to the
 * optional CallBackListener with code 1.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarDetailAdapter extends RecyclerView.Adapter<CalendarDetailAdapter.CalendarDetailViewHolder> {
    /**
     * Header and entry rows mixed in display order; the divider logic expects each day's entries
     * to follow that day's header.
     */
    List<AccountDetailData> datas;
    Context context;
    CallBackListener clickAccountListener;
    public void setClickAccountListener(CallBackListener clickAccountListener) {
        this.clickAccountListener = clickAccountListener;
    }


    /**
     * Items must be AccountDetailData; the raw List is stored as it is and read back as that type
     * when rows are bound.
     */
    public CalendarDetailAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public CalendarDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_accountdetail, null, false);
        return new CalendarDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarDetailViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }


    class CalendarDetailViewHolder extends RecyclerView.ViewHolder {

        View divider;
        final TextView txtRemark;
        final TextView txtMoney;
        final TextView txtTime;
        final TextView txtDate;
        final TextView txtAllin;
        final TextView txtAllpay;
        final TextView txtCate;
        LinearLayout ll_info;
        LinearLayout ll_detail;
        AccountDetailData addData;
        int position;
        ImageView img_icon;
        /**
         * The money text's original colors, captured once before any bind changes them, so income
         * rows can restore them after the view has shown a pay row in gray.
         */
        final ColorStateList moneyColors;

        public CalendarDetailViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.list_accountDetail_divider);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            txtRemark = (TextView) itemView.findViewById(R.id.account_item_txt_remark);
            txtMoney = (TextView) itemView.findViewById(R.id.account_item_txt_money);
            moneyColors = txtMoney.getTextColors();
            txtTime = (TextView) itemView.findViewById(R.id.account_item_time);
            txtDate = (TextView) itemView.findViewById(R.id.account_item_txt_date);
            txtAllpay = (TextView) itemView.findViewById(R.id.account_item_txt_allpay);
            txtAllin = (TextView) itemView.findViewById(R.id.account_item_txt_allin);
            txtCate = (TextView) itemView.findViewById(R.id.account_item_tv_cate);
            ll_info = (LinearLayout) itemView.findViewById(R.id.account_item_info);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.account_item_detail);

            img_icon.setTag(1);
            txtRemark.setTag(2);
            txtMoney.setTag(3);
            txtTime.setTag(4);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the first bind addData is null and taps are ignored; header rows are
                    // passed on as well, since they are also AccountDetailData.
                    if (clickAccountListener != null && addData != null) {
                        clickAccountListener.CallBack(1,addData);
                    }

                }
            });


        }

        public void setPosition(int position) {
            this.position = position;
            addData = datas.get(position);
            ll_info.setTag(position);

            // Header rows hide the divider so that no separator sits above a date line.
            if (addData.isTitle()) {//具体日期
                divider.setVisibility(View.INVISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("y年M月dd日");
                txtDate.setText(sdf.format(addData.getAccountDate()) + "  " + Tools.getWeekStr(addData.getAccountDate()));

                // txtAllpay carries the income total and txtAllin the pay total. Each is hidden
                // when its total is exactly 0, so a day with only expenses shows just the pay
                // line.
                if (addData.getIncomeTotal() != 0)//收
                {
                    txtAllpay.setVisibility(View.VISIBLE);
                    txtAllpay.setText(context.getResources().getString(R.string.income_with_colon) + " " + Tools.showMoney(addData.getIncomeTotal()));
                }
                else txtAllpay.setVisibility(View.GONE);

                if (addData.getPayTotal() != 0)//支
                {
                    txtAllin.setVisibility(View.VISIBLE);
                    txtAllin.setText(context.getResources().getString(R.string.pay_with_colon)+ " " + Tools.showMoney(addData.getPayTotal()));
                }
                else txtAllin.setVisibility(View.GONE);

                // Both sections must be set on every bind, because a recycled view may arrive
                // showing the other row kind.
                ll_info.setVisibility(View.VISIBLE);
                ll_detail.setVisibility(View.GONE);

            } else {//具体内容
                // The first entry under a header hides its divider and later entries show it; an
                // entry at position 0 has no row above it and shows the divider.
                if (position > 0 && datas.get(position - 1).isTitle()) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                ll_info.setVisibility(View.GONE);
                ll_detail.setVisibility(View.VISIBLE);
                // A null or unknown type gets an empty category label and a fallback custom icon.
                // A built-in category uses a drawable resource; any other category uses a bitmap
                // looked up in CategoryIcons by the category's type.
                if (addData.getType()!=null&&Constants.CategoryDatas.containsKey(addData.getType()))
                {
                    //设置支出/收入图标
                    CategoryData cd = Constants.CategoryDatas.get(addData.getType());
                    txtCate.setText(cd.getName());
                    if(cd.isDefault())
                        img_icon.setImageResource(cd.getCategory());
                    else img_icon.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
                }
                else {
                    txtCate.setText("");
                    img_icon.setImageResource( R.drawable.cate_custom2);
                }

                setText(txtRemark, addData);
                setMoney(txtMoney, addData);

                txtTime.setText(Tools.formatInDate(addData.getDate()));
            }
        }

        /**
         * Pay entries get a leading minus and the gray color, and other entries keep the captured
         * default colors. For example, a pay of 12.5 becomes "-" followed by Tools.moneyWith2Dec's
         * text for 12.5.
         */
        private void setMoney(TextView txt_money, AccountDetailData addData) {
            String money = Tools.moneyWith2Dec(addData.getMoney());
            final StringBuilder sb = new StringBuilder();
            if (addData.isPay()) {
                sb.append("-");
                txt_money.setTextColor(context.getResources().getColor(R.color.myfont_gray1));
            }
            else txt_money.setTextColor(moneyColors);
            sb.append(money);

            txt_money.setText(sb);
        }

        /**
         * Shows the remark when it has at least one character; otherwise shows the category name,
         * or empty text when the type has no category.
         */
        void setText(TextView txt_remark,AccountDetailData addData){
            String remark = addData.getRemark();
            if (remark != null && remark.length() > 0){
                txt_remark.setText(remark);
            }
            else
            {
                if(Constants.CategoryDatas.containsKey(addData.getType()))        {
                    // no remark: show the category name instead
                    final CategoryData cd = Constants.CategoryDatas.get(addData.getType());
                    txt_remark.setText(cd.getName());
                }
                else txt_remark.setText("");
            }

        }
    }
}
