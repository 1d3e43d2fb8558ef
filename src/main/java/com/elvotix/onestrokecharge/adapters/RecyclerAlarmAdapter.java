/*
 * Shows reminders stored as one JSON list in the "Setting" preferences under "alarmList" and keeps
 * that store in step with edits made from the list. Tapping a row opens AlarmNewActivity with the
 * AlarmData under "data" and request code 1. The switch sets the alarm's open flag, and a long
 * press deletes the alarm after a dialog; both rewrite the whole list. Holders read their index
 * from a field set on each bind.
 */
package com.elvotix.onestrokecharge.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.AlarmNewActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;

public class RecyclerAlarmAdapter extends RecyclerView.Adapter<RecyclerAlarmAdapter.AlarmViewHolder> {
    Activity context;
    List<AlarmData> datas;
    SharedPreferences sharedPreferences;
    Gson gson;
    RecyclerAlarmAdapter alarmAdapter;
    public RecyclerAlarmAdapter(Activity context, List datas) {
        this.context=context;
        this.datas=datas;
        // save writes the entire list to these private preferences as a single JSON string.
        sharedPreferences=context.getSharedPreferences("Setting",Context.MODE_PRIVATE);
        gson=new Gson();
        // Kept so the anonymous dialog listener can rebind the list after a removal.
        alarmAdapter=this;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm,parent,false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        TextView tvTime,tvDate;
        Switch aSwitch;
        public AlarmViewHolder(View itemView) {
            super(itemView);
            tvTime=itemView.findViewById(R.id.item_alarm_tv_time);
            tvDate=itemView.findViewById(R.id.item_alarm_tv_date);
            aSwitch=itemView.findViewById(R.id.item_alarm_switch);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(context, AlarmNewActivity.class);
                    intent.putExtra("data",datas.get(position));
                    context.startActivityForResult(intent,1);
                }
            });
            aSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmData data=datas.get(position);
                    data.setOpen(aSwitch.isChecked());
                    save();
                }
            });
        }

        /**
         * Index last bound, -1 until setPosition runs; the click and switch listeners read it when
         * they fire.
         */
        int position=-1;

        public void setPosition(int position) {
            this.position=position;
            AlarmData data=datas.get(position);
            // The alarm time is an hour and minute pair padded to two digits, so {7, 5} shows
            // "07:05".
            tvTime.setText(String.format("%02d:%02d",data.getAlarmTime()[0],data.getAlarmTime()[1]));
            StringBuilder sb=new StringBuilder();
            // Index 0 is the "周" prefix, so day numbers 1 to 7 index the day names directly.
            String[] days={"周","一","二","三","四","五","六","日"};
            // Seven days show "每天" and five days without 6 or 7 show "工作日"; otherwise each day is
            // listed, so [1, 3] gives "周一 周三 ".
            if (data.getDays().size()==7)
                sb.append("每天");
            else if (data.getDays().size()==5 && !data.getDays().contains(6)&&!data.getDays().contains(7)) {
                sb.append("工作日");
            }else {
                for (int i:data.getDays()){
                    sb.append(days[0]).append(days[i]).append(" ");
                }
            }
            tvDate.setText(sb);
            aSwitch.setChecked(data.isOpen());
        }

        @Override
        public boolean onLongClick(View view) {
            MyAlertDialog.getInstance(2, "删除", "是否删除此提醒?",  new MyAlertDialog.AlertClickListener() {
                @Override
                public void OnClick(Dialog dialog, boolean isAgree, String msg) {
                    try {
                        // The scheduled reminder is cancelled by the alarm's id before the entry
                        // is removed and the list is saved.
                        Tools.stopRemind(context, datas.get(position).getId());
                        datas.remove(position);
                        save();
                        alarmAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }, null).show(context.getFragmentManager(), "");
            return true;
        }

        void save(){
            // commit writes the preferences synchronously before returning.
            sharedPreferences.edit().putString("alarmList",gson.toJson(datas)).commit();
        }
    }
}
