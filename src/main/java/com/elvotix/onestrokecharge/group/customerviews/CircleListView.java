/*
 * Loads the user's circle list from the server and shows it in a RecyclerView under
 * pull-to-refresh. getData posts the session key, and its callback parses the result into datas
 * and signals handler. handler runs on the main looper and either toasts the server message, or
 * rebuilds the adapter, toggles list visibility and reports the item count to callBackListener; it
 * then stops the refresh spinner. The first load happens only when a caller or the pull gesture
 * calls getData. Tapping a row opens GroupCircleActivity for a result with request code 2, passing
 * the row's CircleData as the "data" extra.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.CircleAdapter;
import com.elvotix.onestrokecharge.group.activitys.GroupCircleActivity;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleListView extends LinearLayout {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    Activity activity;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    CallBackListener callBackListener;

    public CircleListView(Context context) {
        super(context);
        init(context);
    }

    public CircleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    Context context;
    void init(Context context){
        this.context = context;
        // activity is set only when the view is inflated from an Activity or a wrapper of one. It
        // is the target of startActivityForResult when a row is tapped.
        Context base = context;
        // Walks down the wrapper chain until it reaches an Activity or a context that is not a
        // wrapper; for example, a theme wrapper around an Activity resolves in one step.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if(base instanceof Activity){
            this.activity= (Activity) base;
        }
        LayoutInflater.from(context).inflate(R.layout.group_layout_circle_list,this);

        recyclerView= (RecyclerView) findViewById(R.id.group_main_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.group_main_srl);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The list stays hidden until a load returns at least one circle.
        recyclerView.setVisibility(GONE);
    }


    /**
     * Each call sends a fresh request. The pull gesture calls it too, and handler clears the
     * spinner for both outcomes.
     */
    public void getData(){
        Map<String,String> params=new HashMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.initGroup("c=V2_Together_User&a=GroupList").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                if(resultData.hasDataChild()){
                    // Parsed inside the callback and read later in handler; what 1 marks success.
                    datas=new Gson().fromJson(resultData.getDataChild(), new TypeToken<List<CircleData>>(){}.getType());
                    handler.sendEmptyMessage(1);
                }else{
                    // what 4 carries the server message as obj for a toast. datas keeps its
                    // previous value, so the list on screen is left as it was.
                    Message msg=new Message();
                    msg.what=4;
                    msg.obj=resultData.getMessage();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    List<CircleData> datas;

    /**
     * Bound to the main looper, so the view and toast work runs on the UI thread whatever thread
     * the HTTP callback uses.
     */
    Handler handler= new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==4){
                if(msg.obj!=null){
                    Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                }
            }else {
                if (datas != null && datas.size() != 0) {
                    // A new adapter is built on each success rather than updating the old one.
                    CircleAdapter adapter = new CircleAdapter(context, datas);
                    adapter.setCallBackListener(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            CircleData cd= (CircleData) object;
                            Intent intent=new Intent();
                            intent.setClass(context, GroupCircleActivity.class);
                            intent.putExtra("data",cd);
                            activity.startActivityForResult(intent, 2);
                        }
                    });
                    recyclerView.setVisibility(VISIBLE);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(GONE);
                }

                if (callBackListener != null) {
                    // The code is the item count, or 0 when no list was parsed; for example, three
                    // circles give CallBack(3, null).
                    callBackListener.CallBack(datas == null ? 0 : datas.size(), null);
                }
            }
            // Reached for both message kinds, so the spinner is cleared after every handled reply.
            refreshLayout.setRefreshing(false);
        }
    };
}
