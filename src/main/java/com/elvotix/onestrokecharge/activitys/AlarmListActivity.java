/*
 * Shows the stored alarm reminders in a vertical list and opens the editor screen to add one. The
 * list is loaded once from AlarmUtils in init(), and that same list object is handed to the
 * adapter. onActivityResult therefore edits or inserts into it in place, then saves it, calls
 * notifyDataSetChanged and restarts all reminders. The add button is gated on the help mask: until
 * the mask has been dismissed once, which sets the show-notify-help flag, tapping add only shows
 * the mask.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerAlarmAdapter;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.utils.AlarmUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class AlarmListActivity extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerAlarmAdapter alarmAdapter;
    List<AlarmData> dataList;
    ConfigUtils configUtils;

    ImageView ivHelp,ivHelpMask;
    TextView tvAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        init();
    }

    void init() {
        dataList = AlarmUtils.getInstance().getAlarmData();
        configUtils =ConfigUtils.getInstance();

        // A null result from storage becomes an empty list, so the adapter and getId() can always
        // iterate it.
        if (dataList==null)
            dataList= new ArrayList<>();

        alarmAdapter = new RecyclerAlarmAdapter(this, dataList);
        recyclerView = findViewById(R.id.alarm_recy_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(alarmAdapter);
        findViewById(R.id.alarm_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                finish();
            }
        });

        ivHelp = findViewById(R.id.alarm_img_help);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHelpMask.setVisibility(View.VISIBLE);
            }
        });

        ivHelpMask = findViewById(R.id.alarm_img_helpmask);
        ivHelpMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);

                Constants.configUserData.setShowNotifyHelp(true);
                configUtils.saveUserConfig();
            }
        });

        tvAdd = findViewById(R.id.alarm_tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants.configUserData.isShowNotifyHelp()){
                    ivHelpMask.setVisibility(View.VISIBLE);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(AlarmListActivity.this, AlarmNewActivity.class);
                    // Request code 2 is the one onActivityResult treats as an add.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null) return;
        String result = data.getStringExtra("data");
        // The result arrives as JSON in the "data" extra and is rebuilt with Gson. An edit copies
        // its fields onto the list item with the same id rather than replacing the object, so the
        // adapter keeps the same instances.
        AlarmData ad = new Gson().fromJson(result, AlarmData.class);

        if (requestCode == 1 && resultCode == 1) {//修改
            for (AlarmData temp : dataList) {
                if (temp.getId() == ad.getId()) {
                    temp.setOpen(ad.isOpen());
                    temp.setRemark(ad.getRemark());
                    temp.setAlarmTime(ad.getAlarmTime());
                    temp.setDays(ad.getDays());
                    temp.setType(ad.getType());
                    break;
                }
            }
        } else if (requestCode == 2 && resultCode == 1) {//添加
            ad.setId(getId());
            dataList.add(ad.getId() - 1, ad);
        }

        // Saving, refreshing and rescheduling run for any non-null result, including codes that
        // match neither branch above.
        AlarmUtils.getInstance().saveData(dataList);
        alarmAdapter.notifyDataSetChanged();
        Tools.startAllRemind();
    }

    /**
     * Counts up from 1 and returns the first id that breaks the run of consecutive ids at the head
     * of the list, so it expects the list to be sorted by id starting at 1. Example: ids 1, 2, 4
     * give 3, which the add branch inserts at index 2, so the list reads 1, 2, 3, 4. An empty list
     * gives 1, inserted at index 0.
     */
    int getId() {
        int id = 1;
        for (AlarmData temp : dataList) {
            if (id==temp.getId())
                id++;
            else
                break;
        }
        return id;
    }
}
