/*
 * Builds or edits a recurring bookkeeping template (category, amount, payment account, start and
 * optional end date, repeat period and remark) and posts it to the server. The launching intent's
 * "from" extra picks the mode: 4 opens the payment picker at once, and 5 passes an existing
 * AutoListDateBean.ListEntity that is shown and then edited in place. Dialogs and onActivityResult
 * write the user's choices into static fields (type, startTime, endTime, money, repetitionPeriod,
 * selectePosition) and into the instance fields cd, accountAssetsInfo and data. On commit, onClick
 * validates those fields and Commits turns them into a sorted parameter map for an async post; the
 * handler receives the reply on the main looper, shows a toast, sets a result and finishes. Dates
 * are held as "yyyyMMdd" strings, with "0" meaning unset or unchanged, and are converted with
 * DateUtils.getTime just before sending.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.PayTypeDialog;
import com.elvotix.onestrokecharge.customerview.SelecteRepetitionPeriodDialog;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.AutoListDateBean;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.group.customerviews.MoneyEditText;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class AutomaticTemplateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and passed to Injector and to the intent in
     * jumpAddActivity.
     */
    private Context context;
    /*标题*/
    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;

    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;
    /*记账类别*/
    @ViewId(R.id.txt_keep_accounts_type)
    TextView txt_keep_accounts_type;
    /*选择类型*/
    @ViewId(R.id.rlayout_keep_accounts_type)
    RelativeLayout rlayout_keep_accounts_type;
    /*支付方式*/
    @ViewId(R.id.txt_pay_type)
    TextView txt_pay_type;
    /**
     * Opens the date picker in start mode (selectTime(1)); shows the chosen or stored start date.
     */
    @ViewId(R.id.txt_start_time)
    TextView txt_start_time;
    /**
     * Opens the date picker in end mode (selectTime(2)); shows the "(选填)" prompt while no end date
     * is set.
     */
    @ViewId(R.id.txt_end_time)
    TextView txt_end_time;
    /**
     * Opens SelecteRepetitionPeriodDialog, which is preselected with selectePosition.
     */
    @ViewId(R.id.txt_repetition_period)
    TextView txt_repetition_period;
    @ViewId(R.id.txt_commit)
    TextView txt_commit;
    @ViewId(R.id.edit_money)
    MoneyEditText edit_money;
    @ViewId(R.id.edt_remarks)
    EditText edt_remarks;//备注

    /**
     * Index of the chosen repeat period, 0 to 3. The time_type sent is this value plus one.
     * Because the field is static, it keeps its value across instances of this activity in the
     * same process, and onCreate does not reset it.
     */
    private static int selectePosition = 0;
    /**
     * Name of the chosen category, set in onActivityResult; the add-mode check treats an empty
     * value as no category picked.
     */
    private static String type = "";
    /**
     * Chosen start date as "yyyyMMdd", or "0" when unset. In edit mode "0" means the stored
     * start_time is kept.
     */
    private static String startTime = "0";
    /**
     * Chosen end date as "yyyyMMdd", or "0" when there is no end date or, in edit mode, when the
     * stored end_time is kept.
     */
    private static String endTime = "0";
    /**
     * Trimmed amount text, read from edit_money only when commit is pressed.
     */
    private static String money = "";

    private LoadingDialog loadingDialog;
    /**
     * Last date returned by the picker, read as [year, month, day].
     */
    private int[] date = null;
    /**
     * Filled by getTodayDate with [year, 1-based month, day, hour, minute].
     */
    private int[] today;
    /**
     * Label of the chosen repeat period; add mode only checks that it is non-empty.
     */
    private static String repetitionPeriod = "";
    /**
     * Category returned from AddActivity; add mode reads its revenue flag, id and uuid (getType)
     * for the request.
     */
    private CategoryData cd;
    /**
     * Payment account picked in PayTypeDialog; add mode sends its getPayType().
     */
    private AccountAssetsEntitys accountAssetsInfo;
    private DBUtils dbUtils = new DBUtils();
    /**
     * Launch mode from the intent. It stays 0 when the extra is absent, and any value other than 5
     * follows the add paths.
     */
    private int from;
    /**
     * Entry under edit when from is 5. The pickers and onActivityResult change its fields
     * directly, and Commits sends them back from it.
     */
    private AutoListDateBean.ListEntity data;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accounting_template);
        context = this;
        // Must run before init and get_Intent, because both use the @ViewId fields that inject
        // binds.
        Injector.inject(this,context);
        init();
        // Runs after init so voluationView fills views that already have their listeners.
        get_Intent();
    }

    private void get_Intent() {
        if (this.getIntent().hasExtra("from")) {
            from = this.getIntent().getIntExtra("from", -1);
            if (from == 4) {
                selectePay();
            }else if (from == 5){
                // The entry arrives as a Serializable extra under "data".
                data = (AutoListDateBean.ListEntity) this.getIntent().getSerializableExtra("data");
                if (data != null)
                    voluationView(data);
            }
        }
    }

    private void init() {
        loadingDialog = new LoadingDialog(this);
        txt_base_title.setText("记账模板");
        rlayout_keep_accounts_type.setOnClickListener(this);
        txt_start_time.setOnClickListener(this);
        txt_end_time.setOnClickListener(this);
        txt_repetition_period.setOnClickListener(this);
        txt_commit.setOnClickListener(this);
        img_basetitle_left.setOnClickListener(this);
        txt_pay_type.setOnClickListener(this);
    }

    /**
     * 修改状态时赋值
     * @param data
     */
    private void voluationView(AutoListDateBean.ListEntity data) {
        // Looks up the category by the entry's client uuid. When it is missing, the label keeps
        // its layout text and color.
        CategoryData categoryData = Constants.CategoryDatas.get(data.getClient_cate_uuid());
        if (categoryData != null) {
            txt_keep_accounts_type.setText(categoryData.getName());
            txt_keep_accounts_type.setTextColor(getResources().getColor(R.color.myfont_black1));
        }
        edit_money.setText(data.getValue());
        /*支付方式*/
        int payType =Integer.parseInt(data.getPay_type());
        // The first element of the returned array is taken as the account name; an empty or null
        // name leaves the label as laid out.
        String[] value = dbUtils.getAccountAssetsInfo(String.valueOf(payType));
        String accountName = value[0];
        if (accountName != null && !accountName.equals("")) {
            txt_pay_type.setText(accountName);
            txt_pay_type.setTextColor(getResources().getColor(R.color.myfont_black1));
        }
        /*备注*/
        if (data.getRemark() != null&&!data.getRemark().equals("")){
            edt_remarks.setText(data.getRemark());
        }
        /*开始时间*/
        txt_start_time.setText(DateUtils.strDate(Long.parseLong(data.getStart_time()), "yyyy-M-dd"));
        txt_start_time.setTextColor(getResources().getColor(R.color.myfont_black1));
        /*结束时间*/
        if (data.getEnd_time().equals("0")) {
            txt_end_time.setText("(选填)");
            txt_end_time.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        }else {
            txt_end_time.setText(DateUtils.strDate(Long.parseLong(data.getEnd_time()), "yyyy-M-dd"));
            txt_end_time.setTextColor(getResources().getColor(R.color.myfont_black1));
        }
        /*重复周期*/
        txt_repetition_period.setTextColor(getResources().getColor(R.color.myfont_black1));
        // Maps time_type "1" to "4" onto positions 0 to 3. Any other value leaves -1, so the label
        // text stays unchanged although its color was already set. selectePosition is not updated
        // here.
        int periodPosition = -1;
        switch (data.getTime_type()) {
            case "1":
                periodPosition = 0;
                break;
            case "2":
                periodPosition = 1;
                break;
            case "3":
                periodPosition = 2;
                break;
            case "4":
                periodPosition = 3;
                break;
        }
        switch (periodPosition) {
            case 0:
                txt_repetition_period.setText("每天一笔");
                break;
            case 1:
                txt_repetition_period.setText("周一至周五");
                break;
            case 2:
                txt_repetition_period.setText("每周一笔");
                break;
            case 3:
                txt_repetition_period.setText("每月一笔");
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void selectePay() {
        // The listener fires with code 1 and an AccountAssetsEntitys once an account is chosen.
        PayTypeDialog payTypeDialog = PayTypeDialog.getInstance();
        payTypeDialog.show(getFragmentManager(), "paytype");
        payTypeDialog.setOnCheckedListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 1) {
                    accountAssetsInfo = (AccountAssetsEntitys) object;
                    // showType 2 opens AccountTypeClassAActivity with request code 3 when a
                    // session key exists. onActivityResult handles only request 1, so that
                    // screen's result is not read here.
                    if (accountAssetsInfo.getShowType() == 2) {
                        if (Constants.loginSessionKey.length() > 0) {
                            Intent intent = putIntent("", "");
                            intent.setClass(AutomaticTemplateActivity.this, AccountTypeClassAActivity.class);
                            intent.putExtra("fromPage", 3);
                            startActivityForResult(intent, 3);
                        }
                    }
                    // showType 1 leaves the label untouched. Otherwise the label shows the
                    // account, and in edit mode the entry's pay_type is updated so that Commits
                    // sends it.
                    if (accountAssetsInfo != null && accountAssetsInfo.getShowType() != 1) {
                        /*修改*/
                        if (from == 5) {
                            data.setPay_type(""+accountAssetsInfo.getPayType());
                        }
                        txt_pay_type.setText(accountAssetsInfo.getAccountName());
                        txt_pay_type.setTextColor(getResources().getColor(R.color.myfont_black1));

                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_keep_accounts_type:
                jumpAddActivity();
                break;
            case R.id.txt_pay_type://选择支付方式
                selectePay();
                break;
            case R.id.txt_start_time:
                selectTime(1);
                break;
            case R.id.txt_end_time:
                selectTime(2);
                break;
            case R.id.txt_repetition_period:
                // The dialog opens with the current selectePosition preselected.
                final SelecteRepetitionPeriodDialog dialog = SelecteRepetitionPeriodDialog.getInstance(selectePosition);
                dialog.setOnItemClickListener(new SelecteRepetitionPeriodDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position, String content) {
                        repetitionPeriod = content;
                        selectePosition = position;
                        //修改状态
                        if (from == 5)
                            data.setTime_type(""+(selectePosition+1));
                        txt_repetition_period.setText(content);
                        txt_repetition_period.setTextColor(getResources().getColor(R.color.myfont_black1));
                    }
                });
                dialog.show(getFragmentManager(), "selecteRepetition");
                break;
            case R.id.txt_commit:
                // Read before the mode branch. Edit mode checks only the amount and the start/end
                // order, because the other values already come from the entry.
                money = edit_money.getText().toString().trim();
                /*修改*/
                if (from == 5) {
                    if (money==null||money.equals("")||money.isEmpty()) {
                        Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs only when a new start was picked, the end was not changed and the entry
                    // has an end. It compares the new start's timestamp with the stored end_time,
                    // which is also a timestamp.
                    if (!startTime.equals("0")&&endTime.equals("0")&&!data.getEnd_time().equals("0")) {
                        /*开始日期和结束日期的比较*/
                        if (Long.parseLong(DateUtils.getTime(startTime.trim(), "yyyyMMdd")) > Long.parseLong(data.getEnd_time())) {
                            Toast.makeText(this, "结束时间必须大于等于开始时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else {
                    /*已选结束时间并且结束时间小于开始时间*/
                    if (!endTime.equals("0") && Long.parseLong(endTime.trim()) < Long.parseLong(startTime.trim())) {
                        Toast.makeText(this, "结束时间必须大于等于开始时间", Toast.LENGTH_SHORT).show();
                        // endTime is cleared and the end label goes back to the prompt.
                        txt_end_time.setText("(选填)");
                        txt_end_time.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                        endTime = "0";
                        return;
                    }
                    // The checks run in this order, so only the first missing field is reported.
                    // cd and type are both set together in onActivityResult.
                    if (cd == null|| type == null|| type.equals("")|| type.isEmpty()) {
                        Toast.makeText(this,"请选择记账类别",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (money==null||money.equals("")||money.isEmpty()) {
                        Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (accountAssetsInfo == null||accountAssetsInfo.getPayType()==0) {
                        Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (startTime == null||startTime.equals("0")||startTime.isEmpty()||startTime.equals("")) {
                        Toast.makeText(this,"请选择开始记账时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (repetitionPeriod == null||repetitionPeriod.equals("")||repetitionPeriod.isEmpty()) {
                        Toast.makeText(this,"请选择重复周期",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sends cate_id and client_cate_uuid only when both are present on the
                    // category.
                    if (cd == null||cd.getCateId() == 0) {
                        Toast.makeText(this,"分类id为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cd == null||cd.getType() == null||cd.getType().equals("")) {
                        Toast.makeText(this,"分类uuid为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The loading dialog is dismissed in the handler once the request answers, or in
                // Commits() when it stops on the login or book checks.
                loadingDialog.show();
                Commits();
                break;
            // The back arrow closes the screen without a result.
            case R.id.img_basetitle_left:this.finish();
                break;
        }
    }

    /**
     * 跳转到添加分类的界面
     */
    private void jumpAddActivity() {
        // Request code 1 is the only code onActivityResult handles; AddActivity returns the
        // category under the "data" extra.
        Intent i = new Intent();
        i.setClass(context, AddActivity.class);
        i.putExtra("from", AddActivity.FROM_AUTO_TEMPLATE);
        startActivityForResult(i, 1);
    }


    /**
     * @获取当前时间
     */
    private int[] getTodayDate() {
        // Stores the array in the today field as well as returning it. One is added to the month
        // because Calendar.MONTH is zero-based.
        Calendar ca = Calendar.getInstance();
        //年
        int mYear = ca.get(Calendar.YEAR);
        //月
        int mMonth = ca.get(Calendar.MONTH)+1;
        //日
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        //时
        int mHour = ca.get(Calendar.HOUR_OF_DAY);
        //分
        int mMinute = ca.get(Calendar.MINUTE);
        today = new int[]{mYear,mMonth,mDay,mHour,mMinute};
        return today;
    }

    /**
     * @选择时间
     * @param timetype 1，选择开始时间，2结束时间
     */
    private void selectTime(final int timetype) {
        // The picker opens on today's date. Its callback gets the picked date as an int[] or null,
        // and null changes nothing.
        MyDatePickerDialog.getInstance(1, getTodayDate(), new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (object != null) {
                    date = (int[]) object;
                    // Digits are joined without padding. A one-digit month or day is reparsed from
                    // its parts with "yyyy-M-d" and reformatted, so month 3, day 5 ends in "0305". The pattern's
                    // trailing space is removed by the trim() below.
                    String myTime = date[0] + "" + date[1] + "" + date[2];
                    if ((date[1] + "").length() == 1 || (date[2] + "").length() == 1) {
                        Date dates = DateUtils.StringToDate(date[0] + "-" + date[1] + "-" + date[2], "yyyy-M-d");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd ");
                        myTime = formatter.format(dates);
                    }
                    // Display text keeps month and day unpadded, for example "…-3-5".
                    String myDate = date[0] + "-" + date[1] + "-" + date[2];
                    if (timetype == 1) {
                        startTime =myTime.trim();
                        // Edit mode requires a start strictly after today. On rejection, startTime
                        // goes back to "0" (keep stored start) and the label shows the stored
                        // start again.
                        if (from == 5) {
                            if (Long.parseLong(startTime.trim()) <= Long.parseLong(DateUtils.getSysDate("yyyyMMdd"))){
                                Toast.makeText(AutomaticTemplateActivity.this, "修改的开始时间必须大于今天", Toast.LENGTH_SHORT).show();
                                startTime = "0";
                                txt_start_time.setText(DateUtils.strDate(Long.parseLong(data.getStart_time()), "yyyy-M-dd"));
                            }else {
                                txt_start_time.setText(myDate);
                                txt_start_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                            }
                        }else {
                            // Add mode accepts today itself as the start.
                            if (Long.parseLong(startTime.trim()) < Long.parseLong(DateUtils.getSysDate("yyyyMMdd"))) {
                                Toast.makeText(AutomaticTemplateActivity.this, "开始时间必须大于等于当日", Toast.LENGTH_SHORT).show();
                                txt_start_time.setText("请选择开始日期");
                                txt_start_time.setHintTextColor(getResources().getColor(R.color.color_CCCCCC));
                                startTime ="0";
                            } else {
                                txt_start_time.setText(myDate);
                                txt_start_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                            }
                        }
                    } else {
                        // endTime is set before validation and reset to "0" on each rejection
                        // below.
                        endTime =myTime.trim();
                        /*修改*/
                        if (from==5) {
                            /*如果开始时间未被修改*/
                            if (startTime.equals("0")){
                                if(Long.parseLong(endTime.trim()) <= Long.parseLong(DateUtils.getSysDate("yyyyMMdd").trim())){
                                    Toast.makeText(AutomaticTemplateActivity.this,"结束时间必须大于今天",Toast.LENGTH_SHORT).show();
                                    endTime = "0";
                                    // The label is restored only when the entry has a stored end;
                                    // otherwise it keeps its current text.
                                    if (!data.getEnd_time().equals("0"))
                                        txt_end_time.setText(DateUtils.strDate(Long.parseLong(data.getEnd_time()), "yyyy-M-dd"));
                                }else {
                                    if(Long.parseLong(DateUtils.getTime(endTime.trim(), "yyyyMMdd")) < Long.parseLong(data.getStart_time())){
                                        Toast.makeText(AutomaticTemplateActivity.this,"结束时间必须大于等于开始时间",Toast.LENGTH_SHORT).show();
                                        endTime = "0";
                                        if (!data.getEnd_time().equals("0"))
                                            txt_end_time.setText(DateUtils.strDate(Long.parseLong(data.getEnd_time()), "yyyy-M-dd"));
                                    }else {
                                        txt_end_time.setText(myDate);
                                        txt_end_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                                    }
                                }
                            }else {
                                // A new start was picked in this session, so both values are
                                // "yyyyMMdd" strings and compare as longs.
                                if(Long.parseLong(endTime.trim()) < Long.parseLong(startTime.trim())){
                                    Toast.makeText(AutomaticTemplateActivity.this,"结束时间必须大于等于开始时间",Toast.LENGTH_SHORT).show();
                                    endTime = "0";
                                }else {
                                    txt_end_time.setText(myDate);
                                    txt_end_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                                }
                            }
                        }else {
                            // Add mode. When no start is set, startTime "0" parses to 0, so any
                            // end is accepted here.
                            if (endTime != null&&!endTime.equals("0")) {
                                if(Long.parseLong(endTime.trim()) < Long.parseLong(startTime.trim())){
                                    Toast.makeText(AutomaticTemplateActivity.this,"结束时间必须大于等于开始时间",Toast.LENGTH_SHORT).show();
                                    txt_end_time.setText("(选填)");
                                    txt_end_time.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                                    endTime = "0";
                                }else {
                                    txt_end_time.setText(myDate);
                                    txt_end_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                                }
                            }else {
                                txt_end_time.setText(myDate);
                                txt_end_time.setTextColor(getResources().getColor(R.color.myfont_black1));
                            }
                        }
                    }
                }
            }
        }).show(getSupportFragmentManager(), "datePickerDialog");
    }
    /**
     * 添加或修改提交
     */
    private void Commits() {
        // Requires a non-empty session key and a selected book with a nonzero server id. Each
        // failed check shows a toast and dismisses the loading dialog that onClick opened.
        if (Constants.configUserData != null&&!Constants.configUserData.getLoginSessionKey().equals("")) {
            /*账本已上传*/
            if (Constants.configUserData != null&&Constants.configUserData.getSelectBookData()!=null&&Constants.configUserData.getSelectBookData().getServerId()!=0){
                getTodayDate();
                // TreeMap keeps the parameters sorted by key.
                Map<String,String> params = new TreeMap<>();
                params.put("loginSessionKey",Constants.configUserData.getLoginSessionKey());
                params.put("account_id",""+Constants.configUserData.getSelectBookData().getServerId());
                /*修改*/
                if (from == 5) {
                    params.put("id",""+data.getId());
                    params.put("is_delete",data.getIs_delete());
                    params.put("cat_type",""+data.getCat_type());
                    params.put("cate_id",""+data.getCate_id());
                    params.put("client_cate_uuid",data.getClient_cate_uuid());
                    params.put("pay_type",""+data.getPay_type());
                    params.put("time_type",""+data.getTime_type());
                    params.put("add_time",data.getAdd_time());
                    /*开始时间修改*/
                    if (startTime != null && !startTime.equals("0")) {
                        // week_when comes from DateUtils.getWeek. day_when is the day of month
                        // from characters 6 and 7, so "…0305" gives "05" and then 5.
                        params.put("week_when",""+DateUtils.getWeek(startTime, "yyyyMMdd"));
                        params.put("day_when",""+Integer.parseInt(startTime.trim().substring(6)));
                        params.put("start_time",DateUtils.getTime(startTime,"yyyyMMdd"));
                    }else {
                        params.put("week_when",data.getWeek_when());
                        params.put("day_when",data.getDay_when());
                        params.put("start_time",data.getStart_time());
                    }
                    /*结束时间修改*/
                    if (endTime.equals("0")) {
                        params.put("end_time",data.getEnd_time());
                    }else {
                        params.put("end_time",DateUtils.getTime(endTime,"yyyyMMdd"));
                    }
                }else {
                    params.put("cat_type",""+cd.getIsRevenue());
                    params.put("cate_id",""+cd.getCateId());
                    params.put("client_cate_uuid",cd.getType());
                    params.put("pay_type",""+accountAssetsInfo.getPayType());
                    params.put("time_type",""+(selectePosition+1));
                    // In add mode add_time is the same timestamp as start_time.
                    params.put("add_time",DateUtils.getTime(startTime.trim(),"yyyyMMdd"));
                    params.put("week_when",""+DateUtils.getWeek(startTime,"yyyyMMdd"));
                    params.put("day_when",""+Integer.parseInt(startTime.trim().substring(6)));
                    /*设置开始时间*/
                    params.put("start_time",DateUtils.getTime(startTime,"yyyyMMdd"));
                    /*设置结束时间*/
                    if (endTime.equals("0")) {
                        // "0" marks a template with no end date.
                        params.put("end_time","0");
                    }else {
                        params.put("end_time",DateUtils.getTime(endTime,"yyyyMMdd"));
                    }
                }
                /*金额*/
                params.put("value",money);
                /*备注*/
                params.put("remark",""+edt_remarks.getText().toString().trim());
                // The last argument comes back as msg.what in handler: 5 for a change, 2 for a new
                // template.
                if (from == 5) {
                    MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Account_Auto/Change",params, handler, 5);
                }else {
                    MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Account_Auto/Set", params,handler, 2);
                }
            }else {
                Toast.makeText(this,"当前账本还未上传，请先上传账本",Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }else {
            Toast.makeText(this,"您还没有登录，请先登录",Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can show toasts and
     * close the activity.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Kept on the handler and overwritten by each message.
        WebResult webResult = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApiResultData resultData = null;
            switch (msg.what) {
                // The response is unwrapped with Tools.apiResultConvertData and its data is parsed
                // by Gson into AutoComBean. Code 0 returns RESULT_OK and finishes; any other code
                // shows the server's msg. A non-200 status or a null bean closes the dialog
                // without a message.
                case 2:/*添加*/
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            resultData = Tools.apiResultConvertData(webResult.getResponseString());
                            Gson gson = new Gson();
                            AutoComBean addResultBean = gson.fromJson(resultData.getData(), AutoComBean.class);
                            if (addResultBean != null) {
                                if (addResultBean.getCode() == 0) {
                                    Toast.makeText(AutomaticTemplateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK, null);
                                    finish();
                                } else {
                                    Toast.makeText(AutomaticTemplateActivity.this, "" + addResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Reached on every add path, including after finish().
                    loadingDialog.dismiss();
                    break;
                // Success needs a data child holding a "msg" string, which is shown before
                // returning result code 4; every other case shows "修改失败".
                case 5:/*修改*/
                    loadingDialog.dismiss();
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            resultData = Tools.apiResultConvertData(webResult.getResponseString());
                            if (resultData != null && resultData.getDataChild() != null) {
                            String title = resultData.getDataChild().getAsJsonObject().get("msg").getAsString();
                            Toast.makeText(AutomaticTemplateActivity.this, ""+title, Toast.LENGTH_SHORT).show();
                            setResult(4);
                            finish();
                            }else {
                                Toast.makeText(AutomaticTemplateActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(AutomaticTemplateActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(AutomaticTemplateActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The parameter named data shadows the field, which is why the entry is written
            // through this.data. In edit mode the new category's revenue flag, id and uuid go into
            // the entry so that Commits sends them.
            case 1:
                if (resultCode == RESULT_OK) {
                    cd = data.getParcelableExtra("data");
                    if (cd != null) {
                        if (from == 5) {
                            this.data.setCat_type(""+cd.getIsRevenue());
                            this.data.setCate_id(""+cd.getCateId());
                            this.data.setClient_cate_uuid(cd.getType());
                        }
                        type = cd.getName();
                        txt_keep_accounts_type.setText(cd.getName());
                        txt_keep_accounts_type.setTextColor(getResources().getColor(R.color.myfont_black1));
                    }
                }
                break;
        }
    }
}
