/*
 * Shows a list of RecorderEntity items in a dropdown popup one third of the screen wide, under a
 * target view, and passes the tapped entry to a listener. The popup, RecyclerView and adapter are
 * created on the first show, using the list given to the constructor, and reused afterwards. This
 * class registers itself as the adapter's item click listener. OnItemClick therefore receives each
 * tap, forwards it to the optional SelectRecorderDataListener and dismisses the popup. The data
 * listener is read at click time, so it can be set before or after show.
 */
package com.elvotix.onestrokecharge.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.SelectRecorderAdapter;
import com.elvotix.onestrokecharge.entitys.RecorderEntity;
import com.elvotix.onestrokecharge.utils.ScreenUtils;

import java.util.List;

public class SelectRecorderPopWindow implements SelectRecorderAdapter.OnItemClickListener {


    private PopupWindow popupWindow = null;

    private View view = null;

    private Activity activity = null;

    private RecyclerView recyclerView ;

    private View targetView ;

    private List<RecorderEntity> recorderList ;

    private SelectRecorderDataListener selectRecorderDataListener ;

    public SelectRecorderPopWindow(Activity activity, View targetView, List<RecorderEntity> recorderList){
        this.activity = activity ;
        this.targetView = targetView ;
        this.recorderList = recorderList;
    }

    public void show(){
        if(popupWindow == null){
            view  = LayoutInflater.from(this.activity).inflate(R.layout.pop_select_recorder, null);
            int width = ScreenUtils.getScreenWidth(activity);
            // Width is the screen width divided by three with integer division, e.g. 720 gives
            // 240.
            popupWindow = new PopupWindow( view,width/3,LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.update();
            view.setFocusableInTouchMode(true) ;
            recyclerView = (RecyclerView) view.findViewById(R.id.select_recorder_recyc);
            // The adapter is created only on the first show, so it is built from the list passed
            // to the constructor.
            SelectRecorderAdapter selectRecorderAdapter = new SelectRecorderAdapter(this.activity,recorderList);
            selectRecorderAdapter.setOnItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(selectRecorderAdapter);
        }
        // Offset 200 pixels to the right of the target view's start edge and placed directly below
        // it.
        PopupWindowCompat.showAsDropDown(popupWindow, targetView,200,0, Gravity.START) ;
    }

    @Override
    public void OnItemClick(RecorderEntity data) {

        // With no listener set, the tap is dropped but the popup still closes.
        if(selectRecorderDataListener != null){
            selectRecorderDataListener.SelectRecorderData(data);
        }

        popupWindow.dismiss();
    }


    public interface SelectRecorderDataListener{
        public void SelectRecorderData(RecorderEntity recorderEntity) ;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of taps.
     */
    public void setSelectRecorderDataListener(SelectRecorderDataListener selectRecorderDataListener) {
        this.selectRecorderDataListener = selectRecorderDataListener;
    }
}
