/*
 * Lists recurring bookkeeping entries, and each row shows a category icon, a description, an
 * amount and a repeat cycle. Rows are bound from the current list, which setList can replace
 * before everything is rebound. The category comes from the shared Constants.CategoryDatas map,
 * keyed by the entry's client_cate_uuid. Taps and long presses both go to one
 * OnItemLongClickListener: a tap passes the whole entry, a long press passes only its id.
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
import com.elvotix.onestrokecharge.entitys.AutoListDateBean;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class AutomaticBookkeepAdapter extends RecyclerView.Adapter<AutomaticBookkeepAdapter.MyViewHolder> {
    private Context context;
    /**
     * Backing rows. setList replaces the reference, and the click handlers read from whichever
     * list is current at tap time.
     */
    private List<AutoListDateBean.ListEntity> listDate;

    public AutomaticBookkeepAdapter(Context context, List<AutoListDateBean.ListEntity> listDate) {
        this.context = context;
        this.listDate = listDate;
    }

    /**
     * 设置新数据
     * @param listDate
     */
    public void setList(List<AutoListDateBean.ListEntity> listDate) {
        // Replacing the reference alone would leave old rows on screen; notifyDataSetChanged makes
        // the RecyclerView count and bind the rows again.
        this.listDate = listDate;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate( R.layout.item_automatic_bookkeep,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return listDate.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_describe,txt_cycle,txt_money;
        ImageView img_icon ;
        /**
         * Set on each bind; both click handlers use it to fetch the entry, so it must match the
         * row currently shown.
         */
        public int position;
        public MyViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            txt_describe = (TextView) itemView.findViewById(R.id.txt_describe);
            txt_cycle = (TextView) itemView.findViewById(R.id.txt_cycle);
            txt_money = (TextView) itemView.findViewById(R.id.txt_money);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until a listener has been registered through
                    // setOnItemLongClickListener.
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemClick(position,listDate.get(position));

                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(position,listDate.get(position).getId());
                    }
                    // Returning true marks the long press as handled, so Android does not also
                    // deliver a normal click for the same gesture.
                    return true;
                }
            });

        }

        public void setPosition(int position) {
            this.position = position;
            AutoListDateBean.ListEntity info = listDate.get(position);
            // The category is looked up by client_cate_uuid. With no match, the icon and
            // description are cleared.
            img_icon.setImageDrawable(null);
            txt_describe.setText("");
            if (Constants.CategoryDatas!=null&&listDate!=null){
                CategoryData categoryData = Constants.CategoryDatas.get(info.getClient_cate_uuid());
                if (categoryData!=null){
                    try {
                        // Any exception from setting the resource is printed, and the row carries
                        // on without an icon.
                        img_icon.setImageResource(categoryData.getCategory());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A null or empty remark falls back to the category name with a prefix chosen
                    // by cat_type: "0" gives the expense prefix and any other value gives the
                    // income prefix. A remark with content is shown trimmed.
                    if (info.getRemark() == null || info.getRemark().equals("") ||info.getRemark().isEmpty()) {
                        if (info.getCat_type().equals("0"))
                            txt_describe.setText("支出-" + categoryData.getName());
                        else txt_describe.setText("收入-" + categoryData.getName());
                    } else {
                        txt_describe.setText(info.getRemark().trim());
                    }


                }
            }
            // value is stored as text and must parse as a double, for example "12.5", before
            // Tools.showMoney formats it after the currency label.
            txt_money.setText("￥:"+ Tools.showMoney(Double.parseDouble(info.getValue())));
            // Codes 1 to 4 mean daily, once per workday, weekly and monthly. Other codes clear the
            // cycle text.
            switch (info.getTime_type()) {
                case "1":
                    txt_cycle.setText("每天一次");
                    break;
                case "2":
                    txt_cycle.setText("工作日一次");
                    break;
                case "3":
                    txt_cycle.setText("每周一次");
                    break;
                case "4":
                    txt_cycle.setText("每月一次");
                    break;
                default:
                    txt_cycle.setText("");
                    break;

            }

        }
    }

    /**
     * 长按条目的接口
     */
    private OnItemLongClickListener onItemLongClickListener;
    public interface OnItemLongClickListener {
        void OnItemLongClick(int position, String
                id);
        void OnItemClick(int position, AutoListDateBean.ListEntity info);
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
