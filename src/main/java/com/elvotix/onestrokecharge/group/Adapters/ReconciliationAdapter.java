/*
 * Shows one row per group member with that member's outstanding settlement balance, and each row
 * can expand to show that member's bill history. onBindViewHolder hands the row position to the
 * holder, which fills the summary text and avatar, resets any cached history and collapses the
 * row. Expanding calls loadDetail. On first use this posts a BillHistory request for that member's
 * user id within the group's account. The reply is joined into a StringBuilder, and loadDetail
 * runs again on the main looper through the holder's Handler to show the cached text.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.entitys.BillHistory;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupReconciliationData;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组详情-结算
 */
public class ReconciliationAdapter extends RecyclerView.Adapter<ReconciliationAdapter.ReconciliationViewHolder> {
    List<GroupReconciliationData> datas;
    Context context;
    /**
     * When false, every bound row hides its arrow and is expanded at once, so its history loads
     * without a tap.
     */
    boolean isCanDrop = true;
    /**
     * Supplies the account id sent with every bill-history request.
     */
    CircleData cd;

    public ReconciliationAdapter(Context context, CircleData cd, List<GroupReconciliationData> datas) {
        this.context = context;
        this.datas = datas;
        this.cd = cd;
    }

    @Override
    public ReconciliationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_reconciliation, parent, false);
        ReconciliationViewHolder vh = new ReconciliationViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReconciliationViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ReconciliationViewHolder extends RecyclerView.ViewHolder {
        private TextView tvtext;
        private ImageView ivhead;
        private FrameLayout fldetail;
        private ProgressBar pb;
        private TextView tvdetail;
        private LinearLayout lldrop;
        private ImageView ivdrop;
        /**
         * Cached bill-history text for the member bound to this holder. Null means it has not been
         * fetched yet, so loadDetail must post a request.
         */
        StringBuilder sb;
        int position;
        GroupReconciliationData data;
        /**
         * Current expanded state. The arrow click flips it through setDrop.
         */
        boolean isDrop;

        public ReconciliationViewHolder(View itemView) {
            super(itemView);
            fldetail = itemView.findViewById(R.id.group_item_reconciliation_fl_detail);
            pb = itemView.findViewById(R.id.group_item_reconciliation_pb);
            tvdetail = itemView.findViewById(R.id.group_item_reconciliation_tv_detail);
            lldrop = itemView.findViewById(R.id.group_item_reconciliation_ll_drop);
            ivdrop = itemView.findViewById(R.id.group_item_reconciliation_iv_drop);
            tvtext = itemView.findViewById(R.id.group_item_reconciliation_tv_text);
            ivhead = itemView.findViewById(R.id.group_item_reconciliation_iv_head);

            // Each accepted click toggles between expanded and collapsed. Expanding triggers a
            // fetch only while the cache is still null.
            lldrop.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    setDrop(!isDrop);
                }
            });
        }

        /**
         * Expanding swaps in the up arrow and shows or loads the detail. Collapsing only hides the
         * detail frame and keeps the cached text for the next expand.
         */
        public void setDrop(boolean drop) {
            isDrop = drop;
            if (isDrop) {
                ivdrop.setImageResource(R.drawable.ic_drop_up);
                loadDetail();
            } else {
                ivdrop.setImageResource(R.drawable.ic_drop_down);
                fldetail.setVisibility(View.GONE);
            }
        }

        public void setPosition(int position) {
            this.position = position;
            data = datas.get(position);

            StringBuilder sbText = new StringBuilder();
            // The current user sees "我" (me) instead of their own nickname.
            if (data.getUser_id() == Constants.configUserData.getUserId()) {
                sbText.append("我");
            } else {
                sbText.append(data.getNickname());
            }
            sbText.append("还应");

            // A positive balance reads as an amount still to pay. Zero or negative reads as an
            // amount to receive, shown as its absolute value, so a balance of -25 renders as
            // receive 25.
            if(data.getBalance()>0){
                sbText.append("付<font color='#4ADE1C'>")
                        .append(Tools.moneyWithComma(data.getBalance()))
                        .append("</font>元");
            }else{
                sbText.append("收<font color='#FF6363'>")
                        .append(Tools.moneyWithComma(Math.abs(data.getBalance())))
                        .append("</font>元");
            }
            tvtext.setText(Html.fromHtml(sbText.toString()));
            GlideApp.with(context).load(data.getAvator()).placeholder(R.drawable.head).into(ivhead);

            // Clearing the cache and text on rebind stops a recycled holder from showing the
            // previous member's history.
            sb = null;
            tvdetail.setText("");
            setDrop(false);
            // The row is collapsed first so the arrow and frame start from a known state. It is
            // then expanded only when dropping is disabled.
            if (!isCanDrop) {
                ivdrop.setVisibility(View.GONE);
                setDrop(true);
            }
        }


        void loadDetail() {
            fldetail.setVisibility(View.VISIBLE);
            if (sb == null) {
                pb.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                params.put("loginSessionKey", Constants.loginSessionKey);
                params.put("accountId", cd.getAccount_id() + "");
                params.put("billUserId", data.getUser_id() + "");
                // Captures the member this request was made for. The callback can then tell
                // whether the holder has since been rebound to another row.
                final GroupReconciliationData requested = data;
                HttpUtils.initGroup("c=V2_Together_Group&a=BillHistory")
                        .setParams(params)
                        .asyncPost(new HttpCallBackListener() {
                            @Override
                            public void CallBack(int code, ApiResultData apiResultData) {
                                // Replies that are non-200, empty, or for a member no longer bound
                                // are dropped. The cache then stays null and the progress bar
                                // stays visible until the next expand retries.
                                if (code == 200 && apiResultData.hasData() && requested == data) {
                                    List<BillHistory> descriptions = new Gson().fromJson(apiResultData.getDataAsJsonObject().get("billHistoryList"), new TypeToken<ArrayList<BillHistory>>() {
                                    }.getType());
                                    sb = new StringBuilder();
                                    for (BillHistory temp : descriptions) {
                                        sb.append(temp.getDescription()).append("\r\n");
                                    }
                                    // Removes the final "\r\n" separator. For descriptions "a" and
                                    // "b", "a\r\nb\r\n" (length 6) becomes "a\r\nb".
                                    if (sb.length() > 2) {
                                        sb.delete(sb.length() - 2, sb.length());
                                    }
                                    // Hands off to the main-looper handler, which re-enters
                                    // loadDetail. With sb now set, that call takes the else branch
                                    // and updates the views on the main thread.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
            } else {
                tvdetail.setText(sb);
                pb.setVisibility(View.GONE);
            }
        }

        /**
         * Bound to the main looper so the view updates from loadDetail run on the UI thread
         * whatever thread delivers the HTTP callback. The message code is not inspected.
         */
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadDetail();
            }
        };
    }
}
