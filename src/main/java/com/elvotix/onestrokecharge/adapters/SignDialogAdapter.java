/*
 * Fills each row of a sign-in dialog list from a ResSignData.DataEntity. A row shows the title, an
 * optional highlight badge and a description, with a background and colors picked by the entry's
 * flag string. The holder finds its views once, records the day text's original colors, and
 * installs a click handler that reports the row position to an optional OnItemClickListener.
 * onBindViewHolder passes the position to setPosition, which reads the entry from the shared list
 * and resets each styled view for flags "0", "1" and "2". This reset matters because recycled
 * holders still show their previous row's look.
 */
package com.elvotix.onestrokecharge.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ResSignData;

import java.util.List;

public class SignDialogAdapter extends RecyclerView.Adapter<SignDialogAdapter.MyViewHolder> {

    private Context context;
    private final List<ResSignData.DataEntity> listData;

    public SignDialogAdapter(Context context, List<ResSignData.DataEntity>  listData) {
        this.context = context;
        this.listData = listData;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_dialog, parent, false);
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


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Updated on every bind and read by the click handler, so a tap reports the row last bound
         * to this holder.
         */
        public int position;

        public FrameLayout sign_framel_itemview;
        public FrameLayout yjb_doub_framel;
        public TextView yjb_doub_txt,sign_days;
        public TextView yjb_descri;
        public ImageView sign_bg;
        private ColorStateList signDaysDefaultColors;


        public MyViewHolder(View itemView) {
            super(itemView);

            yjb_doub_framel = (FrameLayout) itemView.findViewById(R.id.yjb_doub_framel);
            yjb_doub_txt = (TextView) itemView.findViewById(R.id.yjb_doub_txt);
            yjb_descri = (TextView) itemView.findViewById(R.id.yjb_descri);
            sign_days = (TextView) itemView.findViewById(R.id.sign_days);
            sign_bg = (ImageView) itemView.findViewById(R.id.sign_bg);
            // Saved before any bind changes it. This lets flag "0" rows restore the layout's own
            // color list after this holder has shown a "1" or "2" row in black.
            signDaysDefaultColors = sign_days.getTextColors();



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClickListener(position);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;

            ResSignData.DataEntity resSignData = listData.get(position);
            String flag = resSignData.getFlag();
            try {

                sign_days.setText(resSignData.getTitle());
                String hightlight = resSignData.getHighlight();

                // 有高亮文字时显示角标
                if (!hightlight.isEmpty()){
                    yjb_doub_framel.setVisibility(View.VISIBLE);
                    yjb_doub_txt.setText(hightlight);
                }else {
                    yjb_doub_framel.setVisibility(View.GONE);
                }
                // 按签到状态设置文字颜色和背景
                if (resSignData.getFlag().equals("0")){
                    yjb_descri.setText(resSignData.getText());
                    yjb_descri.setTextColor(context.getResources().getColor(R.color.pick_gray));
                    sign_days.setTextColor(signDaysDefaultColors);
                    sign_bg.setBackgroundResource(R.drawable.sign_dialog_img2);
                }else if(flag.equals("1")){
                    yjb_descri.setText(resSignData.getText());
                    yjb_descri.setTextColor(context.getResources().getColor(R.color.myfont_black2));
                    sign_days.setTextColor(context.getResources().getColor(R.color.myfont_black2));
                    sign_bg.setBackgroundResource(R.drawable.sign_dialog_img3);
                }else if(flag.equals("2")){
                    yjb_descri.setText(resSignData.getText());
                    yjb_descri.setTextColor(context.getResources().getColor(R.color.myfont_black2));
                    sign_days.setTextColor(context.getResources().getColor(R.color.myfont_black2));
                    sign_bg.setBackgroundResource(R.drawable.sign_dialog_img4);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
}
