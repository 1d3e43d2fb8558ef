/*
 * Lets the user pick a ledger. It asks the server for the user's group list, puts an entry named
 * "全部账本" with account id 0 at the top, and fills a three-column grid once the handler is
 * signalled. Tapping an entry returns it to the caller under "selected" with result code 1 and
 * closes the page.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.group.Adapters.ChooseCircleAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.utils.GroupCommand;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择账本，将选中的账本返回给调用页面
 */
public class GroupChooseCircleActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * Stays null until the group list arrives, and the handler builds nothing while it is null.
     */
    List<CircleData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_choose_circle);
        setTitleBar("选择账本");
        init();
    }

    void init() {
        recyclerView = (RecyclerView) findViewById(R.id.group_choose_circle_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.initGroup("c=V2_Together_User&a=GroupList")
                .setParams(params)
                .setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        if (code == 200) {
                            // The reply is parsed by hand. It must be a JSON object whose error_no
                            // is 0, with the ledgers under data.data. Any other reply, or a
                            // non-200 status, leaves the grid empty without any message to the
                            // user.
                            JsonElement jsonElement = new JsonParser().parse(object.toString());
                            if (jsonElement.isJsonObject()) {
                                JsonObject jsonObject = jsonElement.getAsJsonObject();
                                if (jsonObject.get("error_no").getAsInt() == 0) {
                                    datas = new Gson().fromJson(jsonObject.get("data").getAsJsonObject().get("data"), new TypeToken<List<CircleData>>() {
                                    }.getType());
                                    CircleData cd = new CircleData();
                                    cd.setName("全部账本");
                                    cd.setAccount_id(0);
                                    // Inserting at index 0 keeps the account-id-0 entry as the
                                    // first cell, ahead of the server's ledgers.
                                    datas.add(0, cd);
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                })
                .asyncPost();
        GroupCommand command = new GroupCommand();
        command.getBaseData();
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity. It ignores msg.what and treats any message as the list being ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (datas != null) {
                ChooseCircleAdapter adapter = new ChooseCircleAdapter(GroupChooseCircleActivity.this, datas);
                adapter.setCallBackListener(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        CircleData cd = (CircleData) object;
                        Intent intent = new Intent();
                        intent.putExtra("selected", cd);
                        // Result code 1 carries the chosen ledger under "selected". The top entry
                        // is returned the same way, with account id 0.
                        setResult(1, intent);
                        finish();
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }
    };
}
