/*
 * Renders a monthly account list in which each AccountMonthData entry becomes one of three row
 * kinds: a year header, a column title row, or a month row with income, expense and balance. An
 * isShowYear of 1 takes precedence, then an isShowTitle of 1; anything else is a month row. Month
 * rows that end a group get a rounded-bottom background. Month rows are also the only kind given a
 * click handler, which passes the entry's date string to the registered listener. Because holders
 * are recycled, each bind first removes the click handler and then sets visibility for the kind it
 * draws.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountMonthData;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyViewHolder> {

    private Context context;
    private List<AccountMonthData> listData;

    public MyAccountAdapter(Context context, List<AccountMonthData> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_account1, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public LinearLayout item_layout2;
        public TextView year_itemview,txt_balance,txt_pay,txt_Incom,txt_date;
        public View item_line;
        public ImageView img_next;
        private Drawable defaultLayoutBackground;

        public MyViewHolder(View itemView) {
            super(itemView);

            year_itemview =  itemView.findViewById(R.id.year_itemview);
            txt_date=itemView.findViewById(R.id.txt_date);
            txt_Incom=itemView.findViewById(R.id.txt_Incom);
            txt_pay=itemView.findViewById(R.id.txt_pay);
            item_layout2=itemView.findViewById(R.id.item_layout2);
            txt_balance=itemView.findViewById(R.id.txt_balance);
            img_next=itemView.findViewById(R.id.img_next);
            item_line = itemView.findViewById(R.id.item_line);
            // The layout's background as inflated. Month rows that are not last in a group restore
            // it, undoing a title or group-end background left by an earlier bind.
            defaultLayoutBackground = item_layout2.getBackground();

        }

        public void setPosition(final int position) {
            this.position=position;
            final AccountMonthData monthData=listData.get(position);
            // Cleared first so year headers and title rows, which install no handler, do not keep
            // one from an earlier bind.
            itemView.setOnClickListener(null);

            // Year header: the month layout and divider are hidden, and only the year followed by
            // 年 is shown.
            if (monthData.getIsShowYear()==1){
                item_layout2.setVisibility(View.GONE);
                year_itemview.setVisibility(View.VISIBLE);
                year_itemview.setText(monthData.getYear()+"年");
                year_itemview.setBackgroundResource(R.color.mybackground);
                item_line.setVisibility(View.GONE);
            }else{
                item_line.setVisibility(View.VISIBLE);
                item_layout2.setVisibility(View.VISIBLE);
                year_itemview.setVisibility(View.GONE);
                // Title row: rounded top, static column labels 时间, 收入, 支出 and 结余 (time, income,
                // expense, balance). The arrow is INVISIBLE rather than GONE, so it keeps its
                // space.
                if (monthData.getIsShowTitle()==1){
                    item_layout2.setBackgroundResource(R.drawable.bg_white_fillet5_top);
                    img_next.setVisibility(View.INVISIBLE);
                    txt_date.setText("时间");
                    txt_Incom.setText("收入");
                    txt_pay.setText("支出");
                    txt_balance.setText("结余");
                }else {
                    // The last month of a group gets a rounded bottom; other month rows get the
                    // layout's original background.
                    if (monthData.getIsGroupLastItem()==1) item_layout2.setBackgroundResource(R.drawable.bg_white_fillet5_bottom);
                    else item_layout2.setBackgroundDrawable(defaultLayoutBackground);
                    img_next.setVisibility(View.VISIBLE);
                    // The date with hyphens removed is parsed with pattern yyyyMM and formatted
                    // with pattern M, so only the month number appears before 月. The stored date
                    // must therefore hold the year before the month.
                    String data1=DateUtils.DateToString(DateUtils.StringToDate(monthData.getDate().replace("-",""),"yyyyMM"),"M");
                    txt_date.setText(data1+"月");
                    txt_Incom.setText(""+ Tools.limitMoneyString(monthData.getIncome()));
                    txt_pay.setText(""+Tools.limitMoneyString(monthData.getPay()));
                    // Balance is computed as income minus pay before formatting, so a negative
                    // result is passed through when pay exceeds income.
                    txt_balance.setText(""+Tools.limitMoneyString(monthData.getIncome()-monthData.getPay()));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (monthData.getIsShowTitle()!=1||monthData.getIsShowYear()!=1){
                                if (onItemClickListener!=null){
                                    onItemClickListener.onItemClick(monthData.getDate());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * May stay null; month-row taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the entry's date string exactly as stored, hyphens included.
     */
    public interface OnItemClickListener{
        public void onItemClick(String date);
    }
}
