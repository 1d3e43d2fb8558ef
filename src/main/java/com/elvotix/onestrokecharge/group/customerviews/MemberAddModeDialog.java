/*
 * Offers ways to add a member to the given circle in a centred dialog. The dummy row is hidden
 * right after inflation, so the visible choices are the wx row and cancel. callBack routes a pick
 * by type and then dismisses the dialog. getInstance keeps cd, the starting activity and requestId
 * in fields for use when a row is tapped.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.activitys.GroupDummyActivity;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.utils.Tools;

public class MemberAddModeDialog extends DialogFragment {

    public static MemberAddModeDialog getInstance(CircleData cd, Activity activity, int requestId) {
        MemberAddModeDialog instance = new MemberAddModeDialog();
        instance.cd = cd;
        instance.activity = activity;
        instance.requestId = requestId;
        return instance;
    }

    LinearLayout llWX;
    LinearLayout lldummy;

    Activity activity;
    int requestId;

    CircleData cd;
    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_dialog_member_addmode);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is the screen width minus Tools.dip2px of 60; for example, 1080 px with a 180 px
        // margin gives 900 px.
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels-
                Tools.dip2px(dialog.getContext(),60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        llWX = (LinearLayout) dialog.findViewById(R.id.group_dialog_member_addmode_ll_wx);
        lldummy = (LinearLayout) dialog.findViewById(R.id.group_dialog_member_addmode_ll_dummy);
        // Hidden here; its listener below still routes type 2 if the row is shown again.
        lldummy.setVisibility(View.GONE);
        llWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack(1);
            }
        });
        lldummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack(2);
            }
        });

        dialog.findViewById(R.id.group_dialog_member_addmode_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Type 1 hands cd to GroupTools.invitingFriends. Type 2 opens GroupDummyActivity for a result
     * on the stored activity, with requestId and cd as "data", so the result returns to that
     * activity. Every type dismisses the dialog afterwards.
     */
    void callBack(int type) {
        if(type==1){
            GroupTools.invitingFriends(dialog.getContext(),cd);
        }else if(type==2){
            Intent intent = new Intent();
            intent.setClass(dialog.getContext(), GroupDummyActivity.class);
            intent.putExtra("data", cd);
            activity.startActivityForResult(intent, requestId);
        }
        dialog.dismiss();
    }
}
