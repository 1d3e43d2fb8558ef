/*
 * Records which page the user is on and the actions taken there, then reports them as JSON to a
 * statistics URL. setController starts a fresh LogData for a page, and the addAction methods
 * append actions to it, folding repeats and hanging leaf actions under their parent. uploadLog
 * sends the collected record once at least three seconds have passed since it started.
 * setController must run first; until then addAction and uploadLog return without effect. After a
 * send, the actions and start time are reset, and the next single-argument addAction restarts the
 * clock.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.ActionData;
import com.elvotix.onestrokecharge.entitys.LogData;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

/**
 * 事件统计工具类
 */

public class LogUtils {
    /**
     * The record for the current page; it is null until the first setController call and replaced
     * on each later one.
     */
    LogData logData;

    public LogData getLogData() {
        return logData;
    }

    public void setController(String controller){
        setController(controller,"","");
    }

    /**
     * 添加控制器(当前界面)
     * @param controller 当前控制器（页面）
     * @param parentC 父控制器（页面）
     * @param parentA 父action（动作）
     */
    public void setController(String controller, String parentC, String parentA){
        // Drops any unsent actions of the previous page and starts timing from now, in whole
        // seconds, at level 1.
        logData = new LogData();
        logData.setLevel(1);
        logData.setStartTime(System.currentTimeMillis() / 1000);
        logData.setController(controller);
        logData.setParentController(parentC);
        logData.setParentAction(parentA);
    }

    /**
     *
     * @param action 动作事件
     */
    public void addAction(String action){
        if(logData == null){//说明controller没有进行设置
            return;
        }
        // 上传日志后开始时间会等于0,重新获取一次
        if(logData.getStartTime() == 0){
            logData.setStartTime(System.currentTimeMillis() / 1000);
        }
        // Plain actions are recorded at level 2 with no parent.
        addAction(2,action,"");
    }


    /**
     *
     * @param level 动作事件层级（样式）
     * @param action 动作事件
     * @param parentA 父节点动作事件
     */
    public void addAction(int level,String action,String parentA){
        if(logData == null){//说明controller没有进行设置
            return;
        }

        WeakReference<List<ActionData>> weakReference = new WeakReference<>(logData.getActions());
        List<ActionData> actionDatas = weakReference.get();
        // Folding looks only at the most recent top-level action; an empty list always gets a new
        // node appended.
        if(actionDatas.size() > 0){
            ActionData lastActionData = actionDatas.get(actionDatas.size() - 1);
            // A level 3 action whose parentA does not match the last action's name falls through
            // and is appended at the top level instead.
            if(level == 3){//LEAF级
                if (lastActionData.getAction().equals(parentA)) {//多个叶子节点都挂载在上一个节点下面
                    ActionData actionData = new ActionData();
                    actionData.setLevel(level);
                    actionData.setAction(action);
                    actionData.setTimeStamp(System.currentTimeMillis() / 1000);
                    lastActionData.getNext().add(actionData);
                    return;
                }

            }else{//非LEAF级
                // For example, tapping save twice in a row leaves one save node with its count
                // raised by one, rather than two nodes.
                if (lastActionData.getAction().equals(action)) {//重复操作
                    lastActionData.setCount(lastActionData.getCount() + 1);
                    return;
                }
            }
        }

        //新节点添加到一级
        ActionData actionData = new ActionData();
        actionData.setLevel(level);
        actionData.setAction(action);
        actionData.setTimeStamp(System.currentTimeMillis() / 1000);
        actionDatas.add(actionData);
        // actionNum counts only top-level nodes; repeats and attached leaves leave it unchanged.
        logData.setActionNum(logData.getActionNum() + 1);
    }

    public void uploadLog(){
        // A zero start time means the record was just sent and no single-argument addAction has
        // run since, so there is nothing to send.
        if(logData == null || logData.getStartTime() == 0){//说明controller没有进行设置
            return;
        }
        logData.setEndTime(System.currentTimeMillis() / 1000);
        // Visits shorter than 3 seconds are not sent and keep their actions. For example, a start
        // of 100 and an end of 102 gives 2, so the record stays and its end time is overwritten on
        // the next call.
        if(logData.getEndTime() - logData.getStartTime() >= 3L){
            sendLog(App.getContext(), Tools.obj2Json(logData));

            //发送完信息清空操作集合，并且开始时间置为0
            logData.getActions().clear();
            logData.setActionNum(0);
            logData.setStartTime(0);
        }
    }

    /**
     * 发送log日志
     * @param context
     * @param logJson
     */
    public void sendLog(Context context, String logJson) {
        // The parameters begin with & because they are appended directly onto Tools.STAT_URL.
        StringBuilder param = new StringBuilder("&");
        param.append("dtype=android&imei=" + Constants.DEVICE_ID + "&duid=" + Constants.DEVICE_UID);
        param.append("&appVersion=" + Constants.appVersion + "(" + Constants.appVerCode + ")");//版本号+build
        param.append("&type=" + "log");
        param.append("&version=" + "v1");

        //操作参数
        if (logJson != null && logJson.trim().length() > 0) {
            try {
                // The JSON is URL-encoded as UTF-8; if encoding throws, the ops parameter is left
                // out and the rest is still sent.
                param.append("&ops=" + URLEncoder.encode(logJson, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The client info is appended without URL encoding, and a failure to build it only
            // drops the form parameter.
            String form = Tools.getClientInfo(context);
            param.append("&form=" + form);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a fire-and-forget request with a null callback, so the outcome of the send is
        // never checked.
        HttpUtils.okHttpAsyncGet(Tools.STAT_URL + param, null);
    }

}
