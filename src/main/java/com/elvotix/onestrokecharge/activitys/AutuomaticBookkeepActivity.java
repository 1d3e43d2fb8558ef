/*
 * Lists the automatic bookkeeping entries of the currently selected account book and lets the user
 * delete or edit them. UploadListDate and DeleteDate post requests whose replies arrive on handler
 * as messages 2 and 3, and each reply dismisses the loading dialog shown before the request. A
 * confirmed long press deletes by id and, on success, fetches the list again. Tapping an entry or
 * the add button opens AutomaticTemplateActivity with request code 1, and returning with RESULT_OK
 * or 4 fetches the list again.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AutomaticBookkeepAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.AutoListDateBean;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AutuomaticBookkeepActivity extends BaseActivity implements AutomaticBookkeepAdapter.OnItemLongClickListener, View.OnClickListener {

    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;
    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;
    @ViewId(R.id.llayout_recycleview)
    LinearLayout llayout_recycleview;
    @ViewId(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewId(R.id.add_auto)
    LinearLayout add_auto;
    @ViewId(R.id.txt_not_set)
    TextView txt_not_set;
    @ViewId(R.id.txt_delete_tips)
    TextView txt_delete_tips;

    /**
     * Replaced whole by each list response and handed to the adapter through setList.
     */
    private List<AutoListDateBean.ListEntity> listDate;
    private Context context;
    private AutomaticBookkeepAdapter adapter;
    /**
     * Shared intent for the add button. It never gets extras, so the template screen opens with no
     * entry to edit.
     */
    private Intent intent;
    private LoadingDialog loadingDialog;
    private CommandUtils commandUtils = new CommandUtils();


    /**
     * Bound to the main looper so the UI updates in both cases run on the UI thread. Each message
     * overwrites the webResult field.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        WebResult webResult = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            // The list reply goes through apiResultConvertDataMy, while the delete
                            // reply below uses apiResultConvertData.
                            ApiResultData resultData = Tools.apiResultConvertDataMy(webResult.getResponseString());
                            Gson gson = new Gson();
                            AutoListDateBean autoBean = gson.fromJson(resultData.getData(), AutoListDateBean.class);
                            // An empty or missing list shows the "not set" text and hides the
                            // delete hint; a non-empty list does the opposite.
                            if (autoBean != null && autoBean.getList() != null && autoBean.getList().size() != 0) {
                                txt_not_set.setVisibility(View.GONE);
                                txt_delete_tips.setVisibility(View.VISIBLE);
                            } else {
                                txt_not_set.setVisibility(View.VISIBLE);
                                txt_delete_tips.setVisibility(View.GONE);
                            }
                            // If the bean itself is null, the adapter keeps its previous list.
                            if (autoBean != null) {
                                listDate = autoBean.getList();
                                adapter.setList(listDate);
                            }
                        } else if (webResult != null && webResult.getStatusCode() == -100) {//请求错误
                            txt_not_set.setVisibility(View.VISIBLE);
                            txt_not_set.setText("网络连接错误，请检查！");
                            txt_delete_tips.setVisibility(View.GONE);
                        }
                    }
                    // Dismissed for every message 2, including ones without a WebResult, so the
                    // dialog shown in onCreate closes after the list reply.
                    loadingDialog.dismiss();
                    break;
                case 3:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult != null && webResult.getStatusCode() == 200) {
                            ApiResultData resultData = Tools.apiResultConvertData(webResult.getResponseString());
                            Gson gson = new Gson();
                            AutoComBean autoComBean = gson.fromJson(resultData.getData(), AutoComBean.class);
                            if (autoComBean != null) {
                                // Code 0 means the server accepted the deletion. The list is then
                                // fetched again, and that reply dismisses the dialog a second
                                // time; any other code shows the server message.
                                if (autoComBean.getCode() == 0) {
                                    Toast.makeText(AutuomaticBookkeepActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    UploadListDate();
                                } else {
                                    Toast.makeText(AutuomaticBookkeepActivity.this, "" + autoComBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_bookkeeping);
        context = this;
        Injector.inject(this, this);
        init();
        // The dialog stays up until handler receives the list reply.
        loadingDialog.show();
        if (!commandUtils.isNetworkAvailable(this)) {
        }
        UploadListDate();
    }

    private void init() {
        loadingDialog = new LoadingDialog(this);
        intent = new Intent();
        txt_base_title.setText("自动记账");
        listDate = new ArrayList<>();
        // The adapter starts with an empty list and reports taps and long presses back to this
        // activity.
        adapter = new AutomaticBookkeepAdapter(context, listDate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
        // Hidden until the first list reply chooses between the empty text and the delete hint.
        txt_not_set.setVisibility(View.GONE);
        add_auto.setOnClickListener(this);
        img_basetitle_left.setOnClickListener(this);
    }

    @Override
    public void OnItemLongClick(int position, final String id) {
        MyAlertDialog dialog = MyAlertDialog.getInstance(
                2,
                "",
                -1,
                -1,
                "删除后该分类将取消自动记账功能",
                18,
                R.color.myfont_black1,
                "马上删除",
                -1,
                -1,
                "稍后再说",
                -1,
                -1,
                new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        //通过长按删除
                        loadingDialog.show();
                        DeleteDate(id);
                    }
                },
                null
        );
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void OnItemClick(int position, AutoListDateBean.ListEntity data) {
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.putExtra("from", 5);
            intent.setClass(this, AutomaticTemplateActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_auto:
                intent.setClass(context, AutomaticTemplateActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_basetitle_left:
                finish();
                break;
        }
    }

    /**
     *  删除自动记账
     */
    private void DeleteDate(String id) {
        // Reads the session key from Constants.configUserData, so that object must be set. The
        // reply arrives as message 3.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        params.put("id", id);
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Account_Auto/Cancel",
                params,
                handler, 3);
    }

    /**
     * 请求列表
     */
    private void UploadListDate() {
        // account_id is the server id of the selected book, so only that book's entries are
        // listed. The reply arrives as message 2.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        params.put("account_id", Constants.configUserData.getSelectBookData().getServerId()+"");
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Account_Auto/List",
                params,
                handler, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and the custom result code 4 from request 1 trigger a fresh list request;
        // other codes leave the list as it is.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    UploadListDate();
                }
                if (resultCode == 4) {
                    UploadListDate();
                }
        }

    }

    private interface Code {
        int jumpAutoTe = 101;
    }
}
