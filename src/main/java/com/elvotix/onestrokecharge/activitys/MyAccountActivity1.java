/*
 * Shows the selected book's bills as monthly income and expense rows grouped by year, with overall
 * totals, a month-range filter, an optional recorder filter and an all-bills Excel export.
 * onCreate builds the views, listeners and adapter before the first load, because getData writes
 * into the adapter's shared list and then notifies it. getData is the single path that turns a
 * DBUtils cursor into list rows and totals. The initial load, the date pickers (through getDate)
 * and the recorder popup all feed it a cursor. The first non-empty load seeds startDate and
 * endDate, and the pickers do nothing until then.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.adapters.MyAccountAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AccountMonthData;
import com.elvotix.onestrokecharge.entitys.RecorderEntity;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.ExcelUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.view.SelectRecorderPopWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyAccountActivity1 extends BaseTitleActivity implements View.OnClickListener ,MyAccountAdapter.OnItemClickListener {
    private static String TAG = "MyAccountActivity1";

    private RecyclerView recyclerView;
    private MyAccountAdapter accountAdapter;
    /**
     * Flat list shared with MyAccountAdapter: for each year a year header row, then a column title
     * row, then that year's month rows. getData rebuilds it in place, so the adapter keeps the
     * same reference.
     */
    private List<AccountMonthData> datas = new ArrayList<>();
    /**
     * Years that already got a header during the current getData pass; a year gets its header only
     * at its first row in the cursor.
     */
    private Set<String> yearSetList = new HashSet<>();

    private ScrollView scrollView;

    private TextView tv_allBalance;
    private TextView tv_allIncom;
    private TextView tv_allPay;

    private TextView txt_start_date;
    private TextView tv_end_date;

    private ImageView img_start_date;
    private ImageView img_end_date;

    private RelativeLayout ad_relayout_container;
    private RelativeLayout ad_relayout;
    private ImageView closeimg;
    private DBUtils dbUtils=new DBUtils();
    // 开始时间、 结束时间
    private int[] startDate;
    /**
     * Picker values as {year, month, day}; null until the first non-empty load, which keeps
     * startTime and endTime from opening a dialog.
     */
    private int[] endDate;
    /**
     * {year, month} of the first month row at first load, used only to build startDate and
     * endDate.
     */
    private int[] selectDate;
    private ADMobiSDKUtils adMobiSDKUtils;
    private double allPay=0;
    private double allIncome=0;
    private int groupnum=0;
    /**
     * Becomes non-zero once the first non-empty load has set the date labels and picker values, so
     * later reloads keep the user's chosen range.
     */
    private int initDates=0;

    private String fromA="";
    private String fromC="";

    private LinearLayout llayout_select_recorder;
    private TextView txt_recorder;
    /**
     * Member count of the selected book; above 1 it shows the recorder selector and loads
     * recorderList, and saveExcel uses the same count to add a recorder column.
     */
    private int users=0;
    private List<RecorderEntity> recorderList;
    private SelectRecorderPopWindow popWindow;
    private int userId=0;//记录人id
    private int isFirstComeIn=0;//0未点过，>0点过 否则按照记录人的条件查询
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account1);

        setCustomTitle();
        txt_base_title.setText("账单");
        txt_basetitle_right.setVisibility(View.VISIBLE);
        txt_basetitle_right.setText("导出全部账单");
        get_intent();
        initView();
        initListener();
        // 设置adapter
        initData();
        bindDate();

        // 获取数据库 并绑定
        Cursor cursor=dbUtils.getAccountAllMonth(userId);
        getData(cursor);
        showAd();
        loadAD();

    }

    private void get_intent() {
        if(getIntent().hasExtra("fromA")){
            fromA=getIntent().getStringExtra("fromA");
            fromC=getIntent().getStringExtra("fromC");
        }

        logUtils.setController("PersonalBillPrimaryPage");
        logUtils.setController("PersonalBillPrimaryPage",fromC,fromA);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must run before initData, which reads users to decide whether to load recorderList.
        users=dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
        recyclerView= (RecyclerView) findViewById(R.id.recyc_my_account);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        tv_allBalance= (TextView) findViewById(R.id.tv_allBalance);
        tv_allIncom= (TextView) findViewById(R.id.tv_allIncom);
        tv_allPay= (TextView) findViewById(R.id.tv_allPay);

        txt_start_date= (TextView) findViewById(R.id.txt_start_date);
        tv_end_date= (TextView) findViewById(R.id.tv_end_date);

        img_start_date= (ImageView) findViewById(R.id.img_start_date);
        img_end_date= (ImageView) findViewById(R.id.img_end_date);

        ad_relayout_container= (RelativeLayout) findViewById(R.id.ad_relayout_container);
        ad_relayout= (RelativeLayout) findViewById(R.id.ad_relayout);
        closeimg= (ImageView) findViewById(R.id.closeimg);

        llayout_select_recorder= (LinearLayout) findViewById(R.id.llayout_select_recorder);
        txt_recorder=(TextView)findViewById(R.id.txt_recorder);
        if(users>1){
            llayout_select_recorder.setVisibility(View.VISIBLE);
            txt_recorder.setText("记录人：全部成员");
        }else {
            llayout_select_recorder.setVisibility(View.GONE);
        }
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollView.smoothScrollBy(0, 0);
        if(users>1) {
            recorderList = dbUtils.getRecorderList(Constants.configUserData.getSelectBookData().getId());
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        txt_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        img_end_date.setOnClickListener(this);
        txt_basetitle_right.setOnClickListener(this);
        img_start_date.setOnClickListener(this);
        closeimg.setOnClickListener(this);
        llayout_select_recorder.setOnClickListener(this);
    }

    private void bindDate() {
        accountAdapter=new MyAccountAdapter(this,datas);
        accountAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);
    }

    private void getRecorderData(){

    }

    /**
     * Resets totals, list and year set, then reads each row as a date string (column 0), pay
     * (column 1) and income (column 2). The year is taken from the first four characters of the
     * date, so rows must start with a four-digit year.
     */
    private void getData(Cursor cursor) {
        allPay=0;
        allIncome=0;
        datas.clear();
        yearSetList.clear();
        if(cursor!=null){
            while (cursor.moveToNext()){
                String date = cursor.getString(0);
                String year = date.substring(0, 4);
                double pay = cursor.getDouble(1);
                double income = cursor.getDouble(2);

                // On a year's first row, the previous last row is marked as closing the earlier
                // group, then two rows are inserted: a year header and a title row. The loop adds
                // only at i==1 and i==2. Example: months A1 and A2 of year A, then B1 of year B,
                // give [A header, title, A1, A2 (group end), B header, title, B1], where B1 is
                // marked as the group end after the loop.
                if (!yearSetList.contains(year)) {
                    if(datas.size()!=0){//groupnum==0 和这个是同一功能
                        groupnum=1;
                        datas.get(datas.size()-1).setIsGroupLastItem(1);//将特殊条目设为1
                    }
                    for (int i=0;i<=2;i++){
                        if (i==1){
                            AccountMonthData accountMonthData = new AccountMonthData();
                            accountMonthData.setIsShowYear(1);
                            accountMonthData.setYear(year);
                            datas.add(accountMonthData);
                        }
                        if (i==2){
                            AccountMonthData accountMonthData = new AccountMonthData();
                            accountMonthData.setIsShowTitle(1);
                            datas.add(accountMonthData);
                        }
                    }
                    yearSetList.add(year);
                }
                AccountMonthData data=new AccountMonthData();
                data.setDate(date);
                data.setPay(pay);
                data.setIncome(income);
                datas.add(data);
                allPay+=pay;
                allIncome+=income;
            }
            cursor.close();
            if(datas!=null&&datas.size()>0){
                // The final row always ends the last year group. groupnum is not reset between
                // loads.
                if(datas.size()!=0) {
                    datas.get(datas.size()-1).setIsGroupLastItem(1);//将特殊条目设为1
                }
                accountAdapter.notifyDataSetChanged();
                // Non-empty results go through Tools.limitMoneyString, while the empty branch
                // prints raw doubles. Balance is income minus pay: income 500 and pay 320 give
                // 180.
                tv_allBalance.setText(""+Tools.limitMoneyString(allIncome-allPay));
                tv_allIncom.setText(""+Tools.limitMoneyString(allIncome));
                tv_allPay.setText(""+Tools.limitMoneyString(allPay));
                String date="";
                if(initDates==0){
                initDates++;
                if (datas.size() > 0) {
                    txt_start_date.setText("开始时间 " + datas.get(datas.size() - 1).getDate());
                    // Index 2 is the first month row, because indices 0 and 1 are the first year's
                    // header and title rows. The last index is always a month row.
                    tv_end_date.setText("结束时间 " + datas.get(2).getDate());
                    date=datas.get(2).getDate();
                }
                // Expects "-" separated year-month dates. Year and month parse into selectDate, so
                // both pickers open on the month shown in the end label.
                String[] dates=date.split("-");
                selectDate = new int[]{Integer.parseInt(dates[0]), Integer.parseInt(dates[1])};

                //MyDatePickerDialog需要精确到日，但此处我们仅限定精确到月，所以将日数写死，通过对应月的最后一天确定
                int endday = Tools.getMaxDayByYearMonth(selectDate[0], selectDate[1]);
                startDate = new int[]{selectDate[0], selectDate[1], 1};
                // endday is that month's last day from Tools.getMaxDayByYearMonth, so the initial
                // picker range spans exactly one month.
                endDate = new int[]{selectDate[0], selectDate[1], endday};
                }
            }else{
                // Empty cursor: the list is cleared and the totals show unformatted zeros. The
                // date labels and picker values keep their earlier values.
                accountAdapter.notifyDataSetChanged();
                tv_allBalance.setText(""+(allIncome-allPay));
                tv_allIncom.setText(""+allIncome);
                tv_allPay.setText(""+allPay);
            }
        }
    }

    private void startTime() {
        // Code 1 from the dialog means a date was chosen. The returned array replaces startDate
        // and the list reloads through getDate.
        if (startDate!=null) {
            MyDatePickerDialog.getInstance(0, startDate, new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    if (code == 1) {
                        startDate = (int[]) object;
                        getDate();
                    }
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    private void endTime() {
        // Mirrors startTime, but for endDate.
        if (endDate!=null) {
            MyDatePickerDialog.getInstance(0, endDate, new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    if (code == 1) {
                        endDate = (int[]) object;
                        getDate();
                    }
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    //获取日期
    void getDate() {
        // Labels show year-month only: {Y, 3, 15} shows as Y-03. The query then uses both picker
        // arrays and the current userId.
        if (startDate != null) {
            txt_start_date.setText(String.format("开始时间 %04d-%02d", startDate[0], startDate[1]));
        }
        if (endDate != null) {
            tv_end_date.setText(String.format("结束时间 %04d-%02d", endDate[0], endDate[1]));
        }
        getData(dbUtils.getBillsBetweenMonthDate(startDate,endDate,true,userId));
        // Counting a range query here makes later recorder choices reuse the range instead of
        // reloading all months.
        isFirstComeIn++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeimg:
                ad_relayout_container.setVisibility(View.GONE);
                break;
            case R.id.llayout_select_recorder:
                // The popup is rebuilt on each click from recorderList, which initData loads only
                // when users > 1, the same case in which this selector is visible.
                popWindow=new SelectRecorderPopWindow(this,llayout_select_recorder,recorderList);
                popWindow.setSelectRecorderDataListener(new SelectRecorderPopWindow.SelectRecorderDataListener() {
                    @Override
                    public void SelectRecorderData(RecorderEntity data) {
                        userId=data.getId();
                        // Keeps one flag set, on the entry whose id matches the choice, so the
                        // popup shows the current recorder the next time it opens.
                        for (int i=0;i<recorderList.size();i++){
                            if(recorderList.get(i).getId()!=data.getId()){
                                recorderList.get(i).setIsSelect(0);
                            }else {
                                recorderList.get(i).setIsSelect(1);
                            }
                        }
                        txt_recorder.setText("记录人："+data.getName());
                        // Before any date has been picked, the recorder's full month list is
                        // loaded; after that, the chosen range is kept.
                        if(isFirstComeIn==0) {
                            Cursor cursor = dbUtils.getAccountAllMonth(data.getId());
                            getData(cursor);
                        }else {
                            getData(dbUtils.getBillsBetweenMonthDate(startDate,endDate,true,userId));
                        }
                    }
                });
                popWindow.show();
                break;
            case R.id.txt_start_date:
            case R.id.img_start_date:
                Tools.playSound(R.raw.click);
                startTime();
                addAction("PersonalBillPrimaryStartDate");
                break;
            case R.id.img_end_date:
            case R.id.tv_end_date:
                Tools.playSound(R.raw.click);
                endTime();
                addAction("PersonalBillPrimaryEndDate");
                break;
            case R.id.txt_basetitle_right:
                // Exports DBUtils.getAllBills, not the range or recorder currently shown.
                saveExcel();
                break;
        }
    }

    @Override
    public void onItemClick(final String date) {
        Tools.playSound(R.raw.click);
        Intent intent = putIntent("PersonalBillPrimaryPage", "PersonalBillPrimaryMonthClick");
        intent.setClass(this,CurrentMonthAccountActivity.class);
        intent.putExtra("date",date);
        startActivity(intent);
        addAction("PersonalBillPrimaryMonthClick");
    }

    private void saveExcel() {
        ExcelUtils excelUtils = new ExcelUtils();
        String[] head;
        // The header gets a recorder column when the book has more than one member, and an image
        // column when loginSessionKey is non-empty. isSave is also passed to saveToExcel.
        int isSave = dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
        if(isSave>1){
            if (Constants.loginSessionKey.length() != 0) {
                head = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
            } else {
                head = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
            }
        }else {
            if (Constants.loginSessionKey.length() != 0) {
                head = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
            } else {
                head = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
            }
        }

        excelUtils.saveToExcel(this, DBUtils.getAllBills(), head,isSave);
    }

    private void showAd() {
        // Banner config cached in SharedPreferences under "AdInfor". A missing entry, a missing
        // position, or a month-bill value of "0" returns before the banner is touched.
        TouTiaoAdShowEntity entity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");
        if (entity == null) {
            return;
        }
        if (entity.getPosition() == null) {
            return;
        }
        String ad = entity.getPosition().getMonthBill();
        if (ad.equals("0")) {
            return;
        }
        // && binds tighter than ||, so the banner shows for a user whose VIP flag is "0", or
        // whenever loginSessionKey is empty, whatever the VIP data.
        if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getVipInfo() != null && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0") || Constants.loginSessionKey.length() <= 0) {
            ad_relayout.setVisibility(View.VISIBLE);
            adMobiSDKUtils = new ADMobiSDKUtils();
            adMobiSDKUtils.loadBaner(this, ad_relayout);
            ad_relayout.setVisibility(View.VISIBLE);
            adMobiSDKUtils.setAdMobSdkListener(new ADMobiSDKUtils.ADMobSdkListener() {
                @Override
                public void onAdCloses() {
                    // Closing the ad empties and hides the container; a load failure only hides
                    // it.
                    ad_relayout.removeAllViews();
                    ad_relayout.setVisibility(View.GONE);
                }

                @Override
                public void onADFailed() {
                    ad_relayout.setVisibility(View.GONE);
                }
            });
        } else {
            ad_relayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBannerAd();
    }

    private void releaseBannerAd() {
    }

    private void loadAD() {
    }
}
