/*
 * Edits a single alarm reminder: its on/off switch, time, repeat days and remark, persisted
 * through AlarmUtils when the screen closes. init() wires the views, then open() loads the stored
 * alarm list and points ad at its first entry. If the list is empty, ad is instead an
 * intent-supplied or new AlarmData appended to the list, so ad always ends up as an element of
 * dataList and saving the list persists the edits. save() copies the widgets back into ad, and the
 * overridden finish() always calls save(), saves user settings and restarts reminders before
 * closing. Day checkbox changes are logged only after setCheck() has restored saved days, guarded
 * by initComeIn.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArraySet;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.AlarmUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.UserSettingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class AlarmNewActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    Switch aSwitch;
    LinearLayout llPanel,llWeeks;
    TextView tvTime,tvHint,tvWorkDay,tvEveryDay;
    EditText editText;
    Button button;
    private String fromA = "";
    private String fromC = "";

    private CheckBox alarm_cb_day1;
    private CheckBox alarm_cb_day2;
    private CheckBox alarm_cb_day3;
    private CheckBox alarm_cb_day4;
    private CheckBox alarm_cb_day5;
    private CheckBox alarm_cb_day6;
    private CheckBox alarm_cb_day7;

    /**
     * Date and time buffer shared with the picker dialog: year, month, day of year, hour, minute.
     * Only indices 3 and 4, the hour and minute, are read by this screen.
     */
    int[] dateSelect;
    AlarmData ad=null;
    int type = 0;
    /**
     * Toggle flags for the two preset labels; each flips on every tap of its own label and is not
     * reset by the other label.
     */
    boolean checkWorkDay,checkEveryDay;

    ConfigUtils configUtils;
    List<AlarmData> dataList;
    ImageView ivHelp,ivHelpMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_new);
        // When the caller supplied the source extras, the page is logged with them; otherwise only
        // the page name is logged.
        if (getIntent().hasExtra("fromA" )){
            fromA = getIntent().getStringExtra("fromA" );
            fromC = getIntent().getStringExtra("fromC" );
            logUtils.setController("ReminderSecondaryPage", fromC, fromA);
        } else {
            logUtils.setController("ReminderSecondaryPage");
        }
        init();
    }
    /**
     * Stays 0 until setCheck() with no arguments has run. Checkbox changes made while saved days
     * are restored, or anywhere on the new-alarm path, are therefore not logged.
     */
    private int initComeIn = 0;
    void init(){
        // An alarm passed in the intent marks this as an edit, but open() later replaces ad with
        // the first stored alarm whenever the stored list is not empty.
        if (getIntent().getSerializableExtra("data")!=null){
            ad=(AlarmData) getIntent().getSerializableExtra("data");
            type=1;
        }
        configUtils = ConfigUtils.getInstance();
        alarm_cb_day1 = findViewById(R.id.alarm_cb_day1);
        alarm_cb_day2 = findViewById(R.id.alarm_cb_day2);
        alarm_cb_day3 = findViewById(R.id.alarm_cb_day3);
        alarm_cb_day4 = findViewById(R.id.alarm_cb_day4);
        alarm_cb_day5 = findViewById(R.id.alarm_cb_day5);
        alarm_cb_day6 = findViewById(R.id.alarm_cb_day6);
        alarm_cb_day7 = findViewById(R.id.alarm_cb_day7);
        alarm_cb_day1.setOnCheckedChangeListener(this);
        alarm_cb_day2.setOnCheckedChangeListener(this);
        alarm_cb_day3.setOnCheckedChangeListener(this);
        alarm_cb_day4.setOnCheckedChangeListener(this);
        alarm_cb_day5.setOnCheckedChangeListener(this);
        alarm_cb_day6.setOnCheckedChangeListener(this);
        alarm_cb_day7.setOnCheckedChangeListener(this);
        tvTime = findViewById(R.id.alarm_tv_time);
        aSwitch = findViewById(R.id.alarm_switch_onoff);
        llPanel = findViewById(R.id.alarm_ll_panel);
        llWeeks = findViewById(R.id.alarm_ll_weeks);
        button = findViewById(R.id.alarm_btn_save);

        findViewById(R.id.alarm_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 of the picker works on dateSelect; a callback with code 1 carries the
                // chosen array, which setTime() adopts as the new buffer.
                MyDatePickerDialog.getInstance(3, dateSelect, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        if (code==1)setTime((int[])object);
                    }
                }).show(getSupportFragmentManager(),"");
                logUtils.addAction("ReminderSecondaryTime");
            }
        });

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Tools.playSound(R.raw.click);
                // Turning the switch off disables every view inside the settings panel,
                // recursively.
                setEnabled(llPanel,b);
                logUtils.addAction("ReminderSecondarySwitch");
            }
        });

        tvHint = findViewById(R.id.alarm_tv_hint);
        editText = findViewById(R.id.alarm_et_remark);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint acts as a placeholder and is shown only while the remark is empty.
                if (editText.getText().length()>0)
                    tvHint.setVisibility(View.GONE);
                else
                    tvHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivHelp = findViewById(R.id.alarm_img_help);
        ivHelpMask=findViewById(R.id.alarm_img_helpmask);
        tvWorkDay=findViewById(R.id.alarm_tv_workday);
        tvEveryDay=findViewById(R.id.alarm_tv_everyday);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                ivHelpMask.setVisibility(View.VISIBLE);
            }
        });

        ivHelpMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);

                // Dismissing the mask records that the help has been seen, which AlarmListActivity
                // reads to allow adding. It then opens whichever notification settings screen fits
                // the running API level.
                Constants.configUserData.setShowNotifyHelp(true);
                configUtils.saveUserConfig();

                try {
                    // API 28 and up use the public per-app notification settings action; 21 to 27
                    // use the action string with package and uid extras; 19 opens the app details
                    // page; any other level falls back to the general settings screen.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivityForResult(intent,101);
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT == 19) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(intent,101);
                    }
                }catch (Exception ex){}
            }
        });

        findViewById(R.id.alarm_new_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                finish();
            }
        });

        tvWorkDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDay(view);
                logUtils.addAction("ReminderSecondaryWeekday");
            }
        });

        tvEveryDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDay(view);
                logUtils.addAction("ReminderSecondaryEveryday");
            }
        });

        // open() must run before the branch below because it sets dataList and may replace ad.
        open();
        Calendar calendar = Calendar.getInstance();
        // Defaults to 14:00 today; a stored alarm overwrites only the hour and minute.
        dateSelect = new int[]{ calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_YEAR), 14, 0};
        if (ad!=null){
            // The list is empty here only when ad came from the intent, so it is appended and
            // save() writes it out; otherwise ad is already the list's first entry.
            if (dataList.isEmpty())
                dataList.add(ad);
            editText.setText(ad.getRemark());
            dateSelect[3] = ad.getAlarmTime()[0];
            dateSelect[4] = ad.getAlarmTime()[1];
            aSwitch.setChecked(ad.isOpen());
            setCheck();
        }else {
            // No stored or passed alarm: a fresh one is appended, switched on, and preset to the
            // workday days through changeDay().
            ad=new AlarmData();
            dataList.add(ad);
            aSwitch.setChecked(true);
            changeDay(tvWorkDay);
        }
        setTime(dateSelect);
        // Applied after the switch is set so the panel matches the restored on/off state.
        setEnabled(llPanel,aSwitch.isChecked());
        editText.clearFocus();
    }

    void setTime(int[] date){
        dateSelect = date;
        // Example: hour 9 and minute 5 display as 09:05.
        tvTime.setText(String.format("%02d:%02d",date[3],date[4]));
    }

    /**
     * Only descendants are enabled or disabled, not the group passed in.
     */
    void setEnabled(ViewGroup viewGroup, boolean type){
        for (int i=0;i<viewGroup.getChildCount();i++) {
            View v=viewGroup.getChildAt(i);
            v.setEnabled(type);
            if (v instanceof ViewGroup)
                setEnabled((ViewGroup)v,type);
        }
    }

    /**
     * Both labels are reset to the normal color first, and only the tapped one is highlighted when
     * it turns on. Tapping an active preset clears every day box through setCheck(2). Otherwise
     * the workday label checks the boxes tagged below 6 and the everyday label checks all of them.
     * Example: two taps on the workday label first check those boxes, then clear all boxes.
     */
    void changeDay(View v) {
        tvWorkDay.setTextColor(ContextCompat.getColor(this, R.color.myfont_black2));
        tvEveryDay.setTextColor(ContextCompat.getColor(this, R.color.myfont_black2));

        TextView tv=(TextView)v;
        if (v.equals(tvWorkDay)) {
            if (checkWorkDay) {
                setCheck(2);
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.cb_border_check));
                setCheck(0);
            }
            checkWorkDay=!checkWorkDay;
        } else if (v.equals(tvEveryDay)) {
            if (checkEveryDay) {
                setCheck(2);
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.cb_border_check));
                setCheck(1);
            }
            checkEveryDay=!checkEveryDay;
        }
    }

    /**
     * Restores the day boxes from ad.getDays(). Every child of llWeeks must be a CheckBox whose
     * tag parses as an int.
     */
    void setCheck(){
        if (ad!=null) {
            for (int i = 0; i < llWeeks.getChildCount(); i++) {
                CheckBox cb = (CheckBox) llWeeks.getChildAt(i);
                int tag = Integer.parseInt(cb.getTag().toString());
                if (ad.getDays().contains(tag))
                    cb.setChecked(true);
                else
                    cb.setChecked(false);
            }
        }
        initComeIn = 1;
    }

    void setCheck(int type){
        for (int i=0;i<llWeeks.getChildCount();i++){
            CheckBox cb=(CheckBox)llWeeks.getChildAt(i);
            int tag=Integer.parseInt(cb.getTag().toString());
            // Type 0 checks tags below 6, type 1 checks all, and any other value, such as 2,
            // unchecks everything.
            if ((type==0&&tag<6)||type==1)
                cb.setChecked(true);
            else
                cb.setChecked(false);
        }
    }

    void open(){
        dataList=AlarmUtils.getInstance().getAlarmData();
        configUtils=ConfigUtils.getInstance();

        if (dataList==null)
            dataList=new ArrayList<>();
        // Only the first stored alarm is ever loaded into this screen.
        if (dataList.size()!=0)
            ad=dataList.get(0);
    }

    /**
     * Days are rebuilt from the checked boxes' tags on each save, so unchecking every box stores
     * an empty set. Because ad is an element of dataList, saving the list persists these changes.
     */
    void save(){
        ad.setAlarmTime(new int[]{dateSelect[3],dateSelect[4]});
        Set<Integer> days=new ArraySet<>();
        for (int i=0;i<llWeeks.getChildCount();i++){
            CheckBox cb=(CheckBox)llWeeks.getChildAt(i);
            int tag=Integer.parseInt(cb.getTag().toString());
            if (cb.isChecked())
                days.add(tag);
        }
        ad.setRemark(editText.getText().toString());
        ad.setDays(days);
        ad.setOpen(aSwitch.isChecked());

        AlarmUtils.getInstance().saveData(dataList);
        configUtils.saveUserConfig();
    }

    @Override
    public void finish() {
        // Persisting runs before super.finish(), so closing through finish() always saves, even
        // when nothing was changed.
        save();
        UserSettingHelper.getInstance().save();
        Tools.startAllRemind();
        super.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.alarm_cb_day1: 
            case R.id.alarm_cb_day2: 
            case R.id.alarm_cb_day3: 
            case R.id.alarm_cb_day4: 
            case R.id.alarm_cb_day5: 
            case R.id.alarm_cb_day6: 
            case R.id.alarm_cb_day7: 
                // Only day-box changes made after initComeIn is set to 1 are logged.
                if ( initComeIn == 1 ) {
                    logUtils.addAction("ReminderSecondarySpecifiedDay");
                }
                break;
        }
    }
}
