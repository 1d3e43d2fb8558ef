/*
 * Shows a bottom-anchored dialog with a wheel for picking who paid, and reports the choice to a
 * caller-supplied callback. The static factory stores the member list, the preselected id, whether
 * a leading "from receipts" entry is shown, and the callback straight into fields. onCreateDialog
 * turns these into WheelData entries whose list positions match the wheel positions, then
 * preselects one. Confirming passes the chosen entry to the callback with code 1, while cancelling
 * or tapping outside only dismisses.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.wheelpicker.widget.WheelView;
import com.elvotix.onestrokecharge.customerview.wheelview.common.WheelData;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.ArrayList;
import java.util.List;

public class PayerDialog extends DialogFragment {

    public static PayerDialog getInstance(
            List<MemberData> datas,
            boolean isShowCollect,
            int selectId,
            CallBackListener callBackListener
    ) {
        PayerDialog dialog = new PayerDialog();
        dialog.datas = datas;
        dialog.selectId = selectId;
        dialog.isShowCollect = isShowCollect;
        dialog.callBackListener = callBackListener;
        return dialog;
    }

    /**
     * Views looked up from the dialog's own content view inside onCreateDialog; they are null
     * before that runs.
     */
    TextView tvOK;
    TextView tvCancel;
    WheelView wheelView;

    CallBackListener callBackListener;
    /**
     * Member id to preselect. If no member has this id, the wheel starts at position 0.
     */
    int selectId;
    List<MemberData> datas;
    /**
     * When true, an extra entry with id 0 is placed ahead of the members, pushing every member
     * down one position.
     */
    boolean isShowCollect;
    /**
     * Wheel entries in display order, so the wheel's selected index can be used directly as an
     * index into this list when confirming.
     */
    List<WheelData> data = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_dialog_payer);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.mytransparent)));
        tvOK = dialog.findViewById(R.id.group_dialog_payer_tv_ok);
        tvCancel = dialog.findViewById(R.id.group_dialog_payer_tv_cancel);
        wheelView = dialog.findViewById(R.id.group_dialog_payer_wheel);
        wheelView.setTextSize(17);
        wheelView.setDividerColor(ContextCompat.getColor(dialog.getContext(), R.color.colorPrimary));
        wheelView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.myfont_black2));
        wheelView.setCycleDisable(true);
        wheelView.setLineSpaceMultiplier(3);
        // index is the list position the next member will take. It starts at 1 when the extra
        // entry occupies position 0. Example: isShowCollect true, members with ids 5 and 8,
        // selectId 8 gives positions 0 (extra), 1 (id 5) and 2 (id 8), so selectIndex is 2.
        int index = 0;
        int selectIndex = 0;
        if (isShowCollect) {
            WheelData data = new WheelData();
            data.setName(getString(R.string.paymode_from_receipts));
            data.setId(0);
            this.data.add(data);
            index = 1;
        }
        // A null member list is treated as empty, leaving only the optional extra entry.
        for (MemberData temp : datas != null ? datas : new ArrayList<MemberData>()) {
            WheelData data = new WheelData();
            data.setName(temp.getName() + " 付款");
            // The tag keeps the bare member name, while the displayed name carries an appended
            // suffix.
            data.setTag(temp.getName());
            data.setId(temp.getId());
            this.data.add(data);
            // If several members share selectId, the last match wins because selectIndex is
            // overwritten on each match.
            if (temp.getId() == selectId) {
                selectIndex = index;
            }
            index++;
        }
        wheelView.setItems(this.data);
        wheelView.setSelectedIndex(selectIndex);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBackListener != null) {
                    // Sends the entry at the wheel's current position. Its id is 0 for the extra
                    // entry and otherwise the member id.
                    callBackListener.CallBack(1, PayerDialog.this.data.get(wheelView.getSelectedIndex()));
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
