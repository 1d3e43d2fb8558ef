/*
 * Builds the screen for creating a group account book. Each entry of GroupConstants.groupClass
 * becomes a grid item, sorted by id. The class is picked in the grid or preset from the
 * "ClassData" extra, and setView reshapes the form to suit it. The add button posts the name, the
 * class id and, for classes 1 and 2, the member count and funds. The HTTP callback hands its
 * outcome to a main-looper Handler, which either opens GroupCircleActivity with the new CircleData
 * and finishes, or shows a failure toast. selectId and selectName are the shared selection state:
 * the grid callback or the intent writes them, and the request and result read them.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.MyEditText;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.group.Adapters.GroupCateAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class GroupAddCirlcleActivity extends BaseActivity {
    /**
     * Set only when the intent carries a "ClassData" extra.
     */
    GroupClassData gcd;
    /**
     * Stays 0 until a grid item is tapped or the extra is read. With 0, the request sends classId
     * "0" and leaves out userNum and funds.
     */
    int selectId;
    String selectName = "";
    TextView tvTitle, tvDescription;
    MyEditText etNumber, etFunds, etName;
    RecyclerView recyclerView;
    private ImageView ivBg;

    /**
     * Bound to the main looper, so the UI work runs on the main thread whichever thread delivers
     * the HTTP callback. what 1 carries the created CircleData and what 2 marks failure. The
     * loading dialog is dismissed first in both cases.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myLoadingDialog.dismiss();
            if (msg.what == 1) {
                CircleData cd = (CircleData) msg.obj;
                Intent intent = new Intent();
                intent.setClass(GroupAddCirlcleActivity.this, GroupCircleActivity.class);
                intent.putExtra("data", cd);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                Toast.makeText(GroupAddCirlcleActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Result code 1 is set before finish so the calling screen is told a book was
                // created.
                setResult(1);
                finish();
            } else if (msg.what == 2) {
                Toast.makeText(GroupAddCirlcleActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_add_cirlcle);
        setTitleBar("建立账本");
        init();
    }

    void init() {
        tvTitle = (TextView) findViewById(R.id.group_add_circle_txt_title);
        tvDescription = (TextView) findViewById(R.id.group_add_circle_txt_description);
        etNumber = (MyEditText) findViewById(R.id.group_add_circle_et_number);
        etFunds = (MyEditText) findViewById(R.id.group_add_circle_et_funds);
        etNumber.setTextRight("人");
        etFunds.setTextLeft("¥");
        Button btn = (Button) findViewById(R.id.group_add_circle_btn_add);
        etName = (MyEditText) findViewById(R.id.group_add_circle_et_name);
        recyclerView = (RecyclerView) findViewById(R.id.group_add_circle_rv_cate);

        // Converts each GroupClassData into a CategoryData for the adapter. The image id is set
        // only when the icon key exists in classIconMap, otherwise it keeps its default.
        List<CategoryData> data = new ArrayList<>();
        for (GroupClassData temp : GroupConstants.groupClass) {
            CategoryData cd = new CategoryData();
            cd.setCateId(temp.getId());
            cd.setName(temp.getName());
            if (GroupConstants.classIconMap.containsKey(temp.getIcon()))
                cd.setImageId(GroupConstants.classIconMap.get(temp.getIcon()));
            data.add(cd);
        }
        // This property is set process-wide before sorting and is not limited to this one call.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Sorts ascending by category id, so ids 3,1,4,2 become 1,2,3,4.
        Collections.sort(data, new ComparatorCate());
        // On a grid tap, records the tapped id and name and reconfigures the form from the
        // matching class. It then clears focus from the name field and hides the soft keyboard.
        final GroupCateAdapter adapter = new GroupCateAdapter(this, data, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                CategoryData categoryData = (CategoryData) object;
                selectId = categoryData.getCateId();
                selectName = categoryData.getName();
                // The loop has no break, so if two classes share an id, setView runs for each and
                // the last one wins.
                for (GroupClassData temp : GroupConstants.groupClass) {
                    if (temp.getId() == selectId) {
                        setView(temp);
                    }
                }
                etName.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(etName.getWindowToken(), 0);
            }
        });
        ivBg = (ImageView) findViewById(R.id.group_add_circle_iv_bg);
        // Keeps the background height equal to width / 0.755; for example, a width of 755 px gives
        // a height of 1000. Layout params are reassigned only when the height differs, because
        // each assignment causes another layout pass. The listener is never removed, so it runs on
        // every layout.
        ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
                int height = (int) (ivBg.getMeasuredWidth() / 0.755);
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    ivBg.setLayoutParams(layoutParams);
                }
            }

        });
        adapter.setShowBG(true);

        // Four categories per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        recyclerView.setAdapter(adapter);

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // 新建并发起请求
                String name = etName.getText().toString();
                String money = etFunds.getText().toString();
                // A blank name is rejected. Funds text that reduces to a lone "." once spaces are
                // removed is rejected. Any other funds text passes unchecked here.
                if (StringUtils.isBlank(name)) {
                    Toast.makeText(GroupAddCirlcleActivity.this, "请输入账本名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (money.replace(" ", "").equals(".")) {
                    Toast.makeText(GroupAddCirlcleActivity.this, "请输入正确的金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A TreeMap iterates its keys in sorted order, so the parameters are handed over
                // in alphabetical key order.
                Map<String, String> params = new TreeMap<>();
                params.put("loginSessionKey", Constants.loginSessionKey);
                params.put("name", name);
                // selectId is the class picked in the grid, preset from the ClassData extra.
                params.put("classId", selectId + "");
                // Only ids 1 and 2 send userNum and funds, the same ids for which setView shows
                // those fields. The values come from getRealText rather than the displayed text.
                if (selectId == 1 || selectId == 2) {
                    params.put("userNum", etNumber.getRealText().toString());
                    params.put("funds", etFunds.getRealText().toString());
                }
                // The dialog shown here is dismissed by the handler on both success and failure.
                myLoadingDialog.show();
                HttpUtils.initGroup("c=V2_Together_Group&a=post").setParams(params).setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        // Success requires code 200 and a result with data. Any other path,
                        // including a 200 response without data, falls through to message 2.
                        if (code == 200) {
                            ApiResultData resultData = Tools.apiResultConvertData(object);
                            if (resultData.hasData()) {
                                // The new book's id is read as an int from the "accountId" field
                                // of the data object.
                                int id = resultData.getData().getAsJsonObject().get("accountId").getAsInt();
                                CircleData cd = new CircleData();
                                cd.setClass_id(selectId);
                                // The name is read again from the field when the response arrives,
                                // not taken from the value checked at click time.
                                cd.setName(etName.getText().toString());
                                cd.setAccount_id(id);
                                cd.setCreate_user_id(Constants.configUserData.getUserId());
                                cd.setClassName(selectName);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = cd;
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }
                }).asyncPost();

            }
        });
        // Runs after the adapter exists so the preset id can also be highlighted in the grid.
        // selectName is not set here, so it stays "" unless the user taps a grid item.
        if(getIntent().hasExtra("ClassData")){
            gcd = (GroupClassData) getIntent().getSerializableExtra("ClassData");
            selectId = gcd.getId();
            adapter.setSelectedId(selectId);
            setView(gcd);
        }

    }

    /**
     * Sets the title and description, then picks field visibility and hints by id. Ids 1 and 2
     * show the count and funds fields with class or team hints, and ids 3 and 4 hide them. Any
     * other id leaves visibility and hints as they were.
     */
    void setView(GroupClassData gcd) {
        tvTitle.setText(gcd.getTitle());
        tvDescription.setText(gcd.getDescription());
        switch (gcd.getId()) {
            case 1:
                etNumber.setVisibility(View.VISIBLE);
                etFunds.setVisibility(View.VISIBLE);
                etName.setHint("班级名称（如：北大E16班）");
                etNumber.setHint("班级人数");
                etFunds.setHint("班费");
                break;
            case 2:
                etNumber.setVisibility(View.VISIBLE);
                etFunds.setVisibility(View.VISIBLE);
                etName.setHint("团队名称（如：部门团建）");
                etNumber.setHint("团队人数");
                etFunds.setHint("团建经费");
                break;
            case 3:
                etNumber.setVisibility(View.GONE);
                etFunds.setVisibility(View.GONE);
                etName.setHint("账本名称（如：欧洲七日游）");
                break;
            case 4:
                etNumber.setVisibility(View.GONE);
                etFunds.setVisibility(View.GONE);
                etName.setHint("账本名称（如：元旦聚会）");
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Orders categories by ascending cateId by comparing boxed integers.
     */
    class ComparatorCate implements Comparator<CategoryData> {

        @Override
        public int compare(CategoryData mapping1, CategoryData mapping2) {
            return Integer.valueOf(mapping1.getCateId()).compareTo(Integer.valueOf(mapping2.getCateId()));

        }
    }
}
