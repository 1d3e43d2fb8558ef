/*
 * Shows an update prompt with a title, text, app size and a button. The first tap binds
 * UpdateService with the download address, and the service then reports download progress back
 * into the dialog. Once connected, a CallBackListener is registered on the service, and each
 * progress integer updates the button text and the SeekBar. serviceConnection both blocks a second
 * bind and lets onDestroy unbind. setIsCancel decides whether the user may back out, and every
 * dismiss or cancel writes an "updateCancel" value to shared preferences.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.services.UpdateService;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.Tools;

public class ForcedApdaterDialog extends DialogFragment {

	/**
	 * The field is static, so all instances share one Dialog reference. The newest onCreateDialog
	 * overwrites it, and onDestroy of any instance dismisses whatever it holds at that moment.
	 */
	private static Dialog dialog;

	private String downloadUrl;
	private String tipsTitle;
	private String tipsConten;
	private String btnStr;
	private String appSize;

	private TextView txt_tipsTitle;
	private TextView txt_tips_content;
	private TextView txt_commit;

	private SeekBar seekbarProgress;

	private boolean cancel=false;

	private TextView txt_appSize;

	private ServiceConnection serviceConnection;

	public static ForcedApdaterDialog getInstance(String tipsTitle,String tipsConten,String btnStr,String appSize,String downloadUrl) {
		ForcedApdaterDialog forcedApdaterDialog = new ForcedApdaterDialog();
		forcedApdaterDialog.downloadUrl=downloadUrl;
		forcedApdaterDialog.tipsTitle=tipsTitle;
		forcedApdaterDialog.tipsConten=tipsConten;
		forcedApdaterDialog.btnStr=btnStr;
		forcedApdaterDialog.appSize=appSize;
		return forcedApdaterDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// An exception while building the view is printed and swallowed, and the method still
		// returns the dialog field, which may then be only partly set up.
		try {
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_forced_updater);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //替换背景，不然没有圆角
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			dialog.getWindow().setDimAmount(0.4f);
			dialogWindow.setAttributes(lp);

			txt_appSize=(TextView)dialog.findViewById(R.id.txt_appSize);
			if(txt_appSize.equals("")){
				txt_appSize.setText("");
			}else{
				txt_appSize.setText(appSize);
			}

			txt_tipsTitle=(TextView)dialog.findViewById(R.id.txt_tipsTitle);
			// A null title, content or button text is treated as empty.
			if(tipsTitle == null || tipsTitle.equals("")){
				txt_tipsTitle.setText("");
			}else{
				txt_tipsTitle.setText(tipsTitle);
			}

			txt_tips_content=(TextView)dialog.findViewById(R.id.txt_tips_content);
			if(tipsConten == null || tipsConten.equals("")){
				txt_tips_content.setText("");
			}else{
				txt_tips_content.setText(tipsConten);
			}

			txt_commit=(TextView)dialog.findViewById(R.id.txt_commit);

			// A missing button label falls back to the default confirm text.
			if(btnStr == null || btnStr.equals("")){
				txt_commit.setText("确定");
			}else{
				txt_commit.setText(btnStr);
			}

			//进度
			seekbarProgress=(SeekBar)dialog.findViewById(R.id.seekbarProgress);

			txt_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A non-null serviceConnection means a bind has already been requested, so
					// later taps return here. The service is bound at most once until onDestroy
					// clears the field.
					if (serviceConnection != null) {
						return;
					}
					Tools.playSound(R.raw.click);
					txt_commit.setText("准备中...");
					ServiceConnection sc = new ServiceConnection() {
						@Override
						public void onServiceConnected(
								ComponentName componentName, IBinder iBinder) {
							// Progress can only flow after the connection comes up; the listener
							// is registered on the service instance that the binder returns.
							UpdateService.Binder binder = (UpdateService.Binder) iBinder;
							binder.getService().setUpdateProgressListner(
									new CallBackListener() {

										@Override
										public void CallBack(int code, Object object) {
											try{
												// The object must be an Integer; anything else
												// throws a ClassCastException, which the catch
												// prints, leaving the text and bar unchanged. For
												// example, 42 shows the updating label with the bar
												// at 42, and 100 or more shows the finished label.
												int progress_int=(Integer)object;

												if(progress_int<100){
													txt_commit.setText("更新中...");
												}else{
													txt_commit.setText("下载完成");
												}

												seekbarProgress.setProgress(progress_int);
											}catch (Exception e){
												e.printStackTrace();
											}
										}
									});
						}

						@Override
						public void onServiceDisconnected(
								ComponentName componentName) {

						}
					};

					// The download address reaches the service as the apkUrl extra, and
					// BIND_AUTO_CREATE starts the service if it is not already running.
					Intent intent = new Intent(getActivity(), UpdateService.class);
					intent.putExtra("apkUrl", downloadUrl);
					// The field is set before bindService so the guard above works even for a tap
					// made before the connection arrives.
					serviceConnection = sc;
					getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

		return dialog;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//防止内存泄漏
		if (dialog != null)
			dialog.dismiss();
		// Unbinding needs the activity that bound the service, so it is skipped once the fragment
		// is detached. Clearing the field afterwards keeps a second pass from unbinding again.
		if (serviceConnection != null && getActivity() != null) {
			getActivity().unbindService(serviceConnection);
			serviceConnection = null;
		}
	}

	/**
	 * With false, the DialogFragment ignores back presses and outside touches, so the prompt stays
	 * until it is closed in code.
	 */
	public void setIsCancel(boolean cancel){
		this.cancel=cancel;
		if(cancel){
			setCancelable(true);
		}else{
			setCancelable(false);
		}
	}

	/**
	 * onDismiss and onCancel store the same value under the same key. A cancel is also followed by
	 * a dismiss, so on that path the value is written twice.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		cancel=true;
		SharePrefUtil.saveString(getActivity(), "updateCancel", "updateCancel");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		cancel=true;
		SharePrefUtil.saveString(getActivity(), "updateCancel", "updateCancel");
	}



}
