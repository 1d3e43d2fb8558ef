/*
 * Shows one bill passed in the "data" intent extra: its category icon and name, its item rows, and
 * a three-column grid of attached images when a local or network image path is present. Edit opens
 * AddActivity with request code 101, and delete asks for confirmation first; both are refused when
 * Tools.isMyAccount reports that the bill was recorded by a friend. When an edit comes back, the
 * returned bill replaces detailData, the result is forwarded to this activity's own caller, the
 * views are rebuilt and an upload is started. A banner ad is shown depending on stored ad settings
 * and the user's VIP or login state.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.adapters.AccountDetailShowImgAdapter;
import com.elvotix.onestrokecharge.adapters.AccountItemAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.CallBackOnItemClickListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

public class AccountDetailActivity extends BaseActivity implements CallBackOnItemClickListener
{

	RecyclerView recyclerView;
	private static String TAG = "AccountDetailActivity";
	private RelativeLayout banner_container;

	RecyclerView recyc_accountDetailShowImg;

	Button btnEdit, btnDel;

	ImageView imageView;

	TextView textView;

	AccountDetailData detailData;

	private Context mContext;

	private ADMobiSDKUtils adMobiSDKUtils;

	private AccountDetailShowImgAdapter showImgAdapter;
	/**
	 * Set true only when request 101 returns result code 2, and handed to the image adapter each
	 * time it is built or refreshed.
	 */
	private boolean isEditImg = false;
	private LinearLayout linearl_showImg;
	private LinearLayout llBtns;

	/**
	 * Entry page code from the "from" extra; it stays -1 when the extra is absent.
	 */
	private int from = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		mContext = this;

		super.initBack();

		init();

		if(getIntent().hasExtra("from"))
		{

			from = getIntent().getIntExtra("from", -1);
		}

		// Codes 0, 1 and 2 record the page the user came from; any other code skips this, and only
		// the page name below is recorded.
		switch(from)
		{
			case 0:
				logUtils.setController("BillDetailPage", "HomePage", "HomeBillDetailClick");
				break;
			case 1:
				logUtils.setController("BillDetailPage", "CalendarBillDetailPage", "CalendarBillDetailBillClick");
				break;
			case 2:
				logUtils.setController("BillDetailPage", "ChartSearchPage", "ChartSearchBillClick");
				break;
		}
		logUtils.setController("BillDetailPage");
		showAd();
	}

	void init(){
		banner_container = (RelativeLayout) findViewById(R.id.banner_container);
		btnEdit = (Button) findViewById(R.id.account_detail_btn_edit);
		btnDel = (Button) findViewById(R.id.account_detail_btn_del);
		imageView = (ImageView) findViewById(R.id.account_detail_iv_cate);
		textView = (TextView) findViewById(R.id.account_detail_tv_cate);
		recyclerView = (RecyclerView) findViewById(R.id.account_detail_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		recyc_accountDetailShowImg = (RecyclerView) findViewById(R.id.recyc_accountDetailShowImg);
		linearl_showImg = (LinearLayout)findViewById(R.id.linearl_showImg);

		llBtns = (LinearLayout) findViewById(R.id.account_detail_ll_btns);


		// Without a "data" extra nothing is loaded and neither button gets a listener, so
		// detailData stays null.
		if(getIntent().hasExtra("data")){
			detailData = (AccountDetailData) getIntent().getParcelableExtra("data");
			String localimg = detailData.getImgPathLocal();
			String netImg = detailData.getImgPathNet();

			// The local path also counts as having no image when it is the text "[]", while the
			// network path is checked here only for null and empty.
			if ((localimg!= null && !localimg.equals("") && !localimg.equals("[]")) || (netImg!= null && !netImg.equals(""))){

				linearl_showImg.setVisibility(View.VISIBLE);
				recyc_accountDetailShowImg.setLayoutManager(new GridLayoutManager(this,3));
				showImgAdapter = new AccountDetailShowImgAdapter(this, detailData);
				showImgAdapter.IsEditImg(isEditImg);
				recyc_accountDetailShowImg.setAdapter(showImgAdapter);

				showImgAdapter.setOnItemClickListener(this);

			}else {
				linearl_showImg.setVisibility(View.GONE);

			}

			setData();

			btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					logUtils.addAction("BillDetailEdit");

					//判断是否为好友记账
					if(Tools.isMyAccount(detailData) == false){
						toastShort("无法修改好友记的账单哦！");
						return;
					}
					openAdd();
				}
			});

			btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					logUtils.addAction("BillDetailDelete");

					//判断是否为好友记账
					if(Tools.isMyAccount(detailData) == false){
						toastShort("无法删除好友记的账单哦！");
						return;
					}
					delBill();
				}
			});
		}
	}

	/**
	 * Looks the category up in Constants.CategoryDatas by the bill's type; if that collection is
	 * null or has no entry for the type, the icon, name and item list are left unchanged.
	 */
	void setData(){
		if(Constants.CategoryDatas!=null && detailData!=null){
			CategoryData categoryData = Constants.CategoryDatas.get(detailData.getType());
			if(categoryData!=null){
				// A failure to set the icon is only printed, so the name and the item list are
				// still filled.
				try {
					imageView.setImageResource(categoryData.getCategory());
				} catch (Exception e) {
					e.printStackTrace();
				}

				textView.setText(categoryData.getName());
				AccountItemAdapter adapter = new AccountItemAdapter(this,detailData);
				recyclerView.setAdapter(adapter);
			}
		}
	}

	void openAdd(){
		Intent intent = new Intent();
		intent.setClass(this, AddActivity.class);
		intent.putExtra("data", detailData);
		intent.putExtra("from", AddActivity.FROM_ACCOUNT_DETAIL);
		// Request code 101 is the one onActivityResult checks to put the image grid into edit
		// mode.
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that is not a cancel is passed on through setResult, so the activity that
		// opened this page receives the same code and intent.
		if(resultCode!=RESULT_CANCELED){
			if(requestCode==101 && resultCode==2){
				isEditImg = true;
			}else{
				isEditImg = false;
			}
			setResult(resultCode, data);
			if(data.hasExtra("data")){
				detailData = (AccountDetailData) data.getParcelableExtra("data");

				String imgPahtLocal = "";
				String imgPathNet="";
				// A null path leaves its empty default, which the check below reads as no image.
				try
				{
					 imgPahtLocal = detailData.getImgPathLocal() == null ? "" : detailData.getImgPathLocal().toString().trim();
					 imgPathNet = detailData.getImgPathNet() == null ? "" : detailData.getImgPathNet().toString().trim();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// After an edit, both paths are treated as having no image when they are empty or
				// "[]". For example, a local path of "[]" with an empty network path hides the
				// image area.
				if((detailData.getImgPathLocal()!= null && !imgPahtLocal.equals("") && !imgPahtLocal.equals("[]")) || (imgPathNet !=null && !imgPathNet.equals("") && !imgPathNet.equals("[]"))){
					linearl_showImg.setVisibility(View.VISIBLE);
					// Reuses the adapter when the page first opened with images; otherwise the
					// grid is set up the same way as in init.
					if (showImgAdapter != null) {

						showImgAdapter.IsEditImg(isEditImg);
						showImgAdapter.updata(detailData);
					}else{
						recyc_accountDetailShowImg.setLayoutManager(new GridLayoutManager(this,3));
						showImgAdapter = new AccountDetailShowImgAdapter(this,detailData);
						showImgAdapter.IsEditImg(isEditImg);
						recyc_accountDetailShowImg.setAdapter(showImgAdapter);
						showImgAdapter.setOnItemClickListener(this);
					}
				}else{
					linearl_showImg.setVisibility(View.GONE);

				}

				// setData rebuilds the category and item rows from the edited bill before postBill
				// uploads it.
				setData();
				postBill();
			}
		}
	}

	/**
	 * On confirmation the bill is removed from the local database, a sound plays, the deleted bill
	 * is returned with result code 2, and the activity finishes before the upload starts.
	 */
	void delBill(){
		String msg = "确定要删除此记录么？";
		MyAlertDialog.getInstance(2, "删除",  msg, new MyAlertDialog.AlertClickListener() {
					@Override
					public void OnClick(Dialog dialog, boolean isChecked, String remark){

						new DBUtils().deleteBill(detailData);
						Tools.playSound(R.raw.delete);
						Intent intent = new Intent();
						intent.putExtra("data", detailData);
						setResult(2, intent);
						finish();
						postBill();
					}
				}, null).show(getFragmentManager(), "");

	}

	/**
	 * Passes the adapter's string for the tapped image on as the "data" extra of
	 * ShowDetailImgActivity.
	 */
	@Override
	public void onItemClick(int position, String data){
		Intent intent = new Intent();
		intent.setClass(this,ShowDetailImgActivity.class);
		intent.putExtra("data",data);
		startActivity(intent);
	}


	//上传云端
	private void postBill(){

		// The bill sync starts only inside the category upload's callback, whatever code that
		// callback reports; the sync's own result is ignored.
		SyncUtils.getInstance().postCate(new CallBackListener() {
			@Override
			public void CallBack(int code, Object object) {

				SyncUtils.getInstance().postCHARGE_SYNC_UP_CURRENT(new CallBackListener() {
					@Override
					public void CallBack(int code, Object object) {

					}
				});
			}
		});
	}


	//显示广告
	private void showAd(){
		TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");

		// No ad is shown when no settings are stored, when the position block is missing, or when
		// the bill-detail flag is "0".
		if(touTiaoAdShowEntity==null || touTiaoAdShowEntity.getPosition()==null || touTiaoAdShowEntity.getPosition().getBillDetail().equals("0")){

			return;
		}
		// Banner is shown to non-VIP users or when not logged in
		if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getVipInfo() != null && (Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0")) || Constants.loginSessionKey.length() <= 0){

			// Because && binds tighter than ||, an empty loginSessionKey shows the banner no
			// matter what the VIP fields hold.
			banner_container.setVisibility(View.VISIBLE);

			adMobiSDKUtils = new ADMobiSDKUtils();

			adMobiSDKUtils.loadBaner(this, banner_container);
			banner_container.setVisibility(View.VISIBLE);

			// Hides the container when the ad is closed or fails, so no empty space remains;
			// closing also removes the ad views.
			adMobiSDKUtils.setAdMobSdkListener(new ADMobiSDKUtils.ADMobSdkListener()
			{
				@Override
				public void onAdCloses(){

					banner_container.removeAllViews();
					banner_container.setVisibility(View.GONE);
				}

				@Override
				public void onADFailed(){

					banner_container.setVisibility(View.GONE);
				}
			});
		}else {
			banner_container.setVisibility(View.GONE);
		}
	}


	//释放广告
	private void releaseBannerAd(){
	}

	@Override
	protected void onDestroy(){

		super.onDestroy();
		releaseBannerAd();
	}
}
