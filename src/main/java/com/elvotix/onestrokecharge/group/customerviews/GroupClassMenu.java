/*
 * A drop-down PopupWindow whose RecyclerView lists entries from ClassMenuAdapter. The adapter
 * receives the caller's listener directly, so item picks go straight to the caller. The window
 * takes its width from Tools.dip2px with 140, wraps its height, takes focus and accepts outside
 * touches. showPopupWindow toggles it open or closed on each call.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.Adapters.ClassMenuAdapter;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

public class GroupClassMenu extends PopupWindow {

    private View conentView;
    RecyclerView recyclerView;

    public GroupClassMenu(Activity context, CallBackListener callBackListener) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.group_class_menu, null);

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        this.setWidth(Tools.dip2px(context,140));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        recyclerView= (RecyclerView) conentView.findViewById(R.id.group_class_menu_rv);
        ClassMenuAdapter adapter=new ClassMenuAdapter(context,callBackListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // The x offset is half the anchor's declared layout width; for example, a 200 px width
            // shifts the popup 100 px right.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }
}
