/*
 * Shows a share dialog at the bottom of the screen with two share targets and a cancel text; a
 * close-shop row also exists but is hidden on creation. Clicking a target reports that target's
 * code to the callback with null data and then dismisses, while cancel dismisses without a
 * callback. getInstance keeps the newest instance in a static field, and onDestroy clears that
 * field only when it still points to the dialog being destroyed.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Utils;

/**
 * 分享dialog
 *
 */

public class ShopTitileDialog extends DialogFragment implements
        View.OnClickListener{

    private LinearLayout layout_weixin_friends;
    private LinearLayout layout_weixin_quan;
    private LinearLayout layout_close;
    private TextView txt_cancle;
    private Dialog dialog;
    /**
     * Set to the newest instance on every getInstance call.
     */
    private static ShopTitileDialog shareDialog;
    private CallBackListener callBackListener;

    public final static int WEIXIN_FRIENDS_LIST = 1;// 微信好友列表
    public final static int WEIXIN_FRIENDS_ROUND = 2;  //朋友圈
    public final static int CLOASE_SHOP = 3;

    public static ShopTitileDialog getInstance(CallBackListener callBackListener){
        shareDialog = new ShopTitileDialog();
        shareDialog.callBackListener = callBackListener;
        return shareDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this check, an older dialog destroyed after a newer one was made would clear the
        // reference to the newer one.
        if (shareDialog == this) {
            shareDialog = null;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = Utils.onCreateDialog(getActivity(), R.layout.dialog_shop_title_more, true, Gravity.BOTTOM, 0.4f, -200);

        layout_weixin_friends = (LinearLayout) dialog.findViewById(R.id.layout_weixin_friends);
        layout_weixin_quan = (LinearLayout) dialog.findViewById(R.id.layout_weixin_quan);
        layout_close = (LinearLayout) dialog.findViewById(R.id.layout_close);

        // Hidden right after lookup, although its click listener is still attached below.
        layout_close.setVisibility(View.GONE);
        txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        layout_weixin_friends.setOnClickListener(this);
        layout_weixin_quan.setOnClickListener(this);
        layout_close.setOnClickListener(this);
        txt_cancle.setOnClickListener(this);

        return dialog;
    }


    @Override
    public void onClick(View view) {
        // Each branch that calls back does so before dismissing, so the listener runs while the
        // dialog is still showing.
        switch (view.getId()){
            case R.id.layout_close:
                callBack(CLOASE_SHOP);
                dismissDilaog();
                break;
            case R.id.txt_cancle:
                dismissDilaog();
                break;

            case R.id.layout_weixin_friends:
                callBack(WEIXIN_FRIENDS_LIST);
                dismissDilaog();
                break;

            case R.id.layout_weixin_quan:
                callBack(WEIXIN_FRIENDS_ROUND);
                dismissDilaog();
                break;

        }
    }

    private void dismissDilaog() {
        // Null until onCreateDialog has run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * pos is one of the three public codes; the data argument is always null.
     */
    private void callBack(int pos){
        if(callBackListener!=null){
            callBackListener.CallBack(pos, null);
        }
    }

}
