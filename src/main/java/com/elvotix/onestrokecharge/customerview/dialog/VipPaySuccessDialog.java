/*
 * Shows a membership purchase success popup whose texts and picture depend on the plan type held
 * in Constants. onCreateDialog builds the window through the shared dialog helper. It fills the
 * views from the all-year or half-year entry of Constants.paySuccessData, or from fixed
 * single-month texts. It wires the button to report back through the callback given to getInstance
 * before dismissing.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Utils;

public class VipPaySuccessDialog extends DialogFragment {

    private Dialog dialog;
    private TextView txt_must;
    /**
     * Set only by getInstance; if the system rebuilds the fragment this is null, and the button
     * then only dismisses.
     */
    private CallBackListener callBackListene;
    private FrameLayout layout_bg;
    private TextView txt_dis_3;
    private TextView txt_tips;
    private ImageView img;

    public static VipPaySuccessDialog getInstance(CallBackListener callbacklistener) {
        VipPaySuccessDialog vipPaySuccessDialog = new VipPaySuccessDialog();
        vipPaySuccessDialog.callBackListene = callbacklistener;
        return vipPaySuccessDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any failure while building or filling is logged, and the dialog built so far is
        // returned, which is null if the helper call itself threw.
        try {
            dialog = Utils.onCreateDialog(getActivity(), R.layout.dialog_vip_pay_success,
                    false, Gravity.TOP, 0.4f, Tools.dip2px(getActivity(), 179));

            txt_must = (TextView) dialog.findViewById(R.id.txt_must);
            txt_dis_3 = (TextView) dialog.findViewById(R.id.txt_dis_3);
            txt_tips = (TextView) dialog.findViewById(R.id.txt_tips);
            layout_bg = (FrameLayout) dialog.findViewById(R.id.layout_bg);
            img = (ImageView) dialog.findViewById(R.id.img);

            // Plan 1 reads the all-year entry; plan 3 uses fixed texts, loads no picture and
            // enlarges the background; every other value falls back to the half-year entry.
            if (Constants.mealType == 1) {
                txt_tips.setText(Constants.paySuccessData.getAll_year().getTips());
                txt_must.setText(Constants.paySuccessData.getAll_year().getBtn());
                txt_dis_3.setText(Constants.paySuccessData.getAll_year().getTitle());
                GlideApp.with(getActivity())
                        .load(Constants.paySuccessData.getAll_year().getPic())
                        .placeholder(R.drawable.ic_default_image).into(img);

            } else if (Constants.mealType == 3) {
                txt_must.setText("立即体验");
                txt_dis_3.setText("成功开通单月会员");
                txt_tips.setText("您已经开通，快去体验您的新特权吧！\n有效期30天");
                // Only the single-month plan recolors the tip text.
                txt_tips.setTextColor(getResources().getColor(R.color.myfont_black3));
                setLayoup();

            } else {
                txt_tips.setText(Constants.paySuccessData.getHalf_year().getTips());
                txt_must.setText(Constants.paySuccessData.getHalf_year().getBtn());
                txt_dis_3.setText(Constants.paySuccessData.getHalf_year().getTitle());
                GlideApp.with(getActivity())
                        .load(Constants.paySuccessData.getHalf_year().getPic())
                        .placeholder(R.drawable.ic_default_image).into(img);
            }

            txt_must.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets code 0 and no data before the popup closes.
                    if (callBackListene != null) {
                        callBackListene.CallBack(0, null);
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 单月会员设置高度
     */
    private void setLayoup() {
        // Needs layout_bg already looked up, so it runs only after the view lookups; it sets a
        // height of 279dp and the full width of the parent.
        ViewGroup.LayoutParams parame = layout_bg.getLayoutParams();
        parame.height = Tools.dip2px(getActivity(), 279);
        parame.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_bg.setLayoutParams(parame);
    }
}
