/*
 * Adapts a flat list of AccountDetailData for a ListView, where a title row (isTitle) heads each
 * day and is followed by that day's entries up to the next title. getView inflates one layout for
 * both kinds of row and shows either the day header (date, weekday, income and pay totals) or the
 * entry detail (category icon, remark, signed amount, time). Long-pressing a header asks for
 * confirmation, deletes that day's entries that pass Tools.isMyAccount, then has MainActivity
 * reload. Touches on the four detail views record which view was hit in type for callers to read
 * with getType.
 */
package com.elvotix.onestrokecharge.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountAdapter extends ArrayAdapter implements OnTouchListener{

    /**
     * Backing list for every count and lookup; the day-delete loop relies on its order of each
     * title followed by its own entries.
     */
    private List<AccountDetailData> datas = null;
    private LayoutInflater mInflater;
	Context context;
	private CallBackListener delListener;
	/**
	 * Formats only the day of month, with the 日 suffix, for header rows.
	 */
	private SimpleDateFormat sdf=null;
	/**
	 * Cached from the first row's amount view so that non-pay rows can restore the layout colour
	 * after a recycled view was recoloured for a pay amount.
	 */
	private ColorStateList defaultMoneyColors=null;
	private OnItemClickListenerDeleteAllDay onItemClickListenerDeleteAllDay;

    /**
     * Receives a stage code: 0 when a long press opens the dialog, 1 when the confirm listener
     * runs and 2 when the other dialog listener runs.
     */
    public interface OnItemClickListenerDeleteAllDay {

        void onItemClickDeleteAllDay(int positon);
    }
	/**
	 * Only stored and returned here; getView does not read it.
	 */
	int selectPosition=-1;
	/**
	 * Tag of the last touched detail view (1 icon, 2 remark, 3 money, 4 time), or -1 until a touch
	 * happens.
	 */
	int type=-1;
	/**
	 * Stays null unless the context is a MainActivity; the confirm handler calls refreshData on
	 * it.
	 */
	MainActivity mainActivity;

	/**
	 * 构造方法，完成相关初始化
	 */
	@SuppressLint("SimpleDateFormat")
    public AccountAdapter(Context context, List<AccountDetailData> datas) {
		// No list is passed to ArrayAdapter, so its own storage stays empty; the overrides below
		// read datas instead.
		super(context, R.layout.item_accountdetail); 
		this.context=context;
		this.datas = datas;
		mInflater = LayoutInflater.from(this.context);
		sdf=new SimpleDateFormat("dd日");
		if(context instanceof MainActivity)
			this.mainActivity=(MainActivity) context;
	}
	
	public int getSelectPosition()
	{
		return selectPosition;
	}
	
	public void setSelectPosition(int position)
	{
		selectPosition=position;
	}

	public void setDelListener(CallBackListener delListener) {
		this.delListener = delListener;
	}
	

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an entry when the list is reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views keep the previous row's text, visibility and colours, so every branch
		// below sets each view it uses.
		if(convertView==null)
		{
	        convertView = mInflater.inflate(R.layout.item_accountdetail, parent, false);
		}
        View divider = convertView.findViewById(R.id.list_accountDetail_divider);
        ImageView img_icon = ((ImageView) convertView.findViewById(R.id.img_icon));
        TextView txtRemark = (TextView) convertView.findViewById(R.id.account_item_txt_remark);
		TextView txtMoney = (TextView) convertView.findViewById(R.id.account_item_txt_money);
		TextView txtTime = (TextView) convertView.findViewById(R.id.account_item_time);
		final TextView txtDate = (TextView) convertView.findViewById(R.id.account_item_txt_date);
		TextView txtAllpay = (TextView) convertView.findViewById(R.id.account_item_txt_allpay);
		TextView txtAllin = (TextView) convertView.findViewById(R.id.account_item_txt_allin);
		TextView txtCate = (TextView) convertView.findViewById(R.id.account_item_tv_cate);
		LinearLayout ll_info = (LinearLayout) convertView.findViewById(R.id.account_item_info);
		LinearLayout ll_detail = (LinearLayout) convertView.findViewById(R.id.account_item_detail);

		// These four views carry integer tags 1 to 4 so onTouch can tell which one was hit.
		img_icon.setOnTouchListener(this);
		txtMoney.setOnTouchListener(this);
		txtRemark.setOnTouchListener(this);
		txtTime.setOnTouchListener(this);

		img_icon.setTag(1);
		txtRemark.setTag(2);
		txtMoney.setTag(3);
		txtTime.setTag(4);

		// Precise time follows the global user setting for every row, headers included.
		if (Constants.configUserData.isShowPreciseTime()) {
			txtTime.setVisibility(View.VISIBLE);
		} else {
			txtTime.setVisibility(View.GONE);
		}

        final AccountDetailData addData = datas.get(position);
		// The row position is stored on ll_info; the confirm handler reads it back from the
		// long-pressed view to find where the day's entries start.
		ll_info.setTag(position);
		if(addData.isTitle())
		{
			divider.setVisibility(View.GONE);

			txtDate.setText(sdf.format(addData.getAccountDate()) + "  " +
							Tools.getWeekStr(addData.getAccountDate()));
			// A zero total hides its line; txtAllpay carries the income total and txtAllin the pay
			// total.
			if(addData.getIncomeTotal()!=0)
			{
				txtAllpay.setVisibility(View.VISIBLE);
				txtAllpay.setText(context.getResources().getString(R.string.income_with_colon)+" "+Tools.showMoney(addData.getIncomeTotal()));
			}
			else
			{
				txtAllpay.setVisibility(View.GONE);
			}
			if(addData.getPayTotal()!=0)
			{
				txtAllin.setVisibility(View.VISIBLE);
				txtAllin.setText(context.getResources().getString(R.string.pay_with_colon)+" "+Tools.showMoney(addData.getPayTotal()));
			}
			else
			{
				txtAllin.setVisibility(View.GONE);
			}
			ll_info.setVisibility(View.VISIBLE);

			// A new listener is attached on each bind, replacing the one from the view's previous
			// row.
			ll_info.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View view) {
					if(onItemClickListenerDeleteAllDay!=null){
						onItemClickListenerDeleteAllDay.onItemClickDeleteAllDay(0);
					}
					MyAlertDialog.getInstance(2,
                            "删除", "是否要删除\""+txtDate.getText()+"\"的所有数据？",
                            new MyAlertDialog.AlertClickListener() {
    							@Override
    							public void OnClick(Dialog dialog, boolean confirm,
    									String edittext) {
                                    if(onItemClickListenerDeleteAllDay!=null){
                                        onItemClickListenerDeleteAllDay.onItemClickDeleteAllDay(1);
                                    }
    								Tools.sendLog(context,"Account",
    										"Del","AllDay");

    								// view is ll_info, whose tag is this header's position.
    								int postion = (Integer)view.getTag();

    								DBUtils dbUtils = new DBUtils();
    								AccountDetailData temp;
    								// Scans forward from the entry after the header and stops at
    								// the next title; e.g. with [title0, e1, e2, title3, e4],
    								// pressing title0 checks e1 and e2 and never reaches e4.
    								for(int i=postion+1;i<datas.size();i++)
    								{
    									temp = datas.get(i);
    									if(temp.isTitle())
    										break;
    									if(Tools.isMyAccount(temp)) {
    										dbUtils.deleteBill(temp);
    									}
    								}
    								// The list is reloaded through the activity instead of
    								// removing rows from datas here.
    								mainActivity.refreshData();
    							}
    						},new MyAlertDialog.AlertClickListener() {
								@Override
								public void OnClick(Dialog dialog, boolean confirm, String edittext) {
									if(onItemClickListenerDeleteAllDay!=null){
										onItemClickListenerDeleteAllDay.onItemClickDeleteAllDay(2);
									}
								}
							}).show(((Activity)context).getFragmentManager(), "");
					// Returning true consumes the long press so no click follows it.
					return true;
				}
			});
			ll_detail.setVisibility(View.GONE);
		}
		else
		{
			if(position > 0 && datas.get(position-1).isTitle()) {
				divider.setVisibility(View.GONE);
			}
			else {
				divider.setVisibility(View.GONE);
			}

			ll_info.setVisibility(View.GONE);
			ll_detail.setVisibility(View.VISIBLE);

			// A null or unknown category gives an empty name and the fallback icon.
			if(addData.getType()!=null &&
					Constants.CategoryDatas.containsKey(addData.getType())){
				CategoryData cd = Constants.CategoryDatas.get(addData.getType());
				txtCate.setText(cd.getName());
				// Built-in categories use a drawable resource; others use a bitmap from
				// CategoryIcons keyed by the category's type.
				if(cd.isDefault()){
					img_icon.setImageResource(cd.getCategory());
				}else{
					img_icon.setImageBitmap(Constants.CategoryIcons.get(cd.getType()));
				}
			} else {
				txtCate.setText("");
				img_icon.setImageResource(R.drawable.cate_custom2);
			}
			setText(txtRemark, addData);
			setMoney(txtMoney, addData);
			txtTime.setText(Tools.formatInDate(addData.getDate()));
		}
        return convertView;
	}


	private void setMoney(TextView txt_money, AccountDetailData addData) {
		String money = Tools.moneyWith2Dec(addData.getMoney());
		StringBuilder sb = new StringBuilder();
		if(defaultMoneyColors==null){
			defaultMoneyColors = txt_money.getTextColors();
		}
		// Pay amounts get a leading minus sign and the pay colour. Other amounts are shown
		// unsigned in the layout's colour.
		if(addData.isPay()){
			sb.append("-");
			txt_money.setTextColor(context.getResources().getColor(R.color.myfont_black1));
		}else{
			txt_money.setTextColor(defaultMoneyColors);
		}
		
		sb.append(money);
		txt_money.setText(sb);
	}

	/**
	 * Builds the remark line, prefixed by another member's nickname when more than one user is
	 * known and the entry belongs to a known, nonzero user who is not the current one.
	 */
	void setText(TextView txt_remark, AccountDetailData addData){
		String remark = addData.getRemark();
		StringBuilder content = new StringBuilder();
		if(Constants.UserInfos.size()>1
				&& Constants.UserInfos.containsKey(addData.getUserId())
				&& addData.getUserId()!=0
				&& Constants.configUserData.getUserId() != addData.getUserId()){
			StringBuilder userName = new StringBuilder();
			userName.append(Constants.UserInfos.get(addData.getUserId()).getNickname())
					  .append(" ");
			// The length counts the trailing space: "Tom" gives "Tom " (4) unchanged, while
			// "Alexander" gives "Alexander " (10), cut to "Alexa" plus ".. ".
			if(userName.length()>5){
				userName = new StringBuilder(userName.toString().substring(0, 5)).append(".. ");
			}
			content.append(userName);
		}
		// An empty remark falls back to the category name; with neither, only the prefix or an
		// empty string is shown.
		if(remark!=null && remark.length()>0){
			content.append(remark);
		} else if(Constants.CategoryDatas.containsKey(addData.getType())){
			CategoryData cd = Constants.CategoryDatas.get(addData.getType());

			content.append(cd.getName());
		}
		txt_remark.setText(content);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the four tagged views get this listener, so the tag is always one of 1 to 4;
		// returning false lets normal click and long-click handling continue.
		this.type = (int) v.getTag();
		return false;
	}

	/**
	 * Compiles the pattern on every call and returns true on the first match anywhere: two
	 * surrogate-pair ranges plus the BMP symbol block U+2600 to U+27FF.
	 */
	public boolean hasEmoji(String content) {
		Pattern pattern = Pattern.compile(
				"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
		Matcher matcher = pattern.matcher(content);
		return matcher.find();

	}




	public void setOnItemClickListenerDeleteAllDay(OnItemClickListenerDeleteAllDay onItemClickListenerDeleteAllDay) {
		this.onItemClickListenerDeleteAllDay = onItemClickListenerDeleteAllDay;
	}
}
