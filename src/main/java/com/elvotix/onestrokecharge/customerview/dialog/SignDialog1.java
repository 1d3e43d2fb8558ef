/*
 * Shows a check-in reward popup with the coins earned, a tip and an optional watch-video button,
 * and runs a rewarded video whose completion claims extra coins. Settings come through getInstance
 * and are kept both in fields and in the arguments bundle. onCreateDialog restores them if needed,
 * builds the window and starts an ad load. Ad callbacks then move the flow on: show and load
 * events hide the loading spinner, and reward events post a coin request and bump a local play
 * counter. Close events dismiss the popup and notify the listener, and failure events go into
 * adError so refreshAd can retry or give up. The coin reply arrives on a main-thread handler that
 * toasts the amount.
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
import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 签到成功弹框
 */
@TargetApi(Build.VERSION_CODES.M)
public class SignDialog1 extends DialogFragment implements View.OnClickListener, RuiShiVideo.RuiShiVideoListener, ADMobiSDKUtils.ADMobSDKVideoListener {

    private ImageView img_close;
    private TextView txt_tips;
    private TextView txt_watch_videos;
    private TextView txt_coin;
    private LoadingDialog loadingDialog;
    private Dialog dialog;
    public static String TAG = SignDialog1.class.getSimpleName();
    //金币数
    private String signCoinNum;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Ad sources in order, as numeric strings; refreshAd compares its size with adError and parses
     * each entry as an int, so entries must be integers such as "1" or "2".
     */
    private List<String> videoSdkShowOder;
    //按钮文字
    private String btnStr;
    //提示语
    private String tips;
    private ADMobiSDKUtils adMobiSDKUtils;
    /**
     * Only the exact string "0" hides the watch-video button. A null value also tells
     * onCreateDialog that the fields were not filled on this instance.
     */
    private String isShowVideobtn;
    /**
     * Called on a tap on the close icon, on ad close, on reward completion, and after every ad
     * source has failed.
     */
    public interface OnClickDismissListener {
        public void OnClickDismiss();
    }
    /**
     * Ad failure kinds seen so far: 1 for a video error, 2 for a play or request failure. Because
     * it is a set, a repeated failure of the same kind does not grow it, so its size counts
     * distinct failed kinds for the check in refreshAd.
     */
    private Set<Integer> adError = new ArraySet<Integer>();
    /**
     * Values go into fields and are also copied into the arguments bundle, so a fragment rebuilt
     * by the system reads them back in onCreateDialog.
     */
    public static SignDialog1 getInstance(String coinNum, List<String> videoSdkShowOder, String tips,String btnStr,String isShowVideobtn) {
        SignDialog1 signDialog1 = new SignDialog1();
        signDialog1.signCoinNum = coinNum;
        signDialog1.videoSdkShowOder = videoSdkShowOder;
        signDialog1.tips = tips;
        signDialog1.btnStr = btnStr;
        signDialog1.adError.clear();
        signDialog1.isShowVideobtn = isShowVideobtn;
        Bundle args = new Bundle();
        args.putString("signCoinNum", coinNum);
        // Copied into an ArrayList because the bundle stores string lists only in that type; a
        // null list stays null.
        args.putStringArrayList("videoSdkShowOder", videoSdkShowOder == null ? null : new ArrayList<String>(videoSdkShowOder));
        args.putString("tips", tips);
        args.putString("btnStr", btnStr);
        args.putString("isShowVideobtn", isShowVideobtn);
        signDialog1.setArguments(args);
        return signDialog1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A fragment rebuilt by the system through the no-argument constructor has empty fields,
        // so they are read back from the bundle; an instance filled by getInstance skips this.
        if (isShowVideobtn == null && args != null) {
            signCoinNum = args.getString("signCoinNum");
            videoSdkShowOder = args.getStringArrayList("videoSdkShowOder");
            tips = args.getString("tips");
            btnStr = args.getString("btnStr");
            isShowVideobtn = args.getString("isShowVideobtn");
        }
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign1);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        // A fully transparent background lets the layout draw its own shape in place of the
        // default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dims the screen behind the popup partway, on the 0 to 1 scale.
        dialog.getWindow().setDimAmount(0.4f);
        dialogWindow.setAttributes(lp);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        txt_tips = (TextView) dialog.findViewById(R.id.txt_tips);
        txt_coin = (TextView) dialog.findViewById(R.id.txt_coin);
        txt_coin.setText("+" + signCoinNum);
        txt_watch_videos = (TextView) dialog.findViewById(R.id.txt_watch_videos);
        if(isShowVideobtn.equals("0")){
          txt_watch_videos.setVisibility(View.GONE);
        }else{
            txt_watch_videos.setVisibility(View.VISIBLE);
        }
        txt_watch_videos.setText(btnStr);
        txt_watch_videos.setOnClickListener(SignDialog1.this);
        txt_tips.setText(tips);
        img_close.setOnClickListener(this);
        // Each dialog gets its own ad helper, and a load starts as soon as the dialog is built;
        // each tap on the button starts another.
        adMobiSDKUtils = new ADMobiSDKUtils();
        adMobiSDKUtils.loadVideo(getActivity());
        adMobiSDKUtils.setAdMobSDKVideoListener(SignDialog1.this);
        // Created here but shown only when the watch-video button is tapped.
        loadingDialog = new LoadingDialog(getActivity());
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // The listener is told first, then the popup is dismissed.
                if (onClickDismissListener != null) {
                    onClickDismissListener.OnClickDismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.txt_watch_videos:
                // The spinner stays up until onAdShow or onLoadVideo hides it, or until refreshAd
                // gives up.
                if (loadingDialog != null) {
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

    private OnClickDismissListener onClickDismissListener;

    public void setOnClickDismissListener(OnClickDismissListener listener) {
        onClickDismissListener = listener;
    }

    @Override
    public void onAdClose() {
        if (onClickDismissListener != null) {
            onClickDismissListener.OnClickDismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADReceiv() {
    }

    @Override
    public void onVideoComplete() {
        // Claims the coins, counts the play locally and tells the listener; the popup itself stays
        // open until a close callback dismisses it.
        addCoin();
        VideoShowNum();
        if (onClickDismissListener != null) {
            onClickDismissListener.OnClickDismiss();
        }
    }

    @Override
    public void onVideoError() {
        // Kind 1 is recorded before refreshAd so that its size check includes this failure.
        adError.add(1);
        refreshAd();
    }

    @Override
    public void onAdShow() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoPlayFailed(String rewardVideoAdId, int code, String msg) {
       // Play failures share kind 2 with request failures, so together they count as one failed
       // kind.
       adError.add(2);
       refreshAd();
    }

    @Override
    public void onVideoClosed() {
        if (onClickDismissListener != null) {
            onClickDismissListener.OnClickDismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestFailed() {
        adError.add(2);
        refreshAd();
    }

    @Override
    public void onVideoFinish() {
        addCoin();
        VideoShowNum();
        if (onClickDismissListener != null) {
            onClickDismissListener.OnClickDismiss();
        }
    }

    @Override
    public void onLoadVideo() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 视频播放记录
     */
    private void VideoShowNum(){
        // The counter is saved before the date is parsed, so a date that is not a plain integer
        // still leaves the increment stored and only skips the time stamp.
        try{
            int sdkVideoPlayNum = SharePrefUtil.getInt(App.getContext(),"sdkVideoPlayNum",0);
            sdkVideoPlayNum+=1;
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayNum",sdkVideoPlayNum);
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayTime",Integer.parseInt(DateUtils.getSysDate()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Bound to the main looper, so the coin toast runs on the UI thread; message code 1 matches
     * the 0x01 that addCoin passes with the request.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        WebResult webResults = (WebResult) msg.obj;
                        // Only an HTTP 200 reply is read; any other status shows nothing.
                        if (webResults != null && webResults.getStatusCode() == 200) {

                            ApiResultData resultDatas = Tools.apiResultConvertData(webResults.getResponseString());
                            Gson gson = new Gson();
                            // Expects the response data to hold a numeric coin field. A reply
                            // without data or without the field counts as zero coins.
                            int coin = resultDatas.getDataAsJsonObject() != null && resultDatas.getDataAsJsonObject().get("coin") != null ? resultDatas.getDataAsJsonObject().get("coin").getAsInt() : 0;
                            // A zero award shows no toast.
                            if (coin != 0) {
                                CommandUtils.CenterToast(App.getContext(), "获得" + coin + "金币");
                            }
                        }
                    }
                    break;
            }
        }
    };
    /*** 加金币 **/
    private void addCoin() {
        // A TreeMap keeps the parameters in key order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        // This popup sends isDouble as 1.
        params.put("isDouble", "1");
        MyHtttpsUtils.asyncPost30SBKNew("https://api.app.example/", "V1_Task_Test/VideoCoin",
                params, this.handler, 0x01);
    }

    private void refreshAd() {
        // After the popup is gone or hidden, further ad failures do nothing.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // Gives up once every listed source has failed: with order ["1","2"], a video error leaves
        // adError at size 1 and a reload follows. A later request failure brings it to 2, equal to
        // the list size, so the spinner and popup close and the listener is told.
        if (adError.size() == videoSdkShowOder.size()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            if (onClickDismissListener != null) {
                onClickDismissListener.OnClickDismiss();
            }
        } else {
            adMobiSDKUtils.loadVideo(getActivity());
            List<String> forList = new ArrayList<>();
            // Keeps, in order, the entries whose number is not yet in adError; with ["1","2"] and
            // adError {1} the result is ["2"].
            for (int i = 0; i < videoSdkShowOder.size(); i++) {
                if (!adError.contains(Integer.parseInt(videoSdkShowOder.get(i).toString()))) {
                    forList.add(videoSdkShowOder.get(i).toString());
                }
            }
        }
    }
}
