/*
 * Manages the expense and income categories of the selected book. It splits the global
 * Constants.CategoryDatas map into two lists and shows each one in a drag-sortable list behind a
 * two-tab header. The user can add categories through a name dialog or reorder them by dragging.
 * getCates must run before the adapters are built, and after every successful insert the code
 * reloads the global map, runs getCates again and notifies both adapters. The shared isPay flag,
 * set by tabChange, decides which list an add or a drop acts on. The add button and the drop
 * listener refuse changes when the selected book belongs to another user.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.TypesAdapter;
import com.elvotix.onestrokecharge.customerview.MyHelpMask;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements TypesAdapter.DelType so that both adapters can report the steps of a delete back
 * here, where delType logs them.
 */
public class TypeManager extends BaseActivity implements TypesAdapter.DelType {

    Context context;
    DragSortListView dslv_pay, dslv_in;
    TypesAdapter payAdapter, inAdapter;
    /**
     * getCates clears and refills these two lists in place rather than replacing them, and its
     * callers then call notifyDataSetChanged on the adapters that were built with them.
     */
    List<CategoryData> payList = new ArrayList<>();
    List<CategoryData> inList = new ArrayList<>();
    /**
     * True while the expense tab is shown. It picks the isRevenue value (0) and title of a new
     * category, the list that gets renumbered after an add, and which adapter a drop reorders.
     */
    boolean isPay = true;
    TextView txt_pay, txt_in;
    LinearLayout tab1, tab2;
    DBUtils dbUtils = new DBUtils();
    MyHelpMask help;

    private String fromA = "";
    private String fromC = "";
    /**
     * Stays -1 when the intent has no "fromPage" extra; a value of 0 makes addType finish this
     * activity after a confirmed add.
     */
    private int fromPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_manager);
        setControllerWithFrom("CategorySettingsPage");
        context = this;
        setTitleBar("类别设置");
        // The database is opened here, before any dbUtils insert or update call made later by
        // getCates or the dialogs.
        DBUtils.openDb(this);
        tab1 = (LinearLayout) findViewById(R.id.tab_page1);
        tab2 = (LinearLayout) findViewById(R.id.tab_page2);
        txt_pay = (TextView) findViewById(R.id.txt_catePay);
        txt_in = (TextView) findViewById(R.id.txt_cateIn);
        Intent i = getIntent();

        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getIntExtra("fromPage", -1);
        }

        isPay = i.getBooleanExtra("ispay", true);
        // When the caller passed its origin, fromC and fromA go to the log controller so that
        // logged actions record where this screen was opened from.
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
            logUtils.setController("CategorySettingsPage", fromC, fromA);
        } else
            logUtils.setController("CategorySettingsPage");

        // The starting tab comes from the "ispay" extra, which defaults to true, so the expense
        // tab opens unless the caller asks otherwise.
        if (isPay)
            tabChange(0);
        else
            tabChange(1);
        txt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.swoosh1);
                tabChange(0);
            }
        });
        txt_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.swoosh1);
                tabChange(1);
            }
        });

        // Fills payList and inList before the adapters are created around them.
        getCates();
        dslv_pay = (DragSortListView) findViewById(R.id.dslv_pay);
        payAdapter = new TypesAdapter(this, payList);
        payAdapter.setDelType(this);
        dslv_pay.setDragEnabled(true);
        dslv_pay.setOnTouchListener(buildController(dslv_pay));
        // Both lists share one drop listener, which relies on isPay to choose the adapter. This
        // works because tabChange sets the hidden tab's page to GONE, and a GONE view receives no
        // touches.
        dslv_pay.setDropListener(onDrop);
        dslv_pay.setAdapter(payAdapter);
        dslv_in = (DragSortListView) findViewById(R.id.dslv_in);
        dslv_in.setDragEnabled(true);
        dslv_in.setOnTouchListener(buildController(dslv_in));
        dslv_in.setDropListener(onDrop);
        inAdapter = new TypesAdapter(this, inList);
        inAdapter.setDelType(this);
        dslv_in.setAdapter(inAdapter);
        TextView addC = (TextView) findViewById(R.id.txt_addCates);
        addC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logUtils.addAction("CategorySettingsAdd");
                // Editing is allowed only when the selected book has user id 0 or belongs to the
                // current user; otherwise a toast is shown and no dialog opens.
                if (Constants.configUserData.getSelectBookData().getUserId() != 0 && Constants.configUserData.getSelectBookData().getUserId() != Constants.configUserData.getUserId()) {
                    toastShort("没有权限修改好友账本分类！");
                    return;
                }
                final EditText et = new EditText(view.getContext());
                InputFilter[] filters = {
                        new InputFilter.LengthFilter(10)
                };
                et.setFilters(filters);
                MyAlertDialog.getInstance(3, "添加" + (isPay ? "支出" : "收入") + "新类别", "", new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isCancel, String name) {
                        logUtils.addAction("CategorySettingsAddConfirm");
                        String cateName = name;
                        // Trimming and then removing every space turns " Fo od " into "Food"
                        // before any check runs.
                        cateName = cateName.trim();
                        cateName = cateName.replace(" ", "");
                        // The new category's key is a fresh uppercase random UUID, so two
                        // categories with the same name still get different keys.
                        final String type_ = UUID.randomUUID().toString().toUpperCase();
                        if (type_ == null || type_.trim().length() == 0) {
                            Toast.makeText(context, "类别添加失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (cateName.trim().length() == 0) {
                            Toast.makeText(context, getResources().getString(R.string.cate_name_null), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // A name that consists only of emoji becomes empty after filtering and
                            // is rejected with its own message.
                            String filteredName = Tools.filterEmoji(cateName);
                            if (filteredName.trim().length() == 0) {
                                Toast.makeText(context, getResources().getString(R.string.cate_name_error), Toast.LENGTH_SHORT).show();
                                return;
                            } else { //判断输入内容是否重复
                                // Only non-deleted categories in the same direction count as
                                // duplicates. An income category "Gift" therefore does not block
                                // an expense category "Gift", but a second expense "Gift" is
                                // refused.
                                for (Map.Entry<String, CategoryData> entry : Constants.CategoryDatas.entrySet()) {
                                    CategoryData categoryData = entry.getValue();
                                    if (categoryData.getIsDelete() == 1) continue;

                                    if (categoryData.getName().trim().equals(filteredName.trim()) && categoryData.getIsRevenue() == (isPay ? 0 : 1)) {
                                        Toast.makeText(context, getResources().getString(R.string.has_cate), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                cateName = filteredName;
                            }
                        }

                        CategoryData newCate = new CategoryData(R.drawable.cate_custom1, R.drawable.cate_custom2, (isPay ? 0 : 1), type_, cateName.trim().replace(" ", ""), 0, 0);
                        newCate.setDefault(false);
                        // The code treats a nonzero insert result as success. It then renumbers
                        // the current tab's list 1, 2, 3… in its present order and writes each
                        // row; for example [A, B, C] gets sorts 1, 2, 3. The new category is not
                        // yet in the list at this point, because it only reaches the lists through
                        // the reload below.
                        if (dbUtils.insertClassify(newCate, Constants.configUserData.getSelectBookData()) != 0) {
                            int sort = 1;
                            for (CategoryData categoryData : isPay ? payList : inList) {
                                categoryData.setSort(sort);
                                sort++;
                                dbUtils.updateClassify(categoryData);
                            }
                            // Reloads the global map from the database first, so that getCates
                            // rebuilds both lists with the new row included before the adapters
                            // redraw.
                            Tools.loadDataBseCategory();
                            getCates();
                            payAdapter.notifyDataSetChanged();
                            inAdapter.notifyDataSetChanged();
                            Tools.sendLog(context, "CateManager", "Add", isPay ? "Pay" : "Revenue");
                        }
                        // Dismissal and the upload sync run even when the insert returned 0, and
                        // the sync result is ignored by the empty callback.
                        dialog.dismiss();
                        SyncUtils.getInstance().postCATE_SYNC_UP_CURRENT(new CallBackListener() {
                            @Override
                            public void CallBack(int ret, Object data) {

                            }
                        });

                    }


                }, new MyAlertDialog.AlertClickListener() {

                    @Override
                    public void OnClick(Dialog dialog, boolean isCancel, String name) {
                        logUtils.addAction("CategorySettingsAddCancel");
                    }
                }).show(((Activity) context).getFragmentManager(), "");

            }
        });

        // Opens the add dialog as soon as the screen is created when the book has user id 0,
        // belongs to the current user, or the current user id is 0.
        long userId = Constants.configUserData.getSelectBookData().getUserId();
        if (userId == 0 || userId == Constants.configUserData.getUserId() || Constants.configUserData.getUserId() == 0) {
            addType();
        }
        setHelp();
    }

    /**
     * This dialog has no cancel listener, so cancelling it logs nothing. Like the button's
     * dialog, it strips spaces from the name before validating.
     */
    private void addType() {
        final EditText et = new EditText(this);
        InputFilter[] filters = {
                new InputFilter.LengthFilter(10)
        };
        et.setFilters(filters);
        // Repeats the button's validation and insert steps, but it can also close the screen
        // afterwards.
        MyAlertDialog.getInstance(3, "添加" + (isPay ? "支出" : "收入") + "新类别", "", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isCancel, String name) {
                String cateName = name.replace(" ", "");
                String type_ = UUID.randomUUID().toString().toUpperCase();
                if (type_ == null || type_.trim().length() == 0) {
                    Toast.makeText(context, "类别添加失败！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (cateName.trim().length() == 0) {
                    Toast.makeText(context, getResources().getString(R.string.cate_name_null), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String filteredName = Tools.filterEmoji(cateName);
                    if (filteredName.trim().length() == 0) {
                        Toast.makeText(context, getResources().getString(R.string.cate_name_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else { //判断输入内容是否重复
                        for (Map.Entry<String, CategoryData> entry : Constants.CategoryDatas.entrySet()) {
                            CategoryData categoryData = entry.getValue();
                            if (categoryData.getIsDelete() == 1) continue;

                            if (categoryData.getName().trim().equals(filteredName.trim()) && categoryData.getIsRevenue() == (isPay ? 0 : 1)) {
                                Toast.makeText(context, getResources().getString(R.string.has_cate), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        cateName = filteredName;
                    }
                }

                CategoryData newCate = new CategoryData(R.drawable.cate_custom1, R.drawable.cate_custom2, (isPay ? 0 : 1), type_, cateName.replace(" ", ""), 0, 0);
                newCate.setDefault(false);
                if (dbUtils.insertClassify(newCate, Constants.configUserData.getSelectBookData()) != 0) {
                    int sort = 1;
                    for (CategoryData categoryData : isPay ? payList : inList) {
                        categoryData.setSort(sort);
                        sort++;
                        dbUtils.updateClassify(categoryData);
                    }
                    Tools.loadDataBseCategory();
                    getCates();
                    payAdapter.notifyDataSetChanged();
                    inAdapter.notifyDataSetChanged();
                    Tools.sendLog(context, "CateManager", "Add", isPay ? "Pay" : "Revenue");
                }
                dialog.dismiss();
                SyncUtils.getInstance().postCATE_SYNC_UP_CURRENT(new CallBackListener() {
                    @Override
                    public void CallBack(int ret, Object data) {

                    }
                });

                // Validation failures return before this point, so only an accepted name ends the
                // activity when it was opened with fromPage 0.
                if (fromPage == 0) {
                    finish();
                }

            }


        }, null).show(((Activity) context).getFragmentManager(), "");
    }

    /**
     * Position 0 highlights the expense tab and shows its page, and any other value selects
     * income. isPay is updated last, so the tab shown and the list that later adds and drops act
     * on always match.
     */
    void tabChange(int pos) {
        if (pos == 0) {
            txt_pay.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_in.setTextColor(getResources().getColor(R.color.myfont_black1));
            txt_pay.setBackgroundResource(R.drawable.shape_corner_right_check);
            txt_in.setBackgroundResource(R.drawable.shape_corner_left);
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.GONE);
        } else {
            txt_pay.setTextColor(getResources().getColor(R.color.myfont_black1));
            txt_in.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_pay.setBackgroundResource(R.drawable.shape_corner_right);
            txt_in.setBackgroundResource(R.drawable.shape_corner_left_check);
            tab1.setVisibility(View.GONE);
            tab2.setVisibility(View.VISIBLE);
        }

        isPay = pos == 0;
    }

    /**
     * Skips the keys "0" and "" and every deleted category. A category whose isRevenue is neither
     * 0 nor 1 lands in neither list. Each list is ordered by Tools.sortCategory and then
     * renumbered by sortOutCate.
     */
    void getCates() {
        //先清空再添加	//去掉空分类
        payList.clear();
        inList.clear();
        for (Map.Entry<String, CategoryData> entry : Constants.CategoryDatas.entrySet()) {
            if (entry.getKey().equals("0") || entry.getKey().equals("")) continue;

            CategoryData categoryData = entry.getValue();

            if (categoryData.getIsRevenue() == 0 && categoryData.getIsDelete() != 1) {
                payList.add(categoryData);
            } else if (categoryData.getIsRevenue() == 1 && categoryData.getIsDelete() != 1) {
                inList.add(categoryData);
            }
        }
        Tools.sortCategory(payList);
        Tools.sortCategory(inList);

        sortOutCate(payList);
        sortOutCate(inList);
    }

    /**
     * Renumbers the list from 0 in its current order, keeping a separate counter for each
     * direction, and writes back only the entries whose sort changed. Each list passed in holds a
     * single direction, so only one counter advances. For example, sorts 1, 2, 3 become 0, 1, 2,
     * and all three rows are updated; a list already numbered 0, 1, 2 causes no writes.
     */
    public void sortOutCate(List<CategoryData> cates) {
        int payNum = 0;
        int inNum = 0;
        for (CategoryData cate : cates) {
            boolean isChangeType = false;
            if (cate.getIsRevenue() == 0) {
                if (cate.getSort() != payNum) {
                    cate.setSort(payNum);
                    isChangeType = true;
                }
                payNum++;
            } else {
                if (cate.getSort() != inNum) {
                    cate.setSort(inNum);
                    isChangeType = true;
                }
                inNum++;
            }
            if (isChangeType) {
                // The matching entry in the global map, found by its type key, gets the same sort
                // number so that it agrees with the database without a reload.
                Constants.CategoryDatas.get(cate.getType()).setSort(cate.getSort());
                dbUtils.updateClassify(cate);
            }
        }
    }

    /**
     * Drags can start only from the view with the drag-handle id inside each row, and ON_DRAG
     * starts the drag once the touch on that handle moves.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.dslv_item_img_drag);
        controller.setDragInitMode(DragSortController.ON_DRAG);
        return controller;
    }

    /**
     * Handles a drop by checking the same book-ownership rule as the add button and then leaving
     * the reordering itself to the visible tab's adapter through sortTypes.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    logUtils.addAction("CategorySettingsSort");
                    if (Constants.configUserData.getSelectBookData().getUserId() != 0 && Constants.configUserData.getSelectBookData().getUserId() != Constants.configUserData.getUserId()) {
                        toastShort("没有权限修改好友账本分类！");
                        return;
                    }

                    // A drop back onto its own position changes nothing and sends no log.
                    if (from != to) {
                        if (from == to) return;
                        if (isPay) {
                            payAdapter.sortTypes(from, to);
                            Tools.sendLog(context, "CateManager", "Sort", "Pay");
                        } else {
                            inAdapter.sortTypes(from, to);
                            Tools.sendLog(context, "CateManager", "Sort", "Revenue");
                        }
                    }
                }
            };

    /**
     * The help mask appears at most once per user configuration. With a non-empty login session
     * key it is marked as shown without being displayed; otherwise it is displayed and marked as
     * shown when its callback fires, which also dismisses it.
     */
    void setHelp()
    {
        if(!Constants.configUserData.isShowCateHelp())
        {
            if(Constants.loginSessionKey.length()>0) {
                Constants.configUserData.setShowCateHelp(true);
                ConfigUtils.getInstance().saveUserConfig();
            }
            else {
                help = (MyHelpMask) findViewById(R.id.cate_help);
                help.setHelpWithNoLeft("长按拖动，可以调整该类别显示常用顺序，点击红色按钮，可以删除不需要的类型。", new Rect(40, 88, 10, 40));
                help.setVisibility(View.VISIBLE);
                help.setCallBackListener(new CallBackListener() {
                    @Override
                    public void CallBack(int ret, Object data) {
                        help.dismiss();
                        Constants.configUserData.setShowCateHelp(true);
                        ConfigUtils.getInstance().saveUserConfig();
                    }
                });
            }
        }
    }
    /**
     * The adapters report a delete click as 0, a confirmation as 1 and a cancellation as 2; any
     * other value logs nothing.
     */
    @Override
    public void delType(int delTyp){
        switch (delTyp){
            case 0:
                logUtils.addAction("CategorySettingsDelete");
                break;
            case 1:
                logUtils.addAction("CategorySettingsDeleteConfirm");
                break;
            case 2:
                logUtils.addAction("CategorySettingsDeleteCancel");
                break;
        }
    }
}
