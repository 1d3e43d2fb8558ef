/*
 * A bottom-anchored dialog with a single-choice list of either payment types or three
 * money-collection states, chosen by type. getInstance stores type, checked and the listener in
 * fields. onCreateDialog styles the window, calls setData to build dataList and hands the list to
 * GroupImageItemAdapter. Each item carries the same listener, so picks are reported through it
 * rather than by the dialog. The setters take effect only when called before the dialog is
 * created, since setData reads the fields at that point.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.PayTypeData;
import com.elvotix.onestrokecharge.group.Adapters.GroupImageItemAdapter;
import com.elvotix.onestrokecharge.group.entitys.GroupImageItemData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupRadioDialog extends DialogFragment {

    CallBackListener callBackListener;

    /**
     * Selects which list setData builds; any other value leaves dataList empty.
     */
    public static final int TYPE_MONEY=1;
    public static final int TYPE_PAYTYPE=0;

    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * For TYPE_PAYTYPE, the key of the PayTypes entry to mark. For TYPE_MONEY, an index from 0 to
     * 2.
     */
    int checked;

    public static GroupRadioDialog getInstance(int type,int checked, CallBackListener callBackListener) {
        GroupRadioDialog instance=new GroupRadioDialog();
        instance.type=type;
        instance.checked=checked;
        instance.callBackListener=callBackListener;
        return instance;
    }

    ImageView ivClose;
    RecyclerView recyclerView;

    List<GroupImageItemData> dataList=new ArrayList<>();

    /**
     * Passed only to the third TYPE_MONEY item; every other item keeps its own default.
     */
    boolean enable=true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog=new Dialog(getActivity(),R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_dialog_getmoney);
        dialog.setCanceledOnTouchOutside(true);

        Window window=dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // Bottom gravity with full width and wrapped height lays the dialog as a sheet along the
        // bottom edge.
        lp.gravity= Gravity.BOTTOM;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.mytransparent)));

        ivClose= (ImageView) dialog.findViewById(R.id.group_dialog_getmoney_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        recyclerView= (RecyclerView) dialog.findViewById(R.id.group_dialog_getmoney_rv);

        // Filled before the adapter is created below, so the adapter is built from the full list.
        setData();

        GroupImageItemAdapter adapter=new GroupImageItemAdapter(getActivity(),dataList);
        adapter.setMultCheck(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(adapter);

        return dialog;
    }

    void setData(){
        if(type==TYPE_PAYTYPE){
            // Items follow the map's iteration order, and both id and index take the entry key.
            // The item whose key equals checked starts checked; for example, checked 3 marks the
            // entry with key 3.
            for (Map.Entry<Integer, PayTypeData> entry:Constants.PayTypes.entrySet()) {
                GroupImageItemData iid=new GroupImageItemData();
                if(entry.getKey()==checked){
                    iid.setChecked(true);
                }
                iid.setId(entry.getKey());
                iid.setIndex(entry.getKey());
                iid.setImgRID(entry.getValue().getIcon());
                iid.setTitle(entry.getValue().getName());
                iid.setCallBackListener(callBackListener);
                dataList.add(iid);
            }
        }else if(type==TYPE_MONEY){
            // Three fixed items at indices 0, 1 and 2. The third takes its title from a string
            // resource and its enabled state from enable.
            GroupImageItemData iid1=new GroupImageItemData();
            iid1.setTitle("已收钱");
            iid1.setCallBackListener(callBackListener);
            iid1.setIndex(0);
            dataList.add(iid1);
            GroupImageItemData iid2=new GroupImageItemData();
            iid2.setTitle("未收钱");
            iid2.setCallBackListener(callBackListener);
            iid2.setIndex(1);
            dataList.add(iid2);
            GroupImageItemData iid3=new GroupImageItemData();
            iid3.setTitle(getString(R.string.paymode_from_receipts));
            iid3.setEnable(enable);
            iid3.setCallBackListener(callBackListener);
            iid3.setIndex(2);
            dataList.add(iid3);

            // A checked value outside 0 to 2 leaves all three items unchecked.
            switch (checked){
                case 0:
                    iid1.setChecked(true);
                    break;
                case 1:
                    iid2.setChecked(true);
                    break;
                case 2:
                    iid3.setChecked(true);
                    break;
            }
        }
    }
}
