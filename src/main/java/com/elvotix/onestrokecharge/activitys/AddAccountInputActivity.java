/*
 * Shows a form for creating or editing one asset or debt account, saves the result to the local
 * database and then uploads it through SyncUtils. onCreate binds the views, wires the listeners
 * and calls get_Intent. get_Intent reads the "from" extra (8 means edit, up to 7 means add) and
 * the account-type id, then sets titles, hints and which rows are visible for that id. On the
 * commit click, onClick reads the fields through getEditValue and validates them per type id. It
 * then either updates detailData in place or builds a new record in saveValue, with
 * get_balance_amount working out the stored amount against the bill balance already kept for that
 * pay type; afterwards an edit returns detailData as the activity result, and the static
 * AccountTypeClassAActivity.fromPage picks the page to jump to.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.entitys.SysncAccountAssetsData;
import com.elvotix.onestrokecharge.group.customerviews.MoneyEditText;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加账户，输入信息
 */
public class AddAccountInputActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_add_type,tv_commit;	// 页面标题
	private MoneyEditText edit_account_money;		// 账户余额输入框
	private EditText edit_account_lastCardNum;		// 尾号输入框
	private EditText edit_remark,edit_account_name;	// 账户备注
	private TextView tvt_repayment_date;			// 还款日期
	private TextView txt_base_title,tv_repayment_day;// 顶部标题
	private ImageView img_basetitle_left;			// 返回按钮
	private SwitchButton switch_repayDate;			// 是否还款提醒
	private RelativeLayout rlayout_switch_repaydate;// 存放还款日提醒的容器
	private View view_repaydate;					// 还款日提醒相关视图
	private Intent intent;
	private LoadingDialog loadingDialog;
	private DBUtils dbUtils;
	
	/**
	 * Set from the "from" extra: values up to 7 take the add path using data, and 8 takes the edit
	 * path using detailData. It stays -1 if the extra is absent, and then get_Intent sets up
	 * nothing type-specific.
	 */
	private int from = -1;		// 判断是添加还是编辑
	private AccountAssetsTypeEntity data;			// 账户类型的数据实体（添加使用）
	private AccountAssetsEntitys detailData;		// 账户详情的数据实体（编辑使用）
	/**
	 * Filled by the date-picker callback; only index 2 is read, as the day shown before 日.
	 */
	private int[] selectDate;
	
	private LinearLayout ll_account_money,ll_account_name,ll_account_remark;	// 账户余额
	private LinearLayout ll_account_lastCardNum,ll_account_repayDate;	// 账户尾号
	/**
	 * Reloaded from the input fields by getEditValue on every commit click, so changes made to
	 * them during one save, such as the minus sign added for debts, do not carry into the next
	 * click.
	 */
	private String accountNameStr = "",accountMoneyStr = "",accountLastCardNumStr = "",accountRemarkStr = "";
	/**
	 * Stays empty until the user picks a date. An edit keeps the stored repay date while this is
	 * empty, and an add stores the empty string.
	 */
	private String accountRepaymentDate = "";
	private TextView tv_account_name,tv_account_money,tv_account_lastCardNum,tv_account_remark,tv_repaymentDate;		// 各控件标题文本
	private String fromA = "",fromC = "";		// 日志中用到
	private String accountTypeUid = "";		// 账户id
	/**
	 * Starts at 1 to match the switch, which initView sets checked. The switch listener keeps it
	 * at 1 or 0, and saveValue stores it on new records.
	 */
	private int isRemind = 1;	// 是否提醒
	/**
	 * Becomes 1 when an edit changes the balance, and is passed to dbUtils.updateAccountAssets
	 * together with the edited record.
	 */
	private int isUpdateMoney = 0;	// 是否修改账户余额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_account_info);
		ActivityCollector.addActivity(AddAccountInputActivity.this);
		dbUtils = new DBUtils();
		// initView must run before get_Intent, which writes text and visibility into the views
		// that initView looks up.
		initView();
		initListener();
		get_Intent();
	}
	
	/**
	 * Reads the launch extras and shapes the form. The outer switch splits by account-type id, and
	 * each case then splits add from edit, filling the fields from detailData when editing.
	 */
	private void get_Intent() {
		if (getIntent().hasExtra("fromA")) {
			fromA = getIntent().getStringExtra("fromA");
			fromC = getIntent().getStringExtra("fromC");
		}
		// The logging controller gets the two log extras; both stay empty strings when "fromA" is
		// missing.
		logUtils.setController("AccountInfoPage", fromC, fromA);
		
		if (getIntent().hasExtra("from")) {
			from = getIntent().getIntExtra("from", -1);
			// Any value at or below 7 counts as add. The reminder switch row, its divider and the
			// help link start hidden, and the date-picker callback shows the first two once a date
			// is picked.
			if (from <= 7) {
				if (getIntent().hasExtra("data")) {
					data = getIntent().getParcelableExtra("data");
					accountTypeUid = data.getUuid();
				}
				// 添加过来时去掉还款日相关控件的显示
				rlayout_switch_repaydate.setVisibility(View.GONE);
				view_repaydate.setVisibility(View.GONE);
				tv_repayment_day.setVisibility(View.GONE);
			}else if(from == 8){	// 编辑过来
				if (getIntent().hasExtra("data")) {
					detailData = getIntent().getParcelableExtra("data");
					accountTypeUid = detailData.getAccountTypeUid();
					// When editing, the reminder row and help link show only if a repay date is
					// stored. The switch starts from the stored isRemind, where 0 is off and any
					// other value is on.
					if (detailData.getRepayDate() != null && !detailData.getRepayDate().equals("")) {
						rlayout_switch_repaydate.setVisibility(View.VISIBLE);
						view_repaydate.setVisibility(View.VISIBLE);
						tv_repayment_day.setVisibility(View.VISIBLE);
						switch_repayDate.setChecked(detailData.getIsRemind()==0?false:true);
					}else{	// 不显示还款日相关控件
						rlayout_switch_repaydate.setVisibility(View.GONE);
						view_repaydate.setVisibility(View.GONE);
						tv_repayment_day.setVisibility(View.GONE);
					}
					
				}
			}
			// 根据从A跳到B页附带的账户id处理
			switch (accountTypeUid) {
			case "F70B587B-EDFF-4CBC-8CB4-82E0D719":		// 支付宝
			case "9CB62437-8E86-4E33-A1DC-DC20CE91":		// 微信
			if (from == 8) {	// 编辑
				// Shows the balance as stored. setBeforBalance records the balance before the user
				// can change it.
				edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()));
				detailData.setBeforBalance(detailData.getBalance());
				if (!StringUtils.isBlank(detailData.getRemark())) {
					edit_remark.setText(detailData.getRemark());
				}
				edit_account_money.setHint("账户金额");
				if (accountTypeUid.equals("9CB62437-8E86-4E33-A1DC-DC20CE91")) {
					tv_add_type.setText("编辑微信钱包");
				}else{
					tv_add_type.setText("编辑支付宝");
				}
			}else{
				edit_account_money.setHint("账户金额");
				if (accountTypeUid.equals("9CB62437-8E86-4E33-A1DC-DC20CE91")) {
					tv_add_type.setText("添加微信钱包");
				}else{
					tv_add_type.setText("添加支付宝");
				}
			}
			tv_account_money.setText("金额");
			goneView();
			ll_account_name.setVisibility(View.GONE);
			break;
			
			case "A5CD6AA3-0255-4F27-887A-7310B007":	// 京东白条
			case "FCB6E394-FCDE-4DF3-8B48-9A24A152":	// 蚂蚁花呗
			if (from == 8) {
				tv_add_type.setText("编辑京东白条");
				if(accountTypeUid.equals("FCB6E394-FCDE-4DF3-8B48-9A24A152"))
					tv_add_type.setText("编辑蚂蚁花呗");
				// These two ids hold negative balances, so the minus sign is stripped for display:
				// if Tools.limitMoneyString returns "-300.00", the field shows "300.00". onClick
				// strips it the same way when comparing, so an untouched amount is not treated as
				// changed.
				edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""));
				detailData.setBeforBalance(detailData.getBalance());
				if (!StringUtils.isBlank(detailData.getRemark())) {
					edit_remark.setText(detailData.getRemark());
				}
				if (!StringUtils.isBlank(detailData.getRepayDate())) {
					tvt_repayment_date.setText(detailData.getRepayDate());
				}
			}else{
				edit_account_money.setHint("负债金额");
				tv_add_type.setText("添加京东白条");
				if(accountTypeUid.equals("FCB6E394-FCDE-4DF3-8B48-9A24A152"))
					tv_add_type.setText("添加蚂蚁花呗");
			}
			// These ids hide the card-number and name rows but keep the repay-date row.
			ll_account_lastCardNum.setVisibility(View.GONE);
			ll_account_name.setVisibility(View.GONE);
			break;
			
			case "6A41E0D4-68CF-40AB-9B97-C0FF175D":	// 自定义账户
				// The custom account shows a name field; the card-number and repay-date rows are
				// hidden below.
				if (from == 8) {
					edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()));
					detailData.setBeforBalance(detailData.getBalance());
					edit_account_name.setText(detailData.getAccountName());
					edit_remark.setText(detailData.getRemark());
					tv_add_type.setText("编辑自定义账户");
				}else{
					tv_add_type.setText("添加自定义账户");
				}
				edit_account_name.setHint("自定义账户名称");
				edit_account_money.setHint("账户余额");
				tv_account_name.setText("账户名称");
				tv_account_money.setText("账户金额");
				ll_account_lastCardNum.setVisibility(View.GONE);
				ll_account_repayDate.setVisibility(View.GONE);
				break;
			case "B55F3C6C-0EEA-472A-987B-8D980E96":	// 自定义储蓄卡
			// The custom savings card shows bank name, card number and remark, while goneView1
			// hides the repay-date row.
			if (from == 8) {
				edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()));
				detailData.setBeforBalance(detailData.getBalance());
				edit_account_name.setText(detailData.getAccountName());
				edit_remark.setText(detailData.getRemark());
				if (!StringUtils.isBlank(detailData.getRepayDate())) {
					tvt_repayment_date.setText(detailData.getRepayDate());
				}
				if (!StringUtils.isBlank(detailData.getCardLastNumber())) {
					edit_account_lastCardNum.setText(detailData.getCardLastNumber());
				}
				tv_add_type.setText("编辑储蓄卡");
			}else{
				tv_add_type.setText("添加自定义储蓄卡");
			}
			edit_account_name.setHint("储蓄卡银行名称");
			edit_account_money.setHint("储蓄卡余额");
			tv_account_name.setText("开卡银行");
			tv_account_money.setText("账户金额");
			goneView1();
			break;
			case "677BA3E2-95E8-4B93-887D-DF8FC884":	// 自定义信用卡
			// The custom credit card keeps every row, including repay date, and shows the balance
			// without its minus sign, as for the debt ids above.
			if (from == 8) {
				edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""));
				detailData.setBeforBalance(detailData.getBalance());
				edit_account_name.setText(detailData.getAccountName());
				edit_remark.setText(detailData.getRemark());
				if (!StringUtils.isBlank(detailData.getCardLastNumber())) {
					edit_account_lastCardNum.setText(detailData.getCardLastNumber());
				}
				if (!StringUtils.isBlank(detailData.getRepayDate())) {
					tvt_repayment_date.setText(detailData.getRepayDate());
				}
				tv_add_type.setText("编辑信用卡");
			}else{
				tv_add_type.setText("添加自定义信用卡");
			}
			edit_account_name.setHint("信用卡银行名称");
			edit_account_money.setHint("信用卡负债金额");
			tv_account_name.setText("开卡银行");
			tv_account_money.setText("负债");
			ll_account_remark.setVisibility(View.VISIBLE);
			break;
			
			case "313A63AC-EFF5-408E-8487-7AA66AB9":		// 现金
			// Cash is set up like the first case, with its own title and hints.
			if (from == 8) {
				tv_add_type.setText("修改现金账户");
				edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()));
				detailData.setBeforBalance(detailData.getBalance());
				if (!StringUtils.isBlank(detailData.getRemark())) {
					edit_remark.setText(detailData.getRemark());
				}
				edit_account_money.setHint("修改现金金额");
			}else{
				tv_add_type.setText("添加现金账户");
				edit_account_money.setHint("添加现金金额");
			}
			tv_account_money.setText("金额");
			goneView();
			ll_account_name.setVisibility(View.GONE);
			break;
			default:	// 自定义储蓄卡或信用卡
				// Ids not matched above are looked up first among the savings-card types in
				// Constants.AccountTypeClassB, then among the credit-card types in
				// Constants.AccountTypeClassB_xinyongka. The matching type's name goes into the
				// title.
				Iterator<AccountAssetsTypeEntity> iterator = Constants.AccountTypeClassB.values().iterator();
				while(iterator.hasNext()){
					AccountAssetsTypeEntity type = iterator.next();
					if(accountTypeUid.equals(type.getUuid())){
						if (from == 8) {	// 编辑
							edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()));
							detailData.setBeforBalance(detailData.getBalance());
							edit_remark.setText(detailData.getRemark());
							if (!StringUtils.isBlank(detailData.getCardLastNumber())) {
								edit_account_lastCardNum.setText(detailData.getCardLastNumber());
							}
							tv_add_type.setText("编辑" + type.getName() + "储蓄卡");
						}else{
							tv_add_type.setText("添加" + type.getName() + "储蓄卡");
						}
						edit_account_money.setHint("储蓄卡余额");
						tv_account_money.setText("账户金额");
						goneView1();
						ll_account_name.setVisibility(View.GONE);
						// 找到储蓄卡后不再查找信用卡
						return;
					}
				}
				
				// Reached only when no savings type matched, because a savings match returns from
				// get_Intent.
				for (AccountAssetsTypeEntity type : Constants.AccountTypeClassB_xinyongka.values()) {	// 所选信用卡是否是自定义中的一员
					if (accountTypeUid.equals(type.getUuid())) {	// 根据ID设置布局中各控件的显示
						if (from == 8) {
							// A credit-card match shows the balance without its minus sign, keeps
							// the repay-date row, shows the remark and hides the name row. The
							// loop has no early exit, so a repeated entry would redo the same
							// steps.
							edit_account_money.setText(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""));
							detailData.setBeforBalance(detailData.getBalance());
							edit_remark.setText(detailData.getRemark());
							if (!StringUtils.isBlank(detailData.getCardLastNumber())) {
								edit_account_lastCardNum.setText(detailData.getCardLastNumber());
							}
							if (!StringUtils.isBlank(detailData.getRepayDate())) {
								tvt_repayment_date.setText(detailData.getRepayDate());
							}
							tv_add_type.setText("编辑" + type.getName() + "信用卡");
						}else{
							tv_add_type.setText("添加" + type.getName() + "信用卡");
						}
						edit_account_money.setHint("信用卡负债金额");
						ll_account_remark.setVisibility(View.VISIBLE);
						ll_account_name.setVisibility(View.GONE);
					}
				}
				
				break;
			}
		}
	}
	/**
	 * 现金，支付宝，微信部分控件隐藏
	 */
	private void goneView() {
		ll_account_lastCardNum.setVisibility(View.GONE);
		ll_account_repayDate.setVisibility(View.GONE);
	}
	/**
	 * 储蓄卡，部分控件隐藏
	 */
	private void goneView1() {
		ll_account_repayDate.setVisibility(View.GONE);
		ll_account_remark.setVisibility(View.VISIBLE);
	}
	/**
	 * Looks up every view once. It must precede initListener and get_Intent, which both use these
	 * fields.
	 */
	private void initView() {
		tv_add_type = (TextView) findViewById(R.id.tv_add_type);
		edit_account_money = (MoneyEditText) findViewById(R.id.edit_account_money);
		// Limits the amount field to 1000000000 through MoneyEditText.
		edit_account_money.setMaxNumber(1000000000);
		edit_account_lastCardNum = (EditText) findViewById(R.id.edit_account_lastCardNum);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		tvt_repayment_date = (TextView) findViewById(R.id.tvt_repayment_date);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		
		edit_account_name = (EditText) findViewById(R.id.edit_account_name);
		ll_account_name = (LinearLayout) findViewById(R.id.ll_account_name);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		ll_account_money = (LinearLayout) findViewById(R.id.ll_account_money);
		tv_account_money = (TextView) findViewById(R.id.tv_account_money);
		ll_account_lastCardNum = (LinearLayout) findViewById(R.id.ll_account_lastCardNum);
		tv_account_lastCardNum = (TextView) findViewById(R.id.tv_account_lastCardNum);
		ll_account_remark = (LinearLayout) findViewById(R.id.ll_account_remark);
		tv_account_remark = (TextView) findViewById(R.id.tv_account_remark);
		ll_account_repayDate = (LinearLayout) findViewById(R.id.ll_account_repayDate);
		tv_repaymentDate = (TextView) findViewById(R.id.tv_repaymentDate);
		view_repaydate = findViewById(R.id.view_repaydate);
		rlayout_switch_repaydate = (RelativeLayout) findViewById(R.id.rlayout_switch_repaydate);
		switch_repayDate = (SwitchButton) findViewById(R.id.switch_repayDate);
		// The reminder starts on, matching isRemind = 1.
		switch_repayDate.setChecked(true);
		tv_repayment_day = (TextView) findViewById(R.id.txt_what_is_repayment_day);
		// setFlags replaces the paint's flags with the underline flag alone.
		tv_repayment_day.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	// 文字下划线
		txt_base_title = (TextView) findViewById(R.id.txt_base_title);
		txt_base_title.setText("");
		img_basetitle_left = (ImageView) findViewById(R.id.img_basetitle_left);
		
		// loading对话框
		loadingDialog = new LoadingDialog(this);
		// The loading dialog cannot be closed by an outside touch or by back. It stays until
		// dissmDialog runs, either on a failed check or after saving.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
	}
	private void initListener() {
		tv_commit.setOnClickListener(this);
		tvt_repayment_date.setOnClickListener(this);
		tv_repayment_day.setOnClickListener(this);
		img_basetitle_left.setOnClickListener(this);
		switch_repayDate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
			}
		});
		// Copies the switch state into isRemind and, when editing, into detailData, so
		// updateAccountAssets stores the new reminder choice.
		switch_repayDate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				isRemind = isChecked?1:0;
				logUtils.addAction("AccountInfoDueDateReminder");
				if (from == 8) {
					detailData.setIsRemind(isChecked?1:0);
				}
			}
		});
	}
	/**
	 * 获取编辑框相关的值
	 */
	private void getEditValue() {
		// Trims the text and deletes every space, so "1 200.50" becomes "1200.50" before
		// Double.parseDouble reads it in onClick; an empty field yields "".
		accountNameStr = edit_account_name.getText().toString().trim().replace(" ", "");
		accountMoneyStr = edit_account_money.getText().toString().trim().replace(" ", "");
		accountLastCardNumStr = edit_account_lastCardNum.getText().toString().trim().replace(" ", "");
		accountRemarkStr = edit_remark.getText().toString().trim().replace(" ", "");
	}
	/**
	 * 获取新的余额
	 * @param editBalance
	 * @return
	 */
	private double get_balance_amount(double editBalance){
		// Returns 0 when detailData is null, which is the case on the add path.
		double amount = 0;
		if (detailData != null) {
			if (from == 8) {
				amount = detailData.getAmount();
			}
			// Uses the edited record's own pay type and isCredit flag, whereas saveValue passes
			// the add path's payType and its own isCredit.
			amount = get_balance_amount(detailData.getPayType(), detailData.getIsCredit(), editBalance);
		}
		return amount;
	}
	/**
	 * 该支付方式的账单余额加上（信用账户减去）输入的余额，使显示的余额为输入的余额
	 */
	private double get_balance_amount(int payType, String isCredit, double editBalance){
		// The bill balance for the pay type comes from dbUtils. new BigDecimal(double) keeps the
		// exact binary value, so both numbers are rounded half-up to two places before combining.
		// For example, old 50.004 becomes 50.00 and input -300 becomes -300.00; with isCredit "1"
		// the result is 50.00 − (−300.00) = 350.00, and with "0" it would be −250.00.
		double oldBalance = dbUtils.getBillBalance(payType);
		BigDecimal BD_oldBalance = new BigDecimal(oldBalance);
		BD_oldBalance = BD_oldBalance.setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal BD_editBalance = new BigDecimal(editBalance);
		BD_editBalance = BD_editBalance.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		// 0为加账户，1为减账户
		if (isCredit.equals("0")) {
			return BD_oldBalance.add(BD_editBalance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}else{
			return BD_oldBalance.subtract(BD_editBalance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}
	@Override
	public void onClick(View v) {
		// Plays the click sound before dispatching any click.
		Tools.playSound(R.raw.click);
		// The label lets a failed check leave the outer switch, which skips both the save and the
		// navigation after the inner switch.
		clickSwitch:
		switch (v.getId()) {
		case R.id.tv_commit:	// 提交数据
			// The dialog is shown first, and each failed check dismisses it before leaving.
			showDialog();
			logUtils.addAction("AccountInfoSave");
			// 获取编辑框中的值
			getEditValue();
			int payType = 0;
			// On add, payType comes from the chosen type entity through dbUtils.getpayType. On
			// edit it stays 0, and get_balance_amount uses the record's own pay type.
			if (from != 8) {
				payType = dbUtils.getpayType(data);
			}
			// 根据账户id做相应处理，校验失败时直接结束本次点击处理
			switch (accountTypeUid) {
			// An amount is required, and the remark must contain no emoji. On edit, balance and
			// amount are rewritten only when the text differs from the stored balance as formatted
			// by Tools.limitMoneyString, so saving an unchanged form keeps isUpdateMoney at 0. On
			// add, saveValue gets account type "1" and isCredit "0".
			case "313A63AC-EFF5-408E-8487-7AA66AB9":		// 现金
				// 如果金额未输入则不能保存
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入金额");
					dissmDialog();
					break clickSwitch;
				}
				// 判断备注中是否含有表情符号
				if(!inputRemark()){
					centerToast("不能输入表情等特殊字符！");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {	// 编辑
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()))) {	// 账户余额改变
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setRemark(accountRemarkStr);
				}else{	// 添加
					saveValue(payType,data.getName(),"1",accountMoneyStr,"0");
				}
				break;
			// Same checks and edit handling as cash; an add is saved with account type "2".
			case "9CB62437-8E86-4E33-A1DC-DC20CE91":	// 微信
			case "F70B587B-EDFF-4CBC-8CB4-82E0D719":	// 支付宝
				// 如果金额未输入则不能保存
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入金额");
					dissmDialog();
					break clickSwitch;
				}
				if(!inputRemark()){
					centerToast("不能输入表情等特殊字符！");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()))) {
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setRemark(accountRemarkStr);
				}else{
					saveValue(payType,data.getName(),"2",accountMoneyStr,"0");
				}
				break;
			
			// On add, the typed amount is made negative, so "300" becomes "-300", and is saved
			// with isCredit "1" so that get_balance_amount subtracts it. On edit, the positive
			// input is compared with the stored balance with its minus sign removed, and the repay
			// date changes only if one was picked.
			case "A5CD6AA3-0255-4F27-887A-7310B007":	// 京东白条
			case "FCB6E394-FCDE-4DF3-8B48-9A24A152":	// 蚂蚁花呗
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入金额");
					dissmDialog();
					break clickSwitch;
				}
				if(!inputRemark()){
					centerToast("不能输入表情等特殊字符！");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""))) {
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setRemark(accountRemarkStr);
					if (!accountRepaymentDate.equals("")) {
						detailData.setRepayDate(accountRepaymentDate);
					}
				}else{	// 添加时的操作
					// 负债默认是负数
					accountMoneyStr = "-"+accountMoneyStr;
					saveValue(payType,data.getName(),"3",accountMoneyStr,"1");
				}
				break;
			// Also requires a name. On edit, name and remark are copied onto the record; on add,
			// the typed name becomes the account name.
			case "6A41E0D4-68CF-40AB-9B97-C0FF175D":	// 自定义账户
				if (StringUtils.isBlank(accountNameStr)) {
					centerToast("请输入账户名称");
					dissmDialog();
					break clickSwitch;
				}
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入账户余额");
					dissmDialog();
					break clickSwitch;
				}
				if(!inputRemark()){
					centerToast("不能输入表情等特殊字符！");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()))) {
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setAccountName(accountNameStr);
					detailData.setRemark(accountRemarkStr);
				}else{
					saveValue(payType,accountNameStr,"5",accountMoneyStr,"0");
				}
				break;
			// Requires name and amount. On add, the card-number field must be empty or exactly
			// four characters (inputLastNum). On edit, the length is checked after the inner
			// switch instead.
			case "B55F3C6C-0EEA-472A-987B-8D980E96":	// 自定义储蓄卡
				if (StringUtils.isBlank(accountNameStr)) {
					centerToast("请输入储蓄卡银行名称");
					dissmDialog();
					break clickSwitch;
				}
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入储蓄卡金额");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()))) {
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setAccountName(accountNameStr);
					detailData.setCardLastNumber(accountLastCardNumStr);
					detailData.setRemark(accountRemarkStr);
				}else{
					if (!inputLastNum()) {
						centerToast("卡号为后四位数");
						dissmDialog();
						break clickSwitch;
					}
					saveValue(payType,accountNameStr,"4",accountMoneyStr,"0");
				}
				break;
			// On add, the minus sign is added before the card-number check. If that check fails,
			// the negated string is simply discarded, since getEditValue reloads it on the next
			// click.
			case "677BA3E2-95E8-4B93-887D-DF8FC884":	// 自定义信用卡
				if (StringUtils.isBlank(accountNameStr)) {
					centerToast("请输入账户名称");
					dissmDialog();
					break clickSwitch;
				}
				if (StringUtils.isBlank(accountMoneyStr)) {
					centerToast("请输入账户余额");
					dissmDialog();
					break clickSwitch;
				}
				if (from == 8) {
					if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""))) {
						detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
						detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
						isUpdateMoney = 1;
					}
					detailData.setAccountName(accountNameStr);
					detailData.setCardLastNumber(accountLastCardNumStr);
					detailData.setRemark(accountRemarkStr);
					if (!accountRepaymentDate.equals("")) {
						detailData.setRepayDate(accountRepaymentDate);
					}
				}else{	// 添加时的操作
					// 负债默认是负数
					accountMoneyStr = "-"+accountMoneyStr;
					if (!inputLastNum()) {
						centerToast("卡号为后四位数");
						dissmDialog();
						break clickSwitch;
					}
					saveValue(payType,accountNameStr,"3",accountMoneyStr,"1");
				}
				break;
			
			// A savings-type match validates the amount and saves with account type "4". The
			// credit-card loop below runs afterwards too, and it saves only for an id in
			// AccountTypeClassB_xinyongka.
			default:
				Iterator<AccountAssetsTypeEntity> iterator = Constants.AccountTypeClassB.values().iterator();
				while(iterator.hasNext()){
					AccountAssetsTypeEntity type = iterator.next();
					if(accountTypeUid.equals(type.getUuid())){
						if (StringUtils.isBlank(accountMoneyStr)) {
							centerToast("请输入金额");
							dissmDialog();
							break clickSwitch;
						}
						if (from == 8) {
							if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()))) {
								detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
								detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
								isUpdateMoney = 1;
							}
							detailData.setCardLastNumber(accountLastCardNumStr);
							detailData.setRemark(accountRemarkStr);
						}else{
							if (!inputLastNum()) {
								centerToast("卡号为后四位数");
								dissmDialog();
								break clickSwitch;
							}
							// On add, the record is named after the chosen type entity in data
							// rather than a typed name.
							saveValue(payType,data.getName(),"4",accountMoneyStr,"0");
						}
					}
				}
				
				for (AccountAssetsTypeEntity type : Constants.AccountTypeClassB_xinyongka.values()) {	// 所选信用卡是否是自定义中的一员
					if (accountTypeUid.equals(type.getUuid())) {
						if (StringUtils.isBlank(accountMoneyStr)) {
							centerToast("请输入金额");
							dissmDialog();
							break clickSwitch;
						}
						if (from == 8) {
							if (!accountMoneyStr.equals(Tools.limitMoneyString(detailData.getBalance()).replace("-", ""))) {
								detailData.setBalance(Tools.moneyWith2Dec(accountMoneyStr));
								detailData.setAmount(get_balance_amount(Double.parseDouble(accountMoneyStr)));
								isUpdateMoney = 1;
							}
							detailData.setCardLastNumber(accountLastCardNumStr);
							detailData.setRemark(accountRemarkStr);
							if (!accountRepaymentDate.equals("")) {
								detailData.setRepayDate(accountRepaymentDate);
							}
						}else{	// 添加时的操作
							// 负债默认是负数
							accountMoneyStr = "-"+accountMoneyStr;	
							if (!inputLastNum()) {
								centerToast("卡号为后四位数");
								dissmDialog();
								break clickSwitch;
							}
							saveValue(payType,data.getName(),"3",accountMoneyStr,"1");
						}
					}
				}
				
				break;
			}
			// An edit is saved only when the card number is empty or exactly four characters. The
			// update is written locally first. The record upload and then its log upload run one
			// after the other, and only the log callback sets the result, finishes the page and
			// dismisses the dialog, whatever code either callback receives.
			if (from == 8) {
				if (detailData.getCardLastNumber() == null || detailData.getCardLastNumber().equals("")
						|| detailData.getCardLastNumber().length() == 4) {	// 卡号为空或为四位时才保存
					dbUtils.updateAccountAssets(detailData,isUpdateMoney);
					SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
						@Override
						public void CallBack(int code, Object object) {
							// 日志
							SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(new CallBackListener() {
								@Override
								public void CallBack(int code, Object object) {
									Intent intent = new Intent();
									// The edited record goes back under the extra key "date", with
									// result code AccountAssetsDetailActivity.request_edit.
									intent.putExtra("date",detailData);
									setResult(AccountAssetsDetailActivity.request_edit, intent);
									AddAccountInputActivity.this.finish();
									dissmDialog();
								}
							});
						}
					});
				}else {
					centerToast("请输入后四位卡号");
					dissmDialog();
					// A plain break here leaves the outer click switch, since the inner switch has
					// already closed, so the fromPage navigation below is skipped.
					break;
				}
			}
			// This chain runs after both add and edit, keyed only on the static fromPage. Each
			// branch starts the upload without waiting for it, opens its target page and then
			// closes every activity held by ActivityCollector, this one included.
			if (AccountTypeClassAActivity.fromPage == 0) {	// 手动计账添加数据直接返回到主页
				// 同步
				SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
					@Override
					public void CallBack(int code, Object object) {
						SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null);
					}
				});
				intent = new Intent();
				intent.setClass(AddAccountInputActivity.this, AddActivity.class);
				// AddActivity.addAccountSave tells AddActivity that the launch came from this
				// save.
				intent.putExtra("from", AddActivity.addAccountSave);
				startActivity(intent);
				ActivityCollector.finishAll();
				dissmDialog();
			} else if (AccountTypeClassAActivity.fromPage == 1) {// 账户管理添加数据跳转到账户资产页
				// 同步
				SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
					@Override
					public void CallBack(int code, Object object) {
						SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null);
					}
				});
				intent = new Intent();
				intent.setClass(AddAccountInputActivity.this, AccountAssetsActivity.class);
				// AccountAssetsActivity is opened with "from" set to 0.
				intent.putExtra("from", 0);
				startActivity(intent);
				ActivityCollector.finishAll();
				dissmDialog();
			} else if (AccountTypeClassAActivity.fromPage == 3) {// 自动计账页面跳转过来进行添加
				// 同步
				SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
					@Override
					public void CallBack(int code, Object object) {
						SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null);
					}
				});
				intent = new Intent();
				intent.setClass(AddAccountInputActivity.this, AutomaticTemplateActivity.class);
				intent.putExtra("from", 4);// 返回到自动计账
				startActivity(intent);
				ActivityCollector.finishAll();
				dissmDialog();
			}
			break;
		case R.id.tvt_repayment_date:	// 还款日期
			// On result code 1, the object is an int array whose third element is shown with 日 and
			// kept in accountRepaymentDate. The reminder row and divider appear once a date
			// exists, while the help link keeps its visibility.
			MyDatePickerDialog.getInstance(7, null, new CallBackListener() {
				
				@Override
				public void CallBack(int code, Object object) {
					if(code == 1){
						selectDate = (int[]) object;
						tvt_repayment_date.setText(selectDate[2]+"日");
						accountRepaymentDate = selectDate[2]+"日";
						rlayout_switch_repaydate.setVisibility(View.VISIBLE);
						view_repaydate.setVisibility(View.VISIBLE);
					}
				}
			}).show(getSupportFragmentManager(), "");
			break;
		case R.id.txt_what_is_repayment_day:	// 什么是还款日
			// Opens the in-app WebBrowser on the repayment-day help page passed in the "page"
			// extra.
			intent = new Intent();
			intent.setClass(this, WebBrowser.class);
			intent.putExtra("page", "https://help.example/article/9121.html");
			startActivity(intent);
			break;
		case R.id.img_basetitle_left:	// 顶部返回键
			// Closes only this page without saving and sets no result.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 判断备注中是否有表情
	 */
	private boolean inputRemark(){
		// A null or empty remark passes; any other remark passes only when hasEmoji finds nothing.
		boolean isremark = true;
		if (accountRemarkStr != null && !accountRemarkStr.equals("")) {
			if (hasEmoji(accountRemarkStr)) {
				isremark = false;
			}else{
				isremark = true;
			}
		}
		return isremark;
	}
	/**
	 *  判断输入的字符串是否含有表情符号
	 **/
	public boolean hasEmoji(String content) {

	    // Java regex reads each surrogate pair as one code point, so the first two classes match
	    // U+1F000–U+1F3FF and U+1F400–U+1F7FF, and the third matches U+2600–U+27FF. find reports a
	    // match anywhere in the text, so one such character is enough to reject the remark.
	    Pattern pattern = Pattern
	            .compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
	    Matcher matcher = pattern.matcher(content);
	    return matcher.find();
	}
	/**
	 * 验证输入的尾号是否符合规范
	 */
	private boolean inputLastNum(){
		// An empty field passes; otherwise the length must be exactly 4. Only the length is
		// checked, so "12ab" also passes.
		boolean lasNumExet = true;
		if (accountLastCardNumStr != null && !accountLastCardNumStr.equals("")) {
			if (accountLastCardNumStr.length() != 4) {
				lasNumExet = false;
			}else{
				lasNumExet = true;
			}
		}
		return lasNumExet;
	}
	/**
	 * 保存添加数据
	 */
	private void saveValue(int payType,String accountName,String accountType,String balance,String isCredit){
		// Only valid on the add path, since it reads data's uuid. The amount is stored the way an
		// edit stores it, so bills already kept with this pay type do not change the shown
		// balance, and isCredit "1" marks a debt account.
		SysncAccountAssetsData assetsData = new SysncAccountAssetsData();
		// Reads data, so calling this with data still null would throw.
		assetsData.setAccountTypeUid(data.getUuid());
		assetsData.setAccountName(accountName);
		assetsData.setAccountType(accountType);
		assetsData.setIsCredit(isCredit);
		// The balance string is parsed as given, so a debt arrives already negative. The computed
		// amount is formatted by Tools.moneyWith2Dec, while the balance is stored as the typed
		// text.
		assetsData.setAmount(Tools.moneyWith2Dec(get_balance_amount(payType, isCredit, Double.parseDouble(balance))));
		assetsData.setBalance(balance);
		assetsData.setPayType(payType+"");
		assetsData.setRemark(accountRemarkStr);
		// Empty when no date was picked, and then an empty repay date is stored.
		assetsData.setRepayDate(accountRepaymentDate);
		assetsData.setCardLastNumber(accountLastCardNumStr);
		assetsData.setIsRemind(isRemind);
		// 保存本条数据添加到本地
		dbUtils.insertAccountAssets(assetsData);
	}
	private void dissmDialog() {
		// Null-guarded, as is showDialog, so both can be called from any path after initView.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
}
