/*
 * Gives fragments a log session backed by LogUtils, plus two helpers: a short toast centered on
 * screen and an Intent carrying where the user came from. open starts the session, the set and add
 * calls feed it, and closed uploads it and ends it.
 */
package com.elvotix.onestrokecharge.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.elvotix.onestrokecharge.utils.LogUtils;

public class BaseFragment extends Fragment {

    LogUtils logUtils;

    public void open(){
        logUtils = new LogUtils();
    }

    /**
     * Before open or after closed there is no session, so this and the other log calls do nothing.
     */
    protected void setController(String controller){
        if(null != logUtils)
            logUtils.setController(controller);
    }

    protected void setController(String controller, String parentC, String parentA){
        if(null != logUtils)
            logUtils.setController(controller,parentC,parentA);
    }

    protected void addAction(String action){
        if(null != logUtils)
            logUtils.addAction(action);
    }

    public void closed(){
        if(null != logUtils) {
            logUtils.uploadLog();
            // Dropping the instance means a second closed call does not upload again.
            logUtils = null;
        }
    }

    protected void centerToast(String msg){
        Toast toast = Toast.makeText(getActivity(),
                msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //新建intent
    protected Intent putIntent(String fromC,String fromA){
        Intent intent = new Intent();
        if(null != fromA)
            intent.putExtra("fromA",fromA);
        if(null != fromC)
            intent.putExtra("fromC",fromC);
        return intent;
    }

}
