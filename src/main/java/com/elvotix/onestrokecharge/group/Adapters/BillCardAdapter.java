/*
 * Binds a list of GroupBillData bills to compact card rows in a RecyclerView. onBindViewHolder
 * hands the row index to the holder's setPosition, which reads the bill, fills the texts, and
 * loads the payer avatar and the category background through Glide. It then re-registers the click
 * and long-click handlers. Both handlers read the adapter's callback fields only when they fire,
 * so listeners set after binding still take effect. A layout listener added once per holder keeps
 * the background image height in proportion to its width.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class BillCardAdapter extends RecyclerView.Adapter<BillCardAdapter.BillCardViewHolder> {
    Context context;
    List<GroupBillData> data;

    public BillCardAdapter(Context context, List<GroupBillData> data) {
        this.context = context;
        this.data = data;
    }

    int margin;
    int margin1;
    CallBackListener callBackListener;
public void setCallBackListener(CallBackListener callBackListener){
    this.callBackListener=callBackListener;
}

    CallBackListener longClickListener;
    public void setLongClickListener(CallBackListener longClickListener){
        this.longClickListener=longClickListener;
    }


    boolean isInCricle=false;

    public boolean isInCricle() {
        return isInCricle;
    }

    public void setInCricle(boolean inCricle) {
        isInCricle = inCricle;
    }

    @Override
    public BillCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.group_item_billcard, parent, false);
        return new BillCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BillCardViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    class BillCardViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        TextView tvTotal;
        TextView tvPerCapita;
        ImageView ivBG;
        ImageView ivAvator;
        TextView tvPayer;
        TextView tvTime;

        public BillCardViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.group_item_billcard_tv_number);
            tvTotal = itemView.findViewById(R.id.group_item_billcard_tv_total);
            tvPerCapita = itemView.findViewById(R.id.group_item_billcard_tv_average);
            tvPayer = itemView.findViewById(R.id.group_item_billcard_tv_payer);
            tvTime = itemView.findViewById(R.id.group_item_billcard_tv_time);
            ivBG = itemView.findViewById(R.id.group_item_billcard_iv_bg);
            ivAvator=itemView.findViewById(R.id.group_item_billcard_iv_avator);

            // When the layout callback fires, the background height is set to 0.334 of its
            // measured width: a 900 px wide image gets 300 px (300.6, truncated by the int cast).
            // The inequality check matters because setLayoutParams requests another layout, so
            // rewriting an unchanged height would keep re-triggering this listener.
            Tools.addLayoutListenerWhileAttached(itemView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height=(int)(ivBG.getMeasuredWidth()*0.334f);
                    ViewGroup.LayoutParams ps=ivBG.getLayoutParams();
                    if (ps.height!=height){
                        ps.height=height;
                        ivBG.setLayoutParams(ps);
                    }
                }
            });
        }

        GroupBillData bd;
        int position;
        /**
         * Runs on every bind, including for reused holders, so each view it fills is set on every
         * branch. The position and bd it stores are what the click handlers below report.
         */
        public void setPosition(int position) {
            this.position=position;
            bd = data.get(position);
            tvPerCapita.setText(bd.getAverage() + "元/人");
            StringBuilder sb = new StringBuilder();
            sb.append(bd.getCate_name()).append("(").append(bd.getConsume_num()).append("人)");
            tvNumber.setText(sb);
            tvTotal.setText("(共" + bd.getValue() + ")");
            Calendar c = new GregorianCalendar();
            // charge_time is read as seconds. Multiplying by the long literal 1000L gives
            // milliseconds in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 without
            // int overflow.
            c.setTimeInMillis(bd.getCharge_time() * 1000L);
            tvTime.setText(Tools.calendarToTime(c));

            // An is_deduct of 1 shows the fixed group-funds label and drawable. Any other value
            // shows the first payer's nickname and circle-cropped avatar.
            if (bd.getIs_deduct()==1){
                tvPayer.setText("群经费付款");
                ivAvator.setImageResource(R.drawable.group_funds);
            }else {
                if (bd.getPayer()!=null) {
                    GroupBillData payer = bd.getPayer().get(0);
                    tvPayer.setText(payer.getNickname() + "付款");
                    RequestOptions options = RequestOptions.circleCropTransform();
                    GlideApp.with(context).load(payer.getAvator()).apply(options).into(ivAvator);
                } else {
                    tvPayer.setText("");
                    // Clearing the Glide target cancels any avatar load still pending from the row
                    // this holder showed before. The null drawable then removes the image that row
                    // left behind.
                    GlideApp.with(context).clear(ivAvator);
                    ivAvator.setImageDrawable(null);
                }
            }

            GlideRoundedCornersTransform transform=new GlideRoundedCornersTransform(5, GlideRoundedCornersTransform.CornerType.ALL);
            RequestOptions options=new RequestOptions();
            options.transform(transform);
            // The background is looked up in cateBGMap by the bill's background_image key and
            // drawn with all four corners rounded by 5.
            GlideApp.with(context).load(GroupConstants.cateBGMap.get(bd.getBackground_image())).apply(options).into(ivBG);

            // The anonymous listeners read the holder's position and bd fields at click time, so
            // they report the row most recently bound.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (callBackListener!=null){
                        callBackListener.CallBack(position,bd);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    boolean isLong=false;
                    if (longClickListener!=null){
                        longClickListener.CallBack(position,bd);
                        isLong=true;
                    }
                    // Returning false when no long-click listener is set leaves the event
                    // unconsumed, so releasing the press can still trigger the normal click.
                    return isLong;
                }
            });
        }
    }
}
