/*
 * Renders setting rows from SettingData: a title, a description, and either a switch or a waiting
 * label. The adapter holds no listener of its own. Switch changes and clicks are forwarded to the
 * callbacks stored on each SettingData, so every row's behaviour comes from its data item. A null
 * list gives zero rows.
 */
package com.elvotix.onestrokecharge.group.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.entitys.SettingData;

import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {

    Context context;
    List<SettingData> datas;

    public PrivilegeAdapter(Context context, List<SettingData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_item_setting, parent, false);
        return new PrivilegeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrivilegeViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.group_item_setting_tv_title);
            tvDescription = itemView.findViewById(R.id.group_item_setting_tv_description);
            tvWait = itemView.findViewById(R.id.group_item_setting_tv_wait);
            switchButton = itemView.findViewById(R.id.group_item_setting_switch);
        }

        TextView tvTitle;
        TextView tvDescription;
        TextView tvWait;
        SwitchButton switchButton;

        int position;
        SettingData sd;

        /**
         * Called on every bind, so sd and the forwarding listeners always point at the row just
         * bound.
         */
        public void setPosition(int pos) {
            position = pos;
            sd = datas.get(pos);

            tvTitle.setText(sd.getTitle());
            tvDescription.setText(sd.getText());

            // Only type 0 gets a switch, with state and enablement from the data. Any other type
            // hides the switch and shows tvWait.
            if (sd.getType() == 0) {
                tvWait.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setChecked(sd.isCheck());
                switchButton.setCheckedable(sd.isSwitchEnable());
            } else {
                tvWait.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            }
            // Both listeners are replaced on each bind, even when the switch is hidden. They read
            // sd at event time, so a recycled holder forwards to its current row's callbacks.
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (sd.getOnSwitchChangeListener() != null) {
                        // Hands on the switch itself and its checked state as read at that moment.
                        sd.getOnSwitchChangeListener().onCheckedChanged(switchButton, switchButton.isChecked());
                    }
                }
            });
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sd.getOnClickListener() != null) {
                        // Only the switch is passed on, not the item view, and only when the row
                        // supplies a click callback.
                        sd.getOnClickListener().onClick(switchButton);
                    }
                }
            });
        }
    }
}
