package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
  金币奖励提示对话框
 */

public class GoldCoinsDialog extends DialogFragment implements View.OnClickListener {
    private TextView txt_I_know, txt_commit, txt_tips, txt_coin;
    private ImageView img_close, img_ming_ad;
    private int coin;
    private String commitStr;
    private String jumpUrl;
    private String isSdk;
    private String img;
    private String tips;
    private Dialog dialog;
    /**
     * Only its initial value 1 is set in this class, so the commit branch in onClick opens jumpUrl
     * just for isSdk "0" or "3".
     */
    private int onAdFailed = 1;
    private GoldCoinsDialogDismissListener goldCoinsDialogDismissListener;
    private RelativeLayout ad_rllayout;
    private View view_lines;
    private int page;

    /**
     * isSdk chooses the layout: "1" or "2" ask for the ad container, "0" or "3" for the image
     * banner. The same values also go into the arguments so they outlive this instance.
     */
    public static GoldCoinsDialog getInstance(String isSdk, String commitStr, String jumpUrl, String img, String tips, int coin, int page) {
        GoldCoinsDialog goldCoinsDialog = new GoldCoinsDialog();
        goldCoinsDialog.isSdk = isSdk;
        goldCoinsDialog.commitStr = commitStr;
        goldCoinsDialog.jumpUrl = jumpUrl;
        goldCoinsDialog.img = img;
        goldCoinsDialog.tips = tips;
        goldCoinsDialog.coin = coin;
        goldCoinsDialog.page = page;
        Bundle args = new Bundle();
        args.putString("isSdk", isSdk);
        args.putString("commitStr", commitStr);
        args.putString("jumpUrl", jumpUrl);
        args.putString("img", img);
        args.putString("tips", tips);
        args.putInt("coin", coin);
        args.putInt("page", page);
        goldCoinsDialog.setArguments(args);
        return goldCoinsDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle values overwrite the fields set by getInstance; after a system restore the fields
        // start empty and only the Bundle still holds the values.
        Bundle args = getArguments();
        if (args != null) {
            isSdk = args.getString("isSdk");
            commitStr = args.getString("commitStr");
            jumpUrl = args.getString("jumpUrl");
            img = args.getString("img");
            tips = args.getString("tips");
            coin = args.getInt("coin");
            page = args.getInt("page");
        }
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gold_coins);
        // Only outside taps are ignored; the dialog stays cancelable with the back key.
        dialog.setCanceledOnTouchOutside(false);
        //透明背景
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // WRAP_CONTENT in both directions lets the layout's own size decide the window size.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 0.4 on the 0 (no dimming) to 1 (fully dark) scale darkens the activity behind the popup.
        dialog.getWindow().setDimAmount(0.4f);
        window.setAttributes(layoutParams);
        txt_I_know = (TextView) dialog.findViewById(R.id.txt_I_know);
        img_ming_ad = (ImageView) dialog.findViewById(R.id.img_ming_ad);
        ad_rllayout = (RelativeLayout) dialog.findViewById(R.id.ad_rllayout);
        txt_commit = (TextView) dialog.findViewById(R.id.txt_commit);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        view_lines = dialog.findViewById(R.id.view_lines);
        txt_tips = (TextView) dialog.findViewById(R.id.txt_tips);
        txt_coin = (TextView) dialog.findViewById(R.id.txt_coin);
        txt_tips.setText(tips);
        // For coin 50 the text reads "+50金币".
        txt_coin.setText("+" + coin + "金币");
        TouTiaoAdShowEntity touTiaoAdShowEntity = null;
        // Codes "1" and "2" first assume the ad container and hide the banner and commit button;
        // the saved "AdInfor" entity then decides whether to switch back. Any isSdk other than "0"
        // to "3" skips both branches and keeps the visibilities from the layout file.
        if (isSdk.equals("1") || isSdk.equals("2")) {
            view_lines.setVisibility(View.GONE);
            txt_commit.setVisibility(View.GONE);
            ad_rllayout.setVisibility(View.VISIBLE);
            img_ming_ad.setVisibility(View.GONE);
            touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(getActivity(), "AdInfor");
            // 广告未开启时显示图片广告
            if (touTiaoAdShowEntity == null || !touTiaoAdShowEntity.getToutiaoAdShow().equals("1")) {
                view_lines.setVisibility(View.VISIBLE);
                txt_commit.setVisibility(View.VISIBLE);
                img_ming_ad.setVisibility(View.VISIBLE);
                ad_rllayout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(img, img_ming_ad);
            }
        } else if (isSdk.equals("3") || isSdk.equals("0")) {
            view_lines.setVisibility(View.VISIBLE);
            txt_commit.setVisibility(View.VISIBLE);
            img_ming_ad.setVisibility(View.VISIBLE);
            ad_rllayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(img, img_ming_ad);
        }
        // Tapping the banner notifies the listener first, then opens jumpUrl, then dismisses, so
        // the listener runs before the link handler.
        img_ming_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goldCoinsDialogDismissListener != null) {
                    goldCoinsDialogDismissListener.DialogDismiss();
                }
                CommandUtils.getJumpUrl(getActivity(), jumpUrl);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        txt_commit.setText(commitStr);
        txt_commit.setOnClickListener(this);
        txt_I_know.setOnClickListener(this);
        img_close.setOnClickListener(this);
        return dialog;
    }

    /**
     * Runs when the fragment is torn down, including after a click path has already dismissed it,
     * so a listener can receive DialogDismiss twice for one showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (goldCoinsDialogDismissListener != null) {
            goldCoinsDialogDismissListener.DialogDismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                // The link opens only for banner codes "0" and "3" or when onAdFailed is 0; for ad
                // codes the button just closes.
                if (isSdk.equals("0") || isSdk.equals("3") || onAdFailed == 0) {
                    CommandUtils.getJumpUrl(getActivity(), jumpUrl);
                }
                if (goldCoinsDialogDismissListener != null) {
                    goldCoinsDialogDismissListener.DialogDismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.txt_I_know:
                if (goldCoinsDialogDismissListener != null) {
                    goldCoinsDialogDismissListener.DialogDismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.img_close:
                if (goldCoinsDialogDismissListener != null) {
                    goldCoinsDialogDismissListener.DialogDismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Set after getInstance and before the dialog closes; with no listener the click paths still
     * dismiss.
     */
    public void setGoldCoinsDialogDismissListener(GoldCoinsDialogDismissListener goldCoinsDialogDismissListener) {
        this.goldCoinsDialogDismissListener = goldCoinsDialogDismissListener;
    }

    public interface GoldCoinsDialogDismissListener {
        void DialogDismiss();
    }
}
