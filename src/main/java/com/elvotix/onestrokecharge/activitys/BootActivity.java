/*
 * Runs the splash screen. On create it records which runtime permissions are still missing, reads
 * the screen size, checks whether a cached opening-ad entry is marked for display and asks the
 * server for a hot-update file list, which is handed to the download service. On every start it
 * runs the boot loader, whose callback opens the main screen and finishes this one; the isOpenMain
 * flag keeps the several paths that call openMainActivity from starting it twice. On destroy it
 * fetches fresh opening-ad data for a later launch and unbinds the download service if one was
 * bound.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.OpenAdEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.services.DownloadZipService;
import com.elvotix.onestrokecharge.utils.BootLoad;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.ImageSaveUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BootActivity extends BaseActivity {

	BootLoad bootLoad;
	TextView textView;
	
	Activity context;
	ViewGroup ll_splash;
	
	Object bootObj;
	/**
	 * Set once the main screen has been started, so later calls from the boot callback, the
	 * permission result or the ad listener do not start it again.
	 */
	boolean isOpenMain = false;
	boolean isLoadFinish;
	private OpenAdEntity openAdEntityResult;
	private int width = 0;
	private int height = 0;

	private int isShowLocalAd = 0;
	boolean isClosed = false;
	long startTime = 0;
	private int isClickMVP = 0;

	/**
	 * Checked one by one at runtime; any that are not granted end up in permissionList.
	 */
	private static final String[] permissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE
	};

	List<String> permissionList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boot);
		context = this;

		// Only fills permissionList; the actual request is made later in openHandler.
		checkAndRequestPermission();
		bootLoad = BootLoad.getInstance(context);
		textView = (TextView)findViewById(R.id.boot_day);
		ll_splash = (ViewGroup)findViewById(R.id.boot_ll_splash);

		startTime = System.currentTimeMillis();

		// width and height must be known before postAdvertisementData builds its "size" parameter
		// in onDestroy.
		getScreenDensity_ByWindowManager();
		// 判断本地是否有本地二级启动页的数据
		isPostAdData();
		// On API 23+ this does nothing until storage permission is granted, which is why
		// onRequestPermissionsResult calls it again.
		downloadZIP();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen reloads; isOpenMain keeps the main
		// screen from opening twice.
		boot();
	}
	
	void boot()
	{
		bootLoad.Boot(new CallBackListener() {
			@Override
			public void CallBack(int code, Object object) {
				bootObj = object;
				isLoadFinish = true;
				sendOpenMessage();
			}
		});
	}
	
	void sendOpenMessage()
	{
		openMainActivity("");
	}

	/**
	 * upLoadClientInfo runs on every call, even after the main screen is already open; status
	 * travels to MainActivity as the "openAlert" extra.
	 */
	void openMainActivity(final String status)
	{
		bootLoad.upLoadClientInfo();
		if (!isOpenMain)
		{
			Intent i = new Intent();
			i.setClass(context, MainActivity.class);
			i.putExtra("openAlert", status);
			startActivity(i);
			isOpenMain = true;
			finish();
		}
	}

	/**
	 * Full display size in pixels; for example, 1080 by 1920 is later sent as "1080_1920".
	 */
	public void getScreenDensity_ByWindowManager() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		width = mDisplayMetrics.widthPixels;
		height = mDisplayMetrics.heightPixels;
	}

	/**
	 * isShowLocalAd becomes 1 only when a cached entry exists and its isShow value is exactly "1".
	 */
	private void isPostAdData() {
		OpenAdEntity openAdEntity =  (OpenAdEntity) SharedPreferencesUtils.getObject(this, "openAdEntity");
		if (openAdEntity != null && openAdEntity.getIsShow().equals("1")) {
			isShowLocalAd = 1;
		}
	}
	private void postAdvertisementData() {
		// TreeMap keeps the parameters sorted by key; the response is handed to saveData.
		Map<String,String> params = new TreeMap<>();
		params.put("client", "YUJI");
		params.put("clientType", "android");
		params.put("loginSessionKey", Constants.loginSessionKey);
		params.put("size", width + "_" + height);

		MyHtttpsUtils.asyncPost30SBKNew("https://events.example/api.php?",
				"c=Ajax_Open&a=Open", params, new CallBackListener() {
					@Override
					public void CallBack(int code, Object object) {
						saveData(object);
					}
				});
	}

	/**
	 * Each wrapper layer is checked for null before the child data is parsed into an OpenAdEntity.
	 * The entity is stored twice: first with its remote image address, then, if the image was
	 * downloaded and written to a file, with that local file path. If the save fails, the cached
	 * entry keeps the remote address.
	 */
	private void saveData(Object object) {
		ApiResultData apiResultData = Tools.apiResultConvertDataMy(object);
		if (apiResultData != null) {
			if (apiResultData.getData() != null) {
				if (apiResultData.getDataChild() != null) {
					Gson gson = new Gson();
					openAdEntityResult = gson.fromJson(apiResultData.getDataChild(), OpenAdEntity.class);
					if (openAdEntityResult != null) {
						long sysTime = System.currentTimeMillis();//获取当前时间
						Date date = new Date(sysTime);  // 时间戳转换成时间
						// The stored saveTime is an eight-digit year, month and day stamp.
						java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
						String saveTime = format.format(date);
						SharedPreferencesUtils.setParam(this, "saveTime", saveTime);
						String image = openAdEntityResult.getImage();
						try {
							SharedPreferencesUtils.putObject(this, "openAdEntity", openAdEntityResult);
							// An empty image string skips the download; a null one throws, and the
							// catch below logs it.
							if (!image.equals("") && !image.isEmpty()) {
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(image);
								File file = ImageSaveUtils.saveImageToGallery(this, bitmap);
								String isSaveImage = null;
								if (file != null) {
									isSaveImage = file.toString();
								}
								if (isSaveImage != null) {
									openAdEntityResult.setImage(isSaveImage);
									SharedPreferencesUtils.putObject(this, "openAdEntity", openAdEntityResult);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Tools.sendLog(this,"error","spImg",e.toString());
						}
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1025 matches the request made in openHandler. Whatever was granted, the download is
		// retried (it checks storage permission itself) and the main screen opens with the status
		// saved from the handler message.
		if (requestCode == 1025) {
			downloadZIP();
			openMainActivity(openStatus);
		}
	}

	/**
	 * Below API 23 the request is always sent. The response is delivered to the downloadZIP
	 * handler.
	 */
	private void downloadZIP() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Map<String,String> param = new TreeMap<>();
				HttpUtils.asyncGet30SBK("Version/GetHotUpdateFile/?os=3&versionCode=1", param, downloadZIP,0);
			}
		} else {
			Map<String,String> param = new TreeMap<>();
			HttpUtils.asyncGet30SBK("Version/GetHotUpdateFile/?os=3&versionCode=1", param, downloadZIP,0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request is sent as the screen ends; its result is cached in shared preferences and
		// read by isPostAdData on a later launch.
		postAdvertisementData();

		// sc is set only when the download handler has bound the service.
		if (sc != null) {
			unbindService(sc);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermission() {

		// Clears earlier results so repeated calls do not add the same permission twice.
		if (permissionList != null && permissionList.size() > 0) {
			permissionList.clear();
		}

		// Below API 23 the list stays empty, so openHandler opens the main screen directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
				if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permission);
				}
			}
		}
	}

	/**
	 * Keeps the handler message's status so onRequestPermissionsResult can forward it after the
	 * permission dialog.
	 */
	private String openStatus = "";
	/**
	 * If permissions are missing, it requests them and leaves opening the main screen to
	 * onRequestPermissionsResult; otherwise it opens it at once.
	 */
	Handler openHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			openStatus = (String) msg.obj;
			if (!permissionList.isEmpty()) {
				// 动态申请权限
				ActivityCompat.requestPermissions(BootActivity.this, permissionList.toArray(new
						String[permissionList.size()]), 1025);
			} else {
				openMainActivity((String) msg.obj);
			}
		}
	};

	private ServiceConnection sc;
	/**
	 * Built on the looper of the thread that constructs the activity. The four fields hold values
	 * from the response's file list.
	 */
	Handler downloadZIP = new Handler(Looper.myLooper()) {

		String url;
		String type;
		String md5;
		String name;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				WebResult webResult = (WebResult) msg.obj;
				if (webResult != null && webResult.getStatusCode() == 200) {
					JsonParser jsonParser = new JsonParser();
					JsonObject result = jsonParser.parse(webResult.getResult()).getAsJsonObject();
					// The child data must be a JSON array of objects, each with type, url, md5 and
					// name keys.
					ApiResultData apiResultData = Tools.apiResultConvertData(webResult.getResult());
					if (apiResultData.getDataChild() != null) {
						Gson gson = new Gson();
						JsonArray data = apiResultData.getDataChild().getAsJsonArray();
						if (data.size() != 0) {
							// Each pass overwrites the fields, so after the loop they hold the
							// last entry's values. With two entries, only the second entry's url
							// reaches the service.
							for (int i = 0; i < data.size(); i++) {
								JsonObject job = data.get(i).getAsJsonObject();
								type = job.get("type").getAsString();
								url = job.get("url").getAsString();
								md5 = job.get("md5").getAsString();
								name = job.get("name").getAsString();
							}
							// Once connected, it fetches the service through its binder and
							// installs a progress listener that ignores updates.
							sc = new ServiceConnection() {
								@Override
								public void onServiceConnected(ComponentName name, IBinder service) {
									DownloadZipService.Binder binder = (DownloadZipService.Binder) service;
									DownloadZipService downloadService = binder.getService();
									downloadService.setUpdateProgressListner(new CallBackListener() {
										@Override
										public void CallBack(int code, Object object) {
										}
									});
								}

								@Override
								public void onServiceDisconnected(ComponentName name) {

								}
							};
							Intent downloadIntent = new Intent(context, DownloadZipService.class);
							downloadIntent.putExtra("zipurl", url);
							if (sc != null) {
								// BIND_AUTO_CREATE creates the service if it is not running; it
								// receives the address through the "zipurl" extra.
								context.bindService(downloadIntent, sc, BIND_AUTO_CREATE);
							}
						}
					}
				}
			} catch (Exception e) {
				// A missing key or a malformed body lands here and is only printed.
				e.printStackTrace();
			}
		}

	};

	ADMobiSDKUtils adMobiSDKUtils = new ADMobiSDKUtils();
	/**
	 * Skip, close and error all lead to the main screen; a click does nothing. The ad is rendered
	 * into ll_splash.
	 */
	void loadAd() {
		adMobiSDKUtils.setSplashAdListener(new ADMobiSDKUtils.SplashAdListener() {
			@Override
			public void adSkip() {
				sendOpenMessage();
			}

			@Override
			public void closeAd() {
				sendOpenMessage();

			}

			@Override
			public void error() {
				sendOpenMessage();
			}

			@Override
			public void onClick() {

			}
		});
		adMobiSDKUtils.loadSplash(this, ll_splash, null);
	}
}
