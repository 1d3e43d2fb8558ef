/*
 * Shows a second check-in success popup with a tip and a watch-video button, and runs a rewarded
 * video whose reward claims coins. getInstance fills fields directly, onCreateDialog builds the
 * window and starts an ad load, and a tap shows a spinner and loads again. Ad callbacks hide the
 * spinner, post the coin request and bump a local play counter on reward, and dismiss the popup
 * and notify the listener on close. They also retry at most once per failure kind recorded in
 * adError. The reply to the coin request is handled on a main-thread handler that toasts the
 * amount.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.ad.RuiShiVideo;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 签到成功的弹框
 */
@TargetApi(Build.VERSION_CODES.M)
public class SignDialog2 extends DialogFragment implements View.OnClickListener, RuiShiVideo.RuiShiVideoListener, ADMobiSDKUtils.ADMobSDKVideoListener {

    private ImageView img_close;
    private TextView txt_tips;
    private TextView txt_watch_videos;
    private LoadingDialog loadingDialog;
    private Dialog dialog;
    public static String TAG = SignDialog2.class.getSimpleName();
    /**
     * The empty-string defaults remain only when the fragment is created without getInstance,
     * since no arguments bundle is kept.
     */
    private String btnStr = "";
    private TTRewardVideoAd mttRewardVideoAd;
    private List<String> videoSdkShowOder;
    private ADMobiSDKUtils adMobiSDKUtils;

    //提示语
    private String tips = "";
    /**
     * Fired on ad close, on video close and when the reward video finishes; a tap on the close
     * icon dismisses the popup without it.
     */
    public interface SignDialogDismissListener {
        void SignDialogDismiss();
    }

    private SignDialogDismissListener signDialogDismissListener;
    /**
     * Failure kinds seen: 1 for a video error, 2 for a play or request failure. Set.add returns
     * false for a kind already present, which the failure callbacks use to reload only once per
     * kind.
     */
    private Set<Integer> adError = new ArraySet<Integer>();
    /**
     * No arguments bundle is set, so these values live only in the fields of this instance.
     */
    public static SignDialog2 getInstance(String tips ,String btnStr ,List<String> videoSdkShowOder) {
        SignDialog2 signDialog2 = new SignDialog2();
        signDialog2.videoSdkShowOder = videoSdkShowOder;
        signDialog2.btnStr = btnStr;
        signDialog2.adError.clear();
        signDialog2.tips = tips;
        return signDialog2;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign2);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        // A fully transparent background lets the layout draw its own shape in place of the
        // default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setDimAmount(0.4f);
        dialogWindow.setAttributes(lp);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        txt_tips = (TextView) dialog.findViewById(R.id.txt_tips);
        txt_tips.setText(tips);
        txt_watch_videos = (TextView) dialog.findViewById(R.id.txt_watch_videos);
        txt_watch_videos.setOnClickListener(SignDialog2.this);
        img_close.setOnClickListener(this);
        txt_watch_videos.setText(btnStr);
        adMobiSDKUtils = new ADMobiSDKUtils();
        // A load starts as soon as the dialog is built, and the listener is attached right after.
        adMobiSDKUtils.loadVideo(getActivity());
        adMobiSDKUtils.setAdMobSDKVideoListener(SignDialog2.this);
        loadingDialog = new LoadingDialog(getActivity());
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // The icon closes the popup without calling signDialogDismissListener.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.txt_watch_videos:
                // The spinner stays up until a show, load, cache or repeated-failure callback
                // hides it.
                if(loadingDialog!=null){
                    loadingDialog.show();
                }
                watchVideos();
                break;
        }
    }

    /**
     * 观看视频
     */
    private void watchVideos() {
        adMobiSDKUtils.loadVideo(getActivity());
    }

    /**
     * Reloads on every call; callers reload only on the first failure of each kind in adError.
     */
    private void refreshAd() {
        adMobiSDKUtils.loadVideo(getActivity());
    }

    @Override
    public void onAdClose() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (signDialogDismissListener != null) {
            signDialogDismissListener.SignDialogDismiss();
        }
    }

    @Override
    public void onADReceiv() {
    }

    @Override
    public void onVideoComplete() {
        // Claims coins and counts the play but leaves the popup and the listener alone;
        // onVideoFinish does the same and also notifies the listener.
        addCoin();
        VideoShowNum();
    }

    @Override
    public void onVideoError() {
        // The first video error triggers a reload; a repeat only hides the spinner, so the user is
        // not left waiting.
        if (adError.add(1)) {
            refreshAd();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoCached() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAdShow() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoPlayFailed(String rewardVideoAdId , int code , String msg) {
        // Marks kind 2 without reloading, so a later onRequestFailed finds kind 2 already present
        // and only hides the spinner.
        adError.add(2);
    }

    @Override
    public void onVideoClosed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (signDialogDismissListener != null) {
            signDialogDismissListener.SignDialogDismiss();
        }
    }

    @Override
    public void onRequestFailed() {
        if (adError.add(2)) {
            refreshAd();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoFinish() {
        addCoin();
        VideoShowNum();
        if (signDialogDismissListener != null) {
            signDialogDismissListener.SignDialogDismiss();
        }
    }

    @Override
    public void onLoadVideo() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    public void setSignDialogDismissListener(SignDialogDismissListener signDialogDismissListener) {
        this.signDialogDismissListener = signDialogDismissListener;
    }

    /**
     * 视频播放记录
     */
    private void VideoShowNum(){
        try{
            int sdkVideoPlayNum = SharePrefUtil.getInt(App.getContext(),"sdkVideoPlayNum",0);
            sdkVideoPlayNum+=1;
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayNum",sdkVideoPlayNum);
            // The counter is saved before the date is parsed, so a date that is not a plain
            // integer still keeps the increment and only skips the time stamp.
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayTime",Integer.parseInt(DateUtils.getSysDate()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Bound to the main looper so the toast runs on the UI thread; code 1 matches the 0x01 passed
     * by addCoin.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The whole parse is wrapped, so a reply without a data object or with a
                    // non-numeric coin is logged instead of thrown on the main thread.
                    try {
                        if (msg.obj != null && msg.obj instanceof WebResult) {
                            WebResult webResults = (WebResult) msg.obj;
                            if (webResults != null && webResults.getStatusCode() == 200) {
                                ApiResultData resultDatas = Tools.apiResultConvertData(webResults.getResponseString());
                                // A missing coin field or a zero award shows no toast.
                                if (resultDatas.getDataAsJsonObject().get("coin") != null) {
                                    int coin = resultDatas.getDataAsJsonObject().get("coin").getAsInt();
                                    if (coin != 0) {
                                        CommandUtils.CenterToast(App.getContext(), "获得" + coin + "金币");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /*** 加金币 **/
    private void addCoin() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        // This popup sends isDouble as 0, where SignDialog1 sends 1.
        params.put("isDouble", "0");
        MyHtttpsUtils.asyncPost30SBKNew("https://api.app.example/", "V1_Task_Test/VideoCoin",
                params, this.handler, 0x01);
    }

}
