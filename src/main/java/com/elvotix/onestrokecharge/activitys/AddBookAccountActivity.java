/*
 * Lets the user create a new account book or rename an existing one, chosen by the "activityType"
 * intent extra. Six book types fill a three-column grid. Tapping one records the type and opens a
 * naming dialog. On confirm, the name is checked and cleaned, and the book is written inside one
 * database transaction. A new book gets default categories; an edited book has its row updated.
 * The result intent is then set, a full sync is started, and the screen finishes. When the sync
 * calls back, the current book is reloaded from the database into the user config and reported to
 * the server as the current account.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AddBookAccountAdapter;
import com.elvotix.onestrokecharge.customerview.MyEditDialog;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Only two paths drive the screen: onClick handles the cancel view, and clickItem, called by the
 * adapter when a type cell is tapped, performs the whole save.
 */
public class AddBookAccountActivity extends BaseActivity implements View.OnClickListener, AddBookAccountAdapter.OnClickItemListener {
    private AddBookAccountAdapter addBookAccountAdapter;
    private EditText et_input_bookName;
    private RecyclerView recyc_add_books_account;
    private TextView tv_commit, tv_cancle;
    private String oldAccountBookName;
    /**
     * Order matters: grid cell position p becomes bookType p + 1, so these six labels fix the type
     * numbers 1 to 6.
     */
    private List<String> myData = Arrays.asList("个人账本", "家庭生活", "生意往来", "结伴出行", "大学校园", "育儿教育");
    /**
     * Type numbers start at 1 and default to 1 for a new book. In edit mode the value comes from
     * the intent and falls back to 0 when the extra is missing.
     */
    private int bookType = 1;
    private String strAccountBooksName;
    private InputMethodManager imm;
    private Intent intent;
    //activity的type
    private String activityType;
    private String accountBooksTypeName;
    private TextView tv_title_name;
    private String id;
    private int serverId;
    DBUtils dbUtils = new DBUtils();
    BookData bookData;//第一次初始化写好的bookData便于调用添加账本时用

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControllerWithFrom("SingleAccountsEditPage");
        setContentView(R.layout.activity_add_books_account);
        initView();
        // Runs after initView, because the input service is taken from et_input_bookName's
        // context.
        imm = (InputMethodManager) et_input_bookName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initClickListener();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyc_add_books_account.setLayoutManager(gridLayoutManager);
        // The adapter must exist before the edit branch below calls updataType on it.
        bindRecycData();

        intent = getIntent();
        bookData = new BookData();
        activityType = intent.getStringExtra("activityType");
        // Any value other than "addBook" is treated as editing an existing book.
        if (activityType.equals("addBook")) {
            tv_title_name.setText("新建账本");
        } else {
            tv_title_name.setText("修改账本");
            oldAccountBookName = intent.getStringExtra("accountBookName");

            et_input_bookName.setText(oldAccountBookName);
            serverId = intent.getIntExtra("serverId", 0);
            id = intent.getStringExtra("id");
            bookType = intent.getIntExtra("bookType", 0);
            // Converts the 1-based type back to a grid position: bookType 3 highlights cell 2.
            addBookAccountAdapter.updataType(bookType - 1);

            // The id from the intent is kept on bookData, so saving updates this book.
            bookData.setId(id);
        }
        logUtils.setController("AccountsSetUpPage");
        logUtils.setController("AccountsSetUpPage", "MultiAccountsPage", "MultiAccountsSetUp");
    }

    private void initView() {
        et_input_bookName = findViewById(R.id.et_input_bookName);
        recyc_add_books_account = findViewById(R.id.recyc_add_books_account);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_title_name = findViewById(R.id.tv_title_name);


    }

    private void initClickListener() {
        tv_commit.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    private void bindRecycData() {
        addBookAccountAdapter = new AddBookAccountAdapter(this, myData);
        recyc_add_books_account.setAdapter(addBookAccountAdapter);
        addBookAccountAdapter.setOnClickItemListener(this);

    }

    /**
     * Only the cancel view has a case here; saving goes through the dialog opened in clickItem.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                Tools.playSound(R.raw.click);
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(et_input_bookName.getWindowToken(), 0); //强制隐藏键盘
                finish();
                break;
        }
    }

    @Override
    public void clickItem(int position, String accountBookTypeName) {
        Tools.playSound(R.raw.select);
        // Stored in fields before the dialog opens, because the dialog callback reads bookType and
        // accountBooksTypeName later.
        bookType = position + 1;
        accountBooksTypeName = accountBookTypeName;

        logUtils.addAction("SingleAccountsEditType");
        MyEditDialog.getInstance("给账本起个名字", "", new MyEditDialog.EditClickListener() {
            @Override
            public void OnClick(Dialog dialog, String res) {
                logUtils.addAction("AccountsSetUpSave");

                // Returning without dismiss keeps the dialog open so the user can correct the
                // name.
                if (StringUtils.isBlank(res)) {
                    centerToast("名称不能为空");
                    return;
                }
                if (hasEmoji(res)) {
                    centerToast("不能输入表情等特殊字符！");
                    return;
                }
                // filterEmoji still runs on names that passed hasEmoji, and spaces are then
                // removed: "My Book" becomes "MyBook".
                res = Tools.filterEmoji(res);
                res = res.replace(" ", "");
                bookData.setName(res);
                strAccountBooksName = res;
                bookData.setBookType(bookType);
                // Every write between here and endTransaction (the book row, plus default
                // categories for a new book) is committed together.
                DBUtils.database.beginTransaction();
                // The user id is set only when a logged-in user config exists.
                if (Constants.configUserData != null) {
                    bookData.setUserId(Constants.configUserData.getUserId());
                }
                long sysTime = System.currentTimeMillis();
                Date date = new Date(sysTime);
                // The create date is formatted in the device's default time zone, and it is reset
                // on edits as well as on new books.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDate = sdf.format(date);
                bookData.setCreateDate(createDate);
                bookData.setBookSelectState(1);
                if (activityType.equals("addBook")) {
                    // A new book gets a new upper-case random UUID; an edited book keeps its id.
                    bookData.setId(UUID.randomUUID().toString().toUpperCase());
                    dbUtils.addBook(bookData);
                    // The in-memory category list is cleared before insertOriginalCateType creates
                    // the new book's starting categories.
                    Constants.CategoryDatas.clear();
                    Command command = new Command();
                    command.insertOriginalCateType(bookData);
                } else {
                    // As MainActivity's rename: updateBook turns "add" into the stored row's
                    // action type, and the book keeps its categories.
                    bookData.setActionType("add");
                    dbUtils.updateBook(bookData);
                }
                DBUtils.database.setTransactionSuccessful();
                DBUtils.database.endTransaction();

                dialog.dismiss();

                // In edit mode, accountBookTypeName is set only if a grid cell was tapped, which
                // is always true here because this code runs from clickItem.
                intent = new Intent();
                intent.putExtra("bookId", bookData.getId());
                intent.putExtra("bookname", strAccountBooksName);
                intent.putExtra("bookType", bookType);
                intent.putExtra("activityType", activityType);
                intent.putExtra("accountBookTypeName", accountBooksTypeName);
                setResult(RESULT_OK, intent);
                // postAll only starts the sync. finish() below runs right away, so this callback
                // can fire after the activity has closed.
                SyncUtils.getInstance().postAll(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        // Without a logged-in user there is no book to select and no session to
                        // report it with.
                        if (Constants.configUserData == null) {
                            return;
                        }
                        Cursor cursor = dbUtils.queryCurrentBookData();
                        // Each row replaces the selected book, so the last row returned by
                        // queryCurrentBookData wins. With no rows, the earlier selection stays.
                        while (cursor.moveToNext()) {
                            BookData bookData = new BookData();
                            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
                            String id = cursor.getString(cursor.getColumnIndex("id"));
                            String bookName = cursor.getString(cursor.getColumnIndex("name"));
                            int serverId = cursor.getInt(cursor.getColumnIndex("serverId"));
                            int bookType = cursor.getInt(cursor.getColumnIndex("bookType"));
                            long userId = cursor.getLong(cursor.getColumnIndex("userId"));
                            int version = cursor.getInt(cursor.getColumnIndex("version"));
                            int categoryVersion = cursor.getInt(cursor.getColumnIndex("categoryVersion"));
                            String currentAccount = cursor.getString(cursor.getColumnIndex("currentAccount"));
                            String permission = cursor.getString(cursor.getColumnIndex("permission"));
                            String budgetStartDay = cursor.getString(cursor.getColumnIndex("budgetStartDay"));
                            String budgetMoney = cursor.getString(cursor.getColumnIndex("budgetMoney"));
                            String budgetOverRemain = cursor.getString(cursor.getColumnIndex("budgetOverRemain"));

                            bookData.setId(id);
                            bookData.setName(bookName);
                            bookData.setActionType(actionType);
                            bookData.setServerId(serverId);
                            bookData.setBookType(bookType);
                            bookData.setUserId(userId);
                            bookData.setVersion(version);
                            bookData.setCategoryVersion(categoryVersion);
                            bookData.setPermission(permission);
                            bookData.setBudgetStartDay(budgetStartDay);
                            bookData.setBudgetMoney(budgetMoney);
                            bookData.setBudgetOverRemain(budgetOverRemain);
                            bookData.setCurrentAccount(currentAccount);
                            Constants.configUserData.setSelectBookData(bookData);
                        }
                        cursor.close();
                        // The shared params map is cleared so no keys from earlier requests are
                        // sent with this one.
                        params.clear();
                        // The server sees the book's server id, not the local UUID.
                        params.put("accountId", String.valueOf(Constants.configUserData.getSelectBookData().getServerId()));
                        params.put("loginSessionKey", Constants.loginSessionKey);
                        HttpUtils.asyncPost30SBK("V4_Account_Account/CurrentAccount", params, new CallBackListener() {
                            @Override
                            public void CallBack(int code, Object object) {
                                Tools.apiResultConvertDataMy(object);
                            }
                        });
                    }
                });
                finish();
        }
        }, new MyEditDialog.EditClickListener() {
            @Override
            public void OnClick(Dialog dialog, String res) {
                logUtils.addAction("SingleAccountsEditCancel");
                dialog.dismiss();
            }
        }).show(getFragmentManager(), "EditAccountBookName");
    }
    /**
     * Matches a high surrogate of D83C or D83D followed by any low surrogate (code points U+1F000
     * to U+1F7FF), or one BMP character from U+2600 to U+27FF. find() is true at the first match
     * anywhere: "家😀" contains U+1F600 (D83D DE00), so it returns true.
     */
    public boolean hasEmoji(String content) {

        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]");
        Matcher matcher = pattern.matcher(content);
        return matcher.find();

    }
}
