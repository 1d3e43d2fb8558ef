/*
 * Searches the stored bills by keyword and by a time/category filter, lists the matching entries,
 * and shows totals for pay, income and balance plus a persisted keyword history. Every edit of the
 * search box stores the trimmed text in word and reruns search() at once. The search button and
 * the keyboard's search action go through clickSearch(), which records the keyword in history and
 * hands off to MySearchFilterView. That view's OK callback stores the SearchParameterData in spd
 * and reruns search(). search() queries DBUtils, refills the shared datas list that
 * AccountSearchAdapter renders, and recomputes the totals. History is a keyword-to-timestamp map
 * stored as JSON in the "SearchConfig" preferences and shown as clickable chips by setHistory().
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AccountSearchAdapter;
import com.elvotix.onestrokecharge.adapters.RemoveFilterAdapter;
import com.elvotix.onestrokecharge.customerview.MySearchFilterView;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CheckBoxData;
import com.elvotix.onestrokecharge.entitys.SearchParameterData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchAccountActivity extends BaseActivity {
    EditText editText;
    ImageView imgSearch;
    RecyclerView recyclerView;
    TextView tvAllPay, tvAllIncome, tvBalance, tvCount;
    /**
     * Keyword for the current query; search() returns no rows while it is empty, whatever the
     * filter.
     */
    String word = "";
    /**
     * Entry-point code read from the "from" extra: 0 means the chart page, 1 means the home top
     * menu, -1 means no extra was given.
     */
    private int from = -1;
    AccountSearchAdapter adapter;

    List<AccountDetailData> datas = new ArrayList<>();

    /**
     * Filter chosen at the last OK confirmation; it is null until the first one and is passed to
     * DBUtils.searchBills as it is.
     */
    SearchParameterData spd;
    MySearchFilterView searchFilterView;
    LoadingDialog dialog;

    FlowLayout flowLayout;
    LinearLayout llHistory;
    ImageView ivClearHistory;

    /**
     * Maps each searched keyword to the millisecond time it was last searched; a repeated keyword
     * overwrites its time instead of adding an entry. init replaces this map with the Gson result,
     * which is null when no history is stored, and setHistory turns null back into an empty
     * TreeMap.
     */
    Map<String, Long> historyList = new TreeMap<>();
    Gson gson = new Gson();

    FrameLayout flDate, flCate;

    /**
     * Both lists come from the filter view and are also the backing data of the two
     * RemoveFilterAdapters, so the chip rows only need notifyDataSetChanged after the filter view
     * changes them.
     */
    List<CheckBoxData> selectTimes;
    List<CheckBoxData> selectCateList;
    RecyclerView recyclerTime, recyclerCate;
    RemoveFilterAdapter adapterTime;
    RemoveFilterAdapter adapterCate;
    SharedPreferences sharedPreferences;
    final String HISTORY = "History";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account);
        // A failure during setup is logged instead of crashing, so the logging controller below is
        // still configured.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Tools.sendLog(this, "error", "searchAccountActivity", "" + e.toString());
        }

        // The plain controller is set first and is only overridden when the "from" extra is 0 or
        // 1.
        logUtils.setController("ChartSearchPage");
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
            switch (from) {
                case 0:
                    logUtils.setController("ChartSearchPage", "ChartPage",
                            "ChartSearch");
                    break;
                case 1:
                    logUtils.setController("ChartSearchPage", "HomePage",
                            "HomeTopMenuBillSearch");
                    break;
                default:
                    break;
            }
        }
    }

    void init() {
        editText = (EditText) findViewById(R.id.search_et);
        imgSearch = (ImageView) findViewById(R.id.search_img_search);
        recyclerView = (RecyclerView) findViewById(R.id.search_rv_list);
        tvAllPay = (TextView) findViewById(R.id.search_tv_pay);
        tvAllIncome = (TextView) findViewById(R.id.search_tv_in);
        tvBalance = (TextView) findViewById(R.id.search_tv_balance);
        tvCount = (TextView) findViewById(R.id.search_tv_count);
        flDate = (FrameLayout) findViewById(R.id.search_fl_date);
        flCate = (FrameLayout) findViewById(R.id.search_fl_cate);

        dialog = new LoadingDialog(this);
        // The adapter keeps a reference to datas, and search() clears and refills that same list,
        // so datas must never be reassigned.
        adapter = new AccountSearchAdapter(this, datas);
        adapter.setClickAccountListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                AccountDetailData add = (AccountDetailData) object;

                Intent intent = new Intent();
                intent.setClass(SearchAccountActivity.this,
                        AccountDetailActivity.class);
                intent.putExtra("data", add);
                intent.putExtra("from", 2);
                // When the detail screen returns anything except RESULT_CANCELED, onActivityResult
                // reruns search(), whatever the request code.
                startActivityForResult(intent, 100);
                logUtils.addAction("ChartSearchBillClick");
            }
        });

        recyclerTime = (RecyclerView) findViewById(R.id.search_recycler_time);
        recyclerCate = (RecyclerView) findViewById(R.id.search_recycler_cate);
        flowLayout = (FlowLayout) findViewById(R.id.search_flow_history);
        llHistory = (LinearLayout) findViewById(R.id.search_ll_history);
        ivClearHistory = (ImageView) findViewById(R.id.search_iv_clearhistory);
        try {
            sharedPreferences = getSharedPreferences("SearchConfig",
                    MODE_PRIVATE);
            String History = sharedPreferences.getString(HISTORY, "");
            // If reading or parsing throws, historyList keeps its empty TreeMap from the field
            // initializer.
            historyList = gson.fromJson(History, new TypeToken<Map<String, Long>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Tools.sendLog(this, "error", "searchAccountActivity/SearchConfig", e.toString());
        }

        findViewById(R.id.search_img_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.playSound(R.raw.click);
                        finish();
                    }
                });
        findViewById(R.id.search_img_clear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text fires afterTextChanged, and search() then empties the
                        // list because word is empty.
                        editText.setText("");
                        editText.setHint("");
                    }
                });
        flDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 opens the date panel of the filter view; the category frame below uses
                // 1.
                searchFilterView.controlPanel(0);
            }
        });
        flCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFilterView.controlPanel(1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The database is opened before any listener that can call search() is registered.
        DBUtils.openDb(this);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSearch();
            }
        });
        ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The confirm listener clears the chips, the map and the stored JSON together so
                // all three stay in step; the stored value becomes "{}".
                MyAlertDialog.getInstance(2, "删除", "是否要删除所有历史搜索？", new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean okType, String string) {
                        flowLayout.removeAllViews();
                        historyList.clear();
                        llHistory.setVisibility(View.GONE);
                        sharedPreferences.edit().putString(HISTORY, gson.toJson(historyList)).commit();
                    }
                }, null).show(getFragmentManager(), "");
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch();
                    logUtils.addAction("ChartSearchSearchClick");
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed here but not in clickSearch, so a history key keeps any
                // surrounding spaces while the live query does not.
                word = editText.getText().toString().trim();
                search();
            }
        });
        searchFilterView = (MySearchFilterView) findViewById(R.id.search_sfv);
        selectTimes = searchFilterView.getSelectTimes();
        selectCateList = searchFilterView.getSelectCateList();

        searchFilterView.setOkCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                // Only code 1 applies the new filter; the two chip rows are refreshed from the
                // shared lists, the keyboard is hidden, and the list is rebuilt.
                if (code == 1) {
                    spd = (SearchParameterData) object;
                    adapterTime.notifyDataSetChanged();
                    adapterCate.notifyDataSetChanged();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    search();
                }
            }
        });

        // A single "无" entry of type 0 is placed in both selection lists, so the time and category
        // chip rows each start with one item.
        final CheckBoxData cbdDefault = new CheckBoxData();
        cbdDefault.setType(0);
        cbdDefault.setText("无");
        selectTimes.add(cbdDefault);
        selectCateList.add(cbdDefault);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapterTime = new RemoveFilterAdapter(this, selectTimes);
        recyclerTime.setLayoutManager(linearLayoutManager);
        recyclerTime.setAdapter(adapterTime);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapterCate = new RemoveFilterAdapter(this, selectCateList);
        recyclerCate.setLayoutManager(linearLayoutManager2);
        recyclerCate.setAdapter(adapterCate);

        // Each adapter gets its own RemoveFilter, and both route the tapped chip back to the
        // filter view.
        adapterTime.setOnClickListener(new RemoveFilter());
        adapterCate.setOnClickListener(new RemoveFilter());
        setHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            search();
        }
    }

    /**
     * A chip tap with code 1 unchecks that entry and asks the filter view to drop it; whether the
     * list is then searched again depends on the filter view.
     */
    class RemoveFilter implements CallBackListener {
        @Override
        public void CallBack(int code, Object object) {
            if (code == 1) {
                CheckBoxData cbd = (CheckBoxData) object;
                cbd.setChecked(false);
                searchFilterView.removeFilter(cbd);
            }
        }
    }

    int page;

    /**
     * Resets page, hides the history panel, and for non-empty text stamps the keyword with the
     * current time before the filter view is confirmed. For example, searching "food" twice keeps
     * one key whose time is the later one, which moves it to the front the next time setHistory
     * runs.
     */
    void clickSearch() {
        page = 0;
        word = editText.getText().toString();
        recyclerView.requestFocus();
        llHistory.setVisibility(View.GONE);
        if (editText.getText().length() > 0) {
            historyList.put(word, System.currentTimeMillis());
            sharedPreferences.edit()
                    .putString(HISTORY, gson.toJson(historyList)).commit();
        }
        // With empty text only a toast is shown; the filter view is not confirmed and spd does not
        // change.
        if (word.length() == 0) {
            Toast.makeText(this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
        } else {
            // The OK callback registered in init is where spd is taken and search() runs.
            searchFilterView.clickOK();
        }
    }

    /**
     * Rebuilds the history chips from historyList, newest first, and shows the panel only when
     * there is at least one entry. A tap on a chip searches its text; a long press asks for
     * confirmation, then deletes that one entry and rebuilds the panel.
     */
    void setHistory() {
        flowLayout.removeAllViews();
        if (historyList == null) {
            historyList = new TreeMap<>();
        } else {
            List<Map.Entry<String, Long>> infoIds = new ArrayList<Map.Entry<String, Long>>(
                    historyList.entrySet());
            if (infoIds.size() == 0) {
                llHistory.setVisibility(View.GONE);
            } else {
                // This is a process-wide system property and stays set after this call.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // newest history entries first
                Collections.sort(infoIds, new Comparator<Map.Entry<String, Long>>() {
                    @Override
                    public int compare(Map.Entry<String, Long> o1,
                                       Map.Entry<String, Long> o2) {
                        // Sorts by descending time: with o1 at 1000 and o2 at 2000 the result is
                        // 1, so the entry stamped 2000 comes first. The differences are only
                        // compared with zero, never narrowed to an int.
                        return (o2.getValue() - o1.getValue() == 0 ? 0
                                : (o2.getValue() - o1.getValue() > 0 ? 1 : -1));
                    }
                });
                // The same 5dp value is used for the margins and the vertical padding, and three
                // times that for the horizontal padding.
                int padding = Tools.dip2px(this, 5);
                int leftMargin = Tools.dip2px(this, 5);
                for (Map.Entry<String, Long> entry : infoIds) {
                    TextView textView = new TextView(this);
                    textView.setText(entry.getKey());
                    textView.setTextColor(ContextCompat.getColor(this, R.color.myfont_black3));
                    textView.setPadding(padding * 3, padding, padding * 3, padding);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = leftMargin;
                    params.rightMargin = leftMargin;
                    params.topMargin = leftMargin;
                    textView.setBackgroundResource(R.drawable.tab_bg_corner);
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the text already runs the live search through the text
                            // watcher; clickSearch then records the keyword and confirms the
                            // filter.
                            editText.setText(((TextView) v).getText());
                            llHistory.setVisibility(View.GONE);
                            clickSearch();
                        }
                    });
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            TextView tv = (TextView) v;
                            final String historyStr = tv.getText().toString();

                            MyAlertDialog.getInstance(2, "删除", "确认删除该历史记录？", new MyAlertDialog.AlertClickListener() {

                                @Override
                                public void OnClick(Dialog dialog, boolean okType, String string) {
                                    // The entry is removed and persisted before the panel is
                                    // rebuilt; removing the last one leaves the map empty, so
                                    // setHistory hides the panel.
                                    historyList.remove(historyStr);
                                    sharedPreferences
                                            .edit()
                                            .putString(HISTORY,
                                                    gson.toJson(historyList))
                                            .commit();
                                    setHistory();
                                }
                            }, null).show(getFragmentManager(), "");
                            return true;
                        }
                    });
                    flowLayout.addView(textView);
                }
                llHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds datas and the totals from scratch on every call; the balance is income minus pay,
     * so 30 paid and 100 received shows 70.
     */
    void search() {
        datas.clear();
        double allPay = 0;
        double allIncom = 0;

        Cursor cursor = new DBUtils().searchBills(word, spd);

        // The empty-word test comes first, so with no keyword the list is emptied and the count
        // reads 0 even when the query returned rows.
        if (word.length() > 0 && cursor != null && cursor.getCount() > 0) {
            setCount(cursor.getCount());
            while (cursor.moveToNext()) {
                // The count is shown before the rows are read, so it is the cursor's row count.
                AccountDetailData data = CommandUtils.cursorToAccountData(cursor);

                datas.add(data);
                if (word.length() > 0) {
                    // Wraps every literal occurrence of the keyword in a red font tag for display,
                    // with the remark's text HTML-escaped. The stored remark is left unchanged.
                    data.setSearchRemark(Tools.highlightHtml(data.getRemark(), word));
                }
                // Each row adds its money to exactly one total, chosen by its pay flag.
                if (data.isPay()) {
                    allPay += data.getMoney();

                } else {
                    allIncom += data.getMoney();
                }
            }
        } else {
            datas.clear();
            setCount(0);
        }

        // The cursor is closed on both branches once it exists.
        if (cursor != null) {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        tvAllPay.setText(Tools.showMoney(allPay));
        tvAllIncome.setText(Tools.showMoney(allIncom));
        tvBalance.setText(Tools.showMoney((allIncom - allPay)));
    }

    /**
     * Makes the count visible; a count of 3 shows "共3条记录".
     */
    void setCount(int count) {
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.format("共%d条记录", count));
    }

    /**
     * Builds a zero-padded year-and-month key: {7, 3} gives "000703".
     */
    String getGroupName(int[] date) {
        return String.format("%04d%02d", date[0], date[1]);
    }

    /**
     * search() rebuilds datas from scratch, and the list is then scrolled to its final row.
     */
    void loadMore() {
        page++;
        search();
        recyclerView.scrollToPosition(datas.size() - 1);
    }

    /**
     * Maps the current cursor row to an AccountDetailData. isRevenue 0 means pay, isUploadImg 0
     * sets the update-image flag, and the date is combined from selectDate and createDate by
     * Tools.setAccurateDateTime. A money value that cannot be read becomes 0 and is logged.
     */
    public AccountDetailData cursorToData(Cursor cursor) {
        String date = cursor.getString(cursor.getColumnIndex("selectDate"));
        String orderDate = cursor.getString(cursor.getColumnIndex("createDate"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        cursor.getInt(cursor.getColumnIndex("cateId"));

        AccountDetailData add = new AccountDetailData();
        add.setId(cursor.getString(cursor.getColumnIndex("uid")));

        try {
            add.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
        } catch (Exception e) {
            e.printStackTrace();
            add.setMoney(0);
            Tools.sendLog(this, "error", "money", "" + e.toString());
        }
        add.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        add.setChargeId(cursor.getString(cursor.getColumnIndex("chargeId")));
        add.setIsPay(cursor.getInt(cursor.getColumnIndex("isRevenue")) == 0);
        add.setUpdateImg(cursor.getInt(cursor.getColumnIndex("isUploadImg")) == 0);
        add.setDate(Tools.setAccurateDateTime(date, orderDate));
        String actionType = cursor.getString(cursor.getColumnIndex("actionType"));

        add.setType(type);
        add.setActionType(actionType);
        return add;
    }
}
