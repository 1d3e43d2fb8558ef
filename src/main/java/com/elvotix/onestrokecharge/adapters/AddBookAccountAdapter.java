/*
 * Shows a list of account-book names in a RecyclerView and keeps exactly one row marked as
 * selected. Every holder reads and writes the same selectePos. Both updataType and a row click
 * change it and then call notifyDataSetChanged, so each row works out again whether it is the
 * selected one. When a row is bound, its position picks a background pair for the first six rows,
 * and the row shows either the selected or the unselected image of that pair. A click also reports
 * the row's position and name through OnClickItemListener, which must be set before any row is
 * tapped.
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

import com.elvotix.onestrokecharge.R;

import java.util.List;

public class AddBookAccountAdapter extends RecyclerView.Adapter<AddBookAccountAdapter.MyViewHolder> {
    private Context context;
    private List<String> listData;
    /**
     * Index of the selected row, shared by all holders; it starts at the first row and can point
     * past the list, in which case no row is drawn as selected.
     */
    private int selectePos = 0;
    public AddBookAccountAdapter(Context context, List<String> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * add OnClickItemListener
     * @param onClickItemListener
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * update select position
     * @param position
     */
    public void updataType(int position) {
        // Every row is rebound because both the newly selected row and the previously selected row
        // change background; this path sends no click callback.
        selectePos = position;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_book_account,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img_selectState,img_add_account_book_bg;
        public TextView tv_account_book_name;
        /**
         * Row index stored at bind time; onClick and bgSelect read this value.
         */
        public int position;
        public RelativeLayout rl_itemView;
        public MyViewHolder(View itemView) {
            super(itemView);
            img_selectState = (ImageView) itemView.findViewById(R.id.img_selectState);
            tv_account_book_name = (TextView) itemView.findViewById(R.id.tv_account_book_name);
            rl_itemView = (RelativeLayout) itemView.findViewById(R.id.rl_itemView);
            img_add_account_book_bg = (ImageView) itemView.findViewById(R.id.img_add_account_book_bg);
            rl_itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
            tv_account_book_name.setText(listData.get(position).toString());
            // Rows past index 5 match no case and keep this unselected default image.
            int book_bg_res = R.drawable.bg_book_day_select_no;//默认背景
            switch (position) {
                case 0://日常
                    // For example, with selectePos 0 the first row gets bg_book_day_select_yes;
                    // with selectePos 2 it gets bg_book_day_select_no.
                    book_bg_res = bgSelect(R.drawable.bg_book_day_select_yes,R.drawable.bg_book_day_select_no, book_bg_res);
                    break;
                case 1://家庭
                    book_bg_res = bgSelect(R.drawable.bg_book_family_select_yes,R.drawable.bg_book_family_select_no, book_bg_res);
                    break;

                case 2://工作
                    book_bg_res = bgSelect(R.drawable.bg_book_business_select_yes,R.drawable.bg_book_business_select_no, book_bg_res);
                    break;
                case 3://旅游
                    book_bg_res = bgSelect(R.drawable.bg_book_travel_select_yes,R.drawable.bg_book_travel_select_no, book_bg_res);
                    break;

                case 4://学校
                    book_bg_res = bgSelect(R.drawable.bg_book_school_select_yes,R.drawable.bg_book_school_select_no, book_bg_res);
                    break;
                case 5://育儿
                    book_bg_res = bgSelect(R.drawable.bg_book_parenting_select_yes,R.drawable.bg_book_parenting_select_no, book_bg_res);
                    break;

            }
            img_add_account_book_bg.setBackgroundResource(book_bg_res);
        }

        /**
         * 判断是否选中状态
         * @param yes
         * @param no
         * @param book_bg_res
         * @return
         */
        private int bgSelect(int yes,int no, int book_bg_res) {
            // Returns yes when this holder's bound position equals the adapter's selectePos,
            // otherwise no; the value passed in does not affect the result.
            book_bg_res= selectePos == position ? yes:no ;
                return book_bg_res;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_itemView:
                    // The selection is stored before the callback, so both the listener and the
                    // following rebind see the new index; the listener is called directly, so it
                    // must be registered first.
                    selectePos = position;
                    onClickItemListener.clickItem(selectePos,listData.get(position).toString());
                    notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * 设置接口回调函数
     */
    public OnClickItemListener onClickItemListener;
    public interface OnClickItemListener {
        void clickItem(int selectePos, String name);
    }
}
