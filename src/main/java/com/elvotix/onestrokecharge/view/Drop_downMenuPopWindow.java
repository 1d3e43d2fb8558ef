/*
 * Builds a dropdown menu of seven rows under an anchor view. It reports the chosen row to a
 * listener as a functionCode constant. The PopupWindow, its rows and their click listeners are
 * created on the first show and reused afterwards. Most row clicks play a click sound, notify the
 * listener and then dismiss the popup. The share row also requires a login session key and a
 * selected book with a nonzero server id before it calls Command.getShareData. backgroundAlpha
 * sets the activity window's alpha, and show resets it to 1 before each display.
 */
package com.elvotix.onestrokecharge.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.ScreenUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import org.apache.commons.lang3.StringUtils;

public class Drop_downMenuPopWindow {


    private PopupWindow headPopupWindow = null;

    private View showPupView = null;

    private Activity activity = null;

    private MyOnclickListener myOnclickListener ;

    private RelativeLayout Rl_set,Rl_calendar,Rl_memberManager,Rl_shareAccountBook,Rl_AA,Rl_search,Rl_auto_accountkeep;

    private int count = 1;

    private View anchorView ;

    public Drop_downMenuPopWindow(Activity activity, MyOnclickListener myOnclickListener, View anchorView){
        this.activity = activity ;
        this.myOnclickListener = myOnclickListener;
        this.anchorView = anchorView ;
    }

    public void show(){
        count = 1 ;
        // Restores the activity window to full opacity each time, before the menu is shown.
        backgroundAlpha(1f,this.activity);
        // Built only once, so later shows reuse the same window and row listeners.
        if(headPopupWindow == null){
            showPupView = LayoutInflater.from(this.activity).inflate(R.layout.pop_drop_down_menu, null);
            int width = ScreenUtils.getScreenWidth(activity);
            headPopupWindow = new PopupWindow(showPupView,width/3,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable lets outside touches and the back key dismiss the
            // popup on older platform versions.
            headPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            headPopupWindow.setOutsideTouchable(true);
            headPopupWindow.setTouchable(true);
            headPopupWindow.setFocusable(true);
            headPopupWindow.update();
            showPupView.setFocusableInTouchMode(true) ;

            Rl_set = (RelativeLayout) showPupView.findViewById(R.id.Rl_set) ;
            Rl_calendar = (RelativeLayout)showPupView.findViewById(R.id.Rl_calendar);
            Rl_memberManager = (RelativeLayout)showPupView.findViewById(R.id.Rl_memberManager);
            Rl_shareAccountBook = (RelativeLayout)showPupView.findViewById(R.id.Rl_shareAccountBook);
            Rl_AA = (RelativeLayout)showPupView.findViewById(R.id.Rl_AA);
            Rl_search = (RelativeLayout)showPupView.findViewById(R.id.Rl_search);
            Rl_auto_accountkeep = (RelativeLayout)showPupView.findViewById(R.id.Rl_auto_accountkeep);


            Rl_set.setOnClickListener(new MyFunctionOnClickListener());
            Rl_calendar.setOnClickListener(new MyFunctionOnClickListener());
            Rl_memberManager.setOnClickListener(new MyFunctionOnClickListener());
            Rl_shareAccountBook.setOnClickListener(new MyFunctionOnClickListener());
            Rl_AA.setOnClickListener(new MyFunctionOnClickListener());
            Rl_search.setOnClickListener(new MyFunctionOnClickListener());
            Rl_auto_accountkeep.setOnClickListener(new MyFunctionOnClickListener());
        }
        // Gravity.START with zero offsets lines the popup's start edge up with the anchor's start
        // edge, just below it.
        PopupWindowCompat.showAsDropDown(headPopupWindow, anchorView,0,0, Gravity.START) ;
    }



    /**
     * Codes 0 to 6, one per menu row, passed to onClickSelectFunction.
     */
    public interface functionCode{
        int acccountSet = 0 ;
        int accountCalendar = 1 ;
        int memberManager = 2 ;
        int shareAccountBook = 3 ;
        int AA = 4 ;
        int searchbill = 5 ;
        int autoAccountKeep = 6 ;
    }

    /**
     * Dispatches on the clicked row's view id; rows with no matching case only reach the dismiss
     * at the end.
     */
    private class MyFunctionOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.Rl_set:
                    Tools.playSound(R.raw.click);
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.acccountSet);
                    }
                    break;
                case R.id.Rl_calendar:
                    Tools.playSound(R.raw.click);
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.accountCalendar);
                    }
                    break;
                case R.id.Rl_search:
                    Tools.playSound(R.raw.click);
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.searchbill);
                    }
                    break;
                case R.id.Rl_memberManager:
                    Tools.playSound(R.raw.click);
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.memberManager);
                    }
                    break;
                case R.id.Rl_shareAccountBook:
                    Tools.playSound(R.raw.click);
                    // The listener is told about the share row before the login and sync checks,
                    // so it is notified even when those checks fail.
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.shareAccountBook);
                    }
                    if(StringUtils.isEmpty(Constants.loginSessionKey)){
                        CommandUtils.CenterToast(activity, "\u6b64\u529f\u80fd\u9700\u8981\u767b\u5f55\u540e\u624d\u53ef\u5f00\u901a\u54e6");
                        // Returning here skips the dismiss at the end, so the menu stays open
                        // behind the toast.
                        return;
                    }
                    // A server id of 0 triggers one reload of the selected book from the local
                    // database. The id is then checked again.
                    if(Constants.configUserData.getSelectBookData().getServerId() == 0){
                        //防止选择账簿数据未更新
                        new DBUtils().querySelectBook();
                    }
                    if(Constants.configUserData.getSelectBookData().getServerId() == 0) {
                        CommandUtils.CenterToast(activity, "\u6b64\u8d26\u672c\u8fd8\u672a\u540c\u6b65\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u540c\u6b65\u540e\u91cd\u8bd5\uff01");
                        // Also returns before dismiss, leaving the menu open.
                        return;
                    }
                    Command.getShareData("1",activity,activity.getFragmentManager());
                    break;
                case R.id.Rl_AA:
                    Tools.playSound(R.raw.click);
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.AA);
                    }
                    break;
                // This row plays no click sound, unlike the other rows.
                case R.id.Rl_auto_accountkeep:
                    if(myOnclickListener != null){
                        myOnclickListener.onClickSelectFunction(functionCode.autoAccountKeep);
                    }
                    break;
            }
            // Reached after every case except the two early returns in the share branch.
            headPopupWindow.dismiss();

        }
    }


    public interface MyOnclickListener{
        public void onClickSelectFunction(int function) ;
    }

    /**
     * Adds FLAG_DIM_BEHIND and sets the window alpha, e.g. 1f for fully opaque. It is static, so
     * it can be used without an instance.
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

}
