/*
 * Binds GroupBillData bills to large card rows that add the account name, category, charge date
 * and a strip of customer avatars. onBindViewHolder passes the index to the holder's setPosition.
 * That method fills the texts, chooses between the group-funds and payer display, and rebuilds the
 * avatar strip. It also loads the category background and re-sets the click handler. Sizes in dp
 * are converted to pixels once: the avatar margin when the adapter is built, and the avatar size
 * when each holder is built. A layout listener per holder keeps the background height in
 * proportion to its width.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.utils.GlideRoundedCornersTransform;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class BillCardBigAdapter extends RecyclerView.Adapter<BillCardBigAdapter.BillCardBigViewHolder>{
    Context context;
    List<GroupBillData> data;
    int margin;
    CallBackListener callBackListener;

    boolean isInCricle=false;



    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
    public boolean isInCricle() {
        return isInCricle;
    }

    public void setInCricle(boolean inCricle) {
        isInCricle = inCricle;
    }
    public BillCardBigAdapter(Context context, List<GroupBillData> data) {
        this.context = context;
        this.data = data;
        // 3 dp becomes the margin on the left and right of every customer avatar, so neighbouring
        // avatars sit 6 dp apart.
        margin=Tools.dip2px(context,3);
    }

    @Override
    public BillCardBigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.group_item_billcard_big,parent,false);
        return new BillCardBigViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BillCardBigViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return data==null ? 0 : data.size();
    }

    class BillCardBigViewHolder extends RecyclerView.ViewHolder{
        TextView tvCircleName;
        TextView tvTotal;
        TextView tvPerCapita;
        TextView tvCate;
        TextView tvPayer;
        ImageView ivAvator;
        LinearLayout llAvators;
        ImageView ivBG;
        TextView tvTime;
        public BillCardBigViewHolder(View itemView) {
            super(itemView);
            tvCircleName=itemView.findViewById(R.id.group_item_billcard_big_tv_name);
            tvTotal=itemView.findViewById(R.id.group_item_billcard_big_tv_total);
            tvPerCapita=itemView.findViewById(R.id.group_item_billcard_big_tv_average);
            tvCate=itemView.findViewById(R.id.group_item_billcard_big_tv_cate);
            tvPayer=itemView.findViewById(R.id.group_item_billcard_big_tv_payer);
            tvTime=itemView.findViewById(R.id.group_item_billcard_big_tv_time);
            ivBG=itemView.findViewById(R.id.group_item_billcard_big_iv_bg);
            ivAvator=itemView.findViewById(R.id.group_item_billcard_big_iv_avator);
            llAvators=itemView.findViewById(R.id.group_item_billcard_big_ll_avators);
            // Each customer avatar is 44 dp square. With the 3 dp side margins, one avatar takes
            // 50 dp, and a full strip of six takes 300 dp.
            size=Tools.dip2px(context,44);

            // The background height is 0.4 of its measured width, so a 1000 px wide image gets 400
            // px. The inequality check avoids another layout request when the height already fits.
            Tools.addLayoutListenerWhileAttached(itemView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height=(int)(ivBG.getMeasuredWidth()*0.4f);
                    ViewGroup.LayoutParams ps=ivBG.getLayoutParams();
                    if (ps.height!=height){
                        ps.height=height;
                        ivBG.setLayoutParams(ps);
                    }
                }
            });
        }

        int position;
        GroupBillData bd;
        int size;
        /**
         * Runs on every bind, including for reused holders, so the payer views and the avatar
         * strip are reset rather than added to.
         */
        public void setPosition(int position) {
            this.position=position;
            bd=data.get(position);
            tvPerCapita.setText(bd.getAverage_value() + "元/人");
            StringBuilder sb = new StringBuilder();
            sb.append(bd.getAccount_name()).append("(").append(bd.getConsume_num()).append("人)");
            tvCircleName.setText(sb);
            tvCate.setText(bd.getCate_name());
            tvTotal.setText("(共" + bd.getValue() + ")");
            // charge_date is displayed as given, with no conversion from a timestamp.
            tvTime.setText(bd.getCharge_date());

            RequestOptions options;
            // An is_deduct of 1 shows the group-funds label and drawable. Otherwise the first
            // payer's nickname and circle-cropped avatar are shown, or both are cleared when there
            // is no payer list.
            if (bd.getIs_deduct()==1){
                tvPayer.setText("群经费付款");
                ivAvator.setImageResource(R.drawable.group_funds);
            }else{
                if (bd.getPayer()!=null) {
                    GroupBillData payer = bd.getPayer().get(0);
                    tvPayer.setText(payer.getNickname() + "付款");
                    options = RequestOptions.circleCropTransform();
                    GlideApp.with(context).load(payer.getAvator()).apply(options).into(ivAvator);
                } else {
                    tvPayer.setText("");
                    // Clearing cancels any avatar load still pending from the previous row, so it
                    // cannot land in this holder later.
                    GlideApp.with(context).clear(ivAvator);
                    ivAvator.setImageDrawable(null);
                }
            }
            options = RequestOptions.circleCropTransform();
            // Without removing the old children, a reused holder would append the new avatars
            // after those of the row it showed before.
            llAvators.removeAllViews();
            int i=0;
            // show at most six customer avatars
            for (GroupBillData temp : bd.getCustomer()) {
                if (i >= 6) {
                    break;
                }
                // Each avatar is a new ImageView, size by size, centred vertically, with the 3 dp
                // margin on both sides. It is circle-cropped by the options reassigned above the
                // loop.
                ImageView iv=new ImageView(context);
                LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(size,size);
                lps.gravity= Gravity.CENTER_VERTICAL;
                lps.setMargins(margin,0,margin,0);
                iv.setLayoutParams(lps);
                llAvators.addView(iv);
                GlideApp.with(context).load(temp.getAvator()).apply(options).into(iv);
                i++;
            }

            GlideRoundedCornersTransform transform=new GlideRoundedCornersTransform(5, GlideRoundedCornersTransform.CornerType.TOP);
            RequestOptions options1=new RequestOptions();
            options1.transform(transform);
            // The large background comes from cateBGBigMap by the background_image key and has
            // only its top corners rounded by 5.
            GlideApp.with(context).load(GroupConstants.cateBGBigMap.get(bd.getBackground_image())).apply(options1).into(ivBG);

            // The first callback argument is the constant 1, not the row index. The bill comes
            // from bd, read when the click fires.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (callBackListener!=null){
                        callBackListener.CallBack(1,bd);
                    }
                }
            });
        }
    }
}
