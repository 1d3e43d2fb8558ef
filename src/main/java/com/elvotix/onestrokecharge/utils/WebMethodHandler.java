/*
 * Turns a command URI from a web page into a native action: doubled colons are collapsed, the URI
 * is reparsed, and its lowercased host names the command. Login and circle creation first check
 * the stored session key, the share commands pass the text between parentheses to Command, and the
 * rest open a fixed activity or launch WeChat. handle returns false for an unknown command and for
 * a login request while a session already exists, and true otherwise.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.elvotix.onestrokecharge.activitys.AboutActivity;
import com.elvotix.onestrokecharge.activitys.AddActivity;
import com.elvotix.onestrokecharge.activitys.BudgetSettingActivity;
import com.elvotix.onestrokecharge.activitys.LoginNewActivity;
import com.elvotix.onestrokecharge.activitys.MemberManagerActivity;
import com.elvotix.onestrokecharge.activitys.UserInfoActivity;
import com.elvotix.onestrokecharge.group.activitys.GroupChooseCircleClassActivity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

public class WebMethodHandler {
    /**
     * 处理web页面调用方法
     *
     * @param curActivity  当前activity
     * @param requestCode  启动activity的requestCode
     * @param requestData  请求数据
     */
    public boolean handle(Activity curActivity, int requestCode, Uri requestData) {
        boolean flag = true;
        // Every "::" becomes ":" before parsing, so a request written with doubled colons is read
        // like one with single colons.
        String cmd = requestData.toString().replace("::", ":");
        Uri uri = Uri.parse(cmd);
        // The whole host is lowercased, so command names match in any case, and the argument
        // inside parentheses reaches Command lowercased too.
        String path = uri.getHost().toLowerCase();
        if (path.equals("login")) {
            Intent i = new Intent();
            // An empty session key means nobody is signed in; only then is the login page opened
            // with the caller's requestCode, while a signed-in user makes handle return false.
            if (Constants.loginSessionKey.length() == 0) {
                //未登录
                i.setClass(curActivity, LoginNewActivity.class);
                i.putExtra("LoginChannel", "WebBrowser");
                curActivity.startActivityForResult(i, requestCode);
            } else {
                flag = false;
            }
        }else if (path.equals("createcircle")) {
            Intent i = new Intent();
            if (Constants.loginSessionKey.length()==0) {
                //未登录
                i.setClass(curActivity, LoginNewActivity.class);
                i.putExtra("LoginChannel", "WebBrowser");
            } else if(!Constants.configUserData.getUserInfo().isBindWechat()){
                new LoginUtils().bindWechat(curActivity, new CallBackListener() {
                    @Override
                    public void CallBack(int requestType, Object response) {

                    }
                });
                i=null;
            } else {
                i.setClass(curActivity, GroupChooseCircleClassActivity.class);
                i.putExtra("Jump", "Create");
            }
            // 绑定微信时没有要打开的页面
            if (i != null) {
                curActivity.startActivityForResult(i, requestCode);
            }
        }else if (path.equals("userinfo")) {
            Intent i = new Intent();
            i.setClass(curActivity, UserInfoActivity.class);
            // Unlike login and createcircle, these pages ignore requestCode and use fixed codes:
            // 108 here, 7 for About, 2 for adding a charge and 109 for the budget page.
            curActivity.startActivityForResult(i, 108);
        }else if(path.equals("subscribeyuji".toLowerCase())){
            Intent i = new Intent();
            i.setClass(curActivity, AboutActivity.class);
            curActivity.startActivityForResult(i, 7);
        }else if (path.startsWith("wechartshare(")){
            // The argument is the text between the first '(' and the first ')'; a host of
            // WechartShare(ABC) gives "abc".
            String from=path.substring(path.indexOf("(")+1,path.indexOf(")"));
            Command.getShareData(from, curActivity, curActivity.getFragmentManager());
        }else if (path.startsWith("wechartsharefriend(")){
            String type=path.substring(path.indexOf("(")+1,path.indexOf(")"));
            // The three share variants call the same method and differ only in the number passed:
            // 3 for friend, 1 for circle, 0 for mini-program.
            Command.sharedWeixin(curActivity, type, 3, null);
        }else if (path.startsWith("wechartsharecircle(")){
            String type=path.substring(path.indexOf("(")+1,path.indexOf(")"));
            Command.sharedWeixin(curActivity, type, 1, null);
        }else if (path.startsWith("wechartshareminipro(")){
            String type=path.substring(path.indexOf("(")+1,path.indexOf(")"));
            Command.sharedWeixin(curActivity, type, 0, null);
        }else if(path.startsWith("addcharge")){
            Intent i = new Intent();
            i.setClass(curActivity, AddActivity.class);
            i.putExtra("from",0);
            curActivity.startActivityForResult(i, 2);
        }else if (path.startsWith("settingbookbuget")){//台账预算
            Intent i = new Intent();
            i.setClass(curActivity, BudgetSettingActivity.class);
            i.putExtra("fromC", "YJBDetailPage");
            i.putExtra("fromA", "YJBDetailBudget");
            curActivity.startActivityForResult(i, 109);
        }else if (path.startsWith("membermanager")){//成员管理界面
            Intent i=new Intent();
            i.setClass(curActivity, MemberManagerActivity.class);
            i.putExtra("fromA","YJBDetailMemberMgt");
            i.putExtra("fromC","YJBDetailPage");
            // Member management starts without a result, so the caller gets no onActivityResult
            // when it closes.
            curActivity.startActivity(i);
        }else if (path.startsWith("onlyjumpwx")){
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // WeChat's launcher activity is opened by explicit component in a new task; if it
                // cannot be found the ActivityNotFoundException is swallowed and handle still
                // returns true.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                curActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }else{
            flag = false;
        }
        return flag;
    }
}
