/*
 * Lets the user enter a new expense or income bill, or edit an existing one. The user picks a
 * category from a grid, then fills in amount, date, payment account, remark and pictures on the
 * MyKeyBoard panel, and the bill is saved with DBUtils insert or update. The bill being edited
 * (static add) and the expense/income tab (static pageIndex) outlive an instance, and
 * Bimp.tempSelectBitmap holds the chosen pictures. onCreate reads the "from", "payOrIn", "data"
 * and "date" extras and builds both category adapters before showing one. Category taps come back
 * through CallBack, keyboard events through the addMykb callbacks, and picker results through
 * onActivityResult and addActivityHandler. Saving sets the result intent, starts the image upload
 * and the sync, and finishes.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerCateAdapter;
import com.elvotix.onestrokecharge.customerview.MyKeyBoard;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.databinding.ActivityAddBinding;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.tools.pickImg.Bimp;
import com.elvotix.onestrokecharge.tools.pickImg.ImagePickerHelper;
import com.elvotix.onestrokecharge.tools.pickImg.MyImageItem;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.UploadImg;
import com.elvotix.onestrokecharge.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import top.zibin.luban.Luban;

public class AddActivity extends BaseActivity implements CallBackListener, MyKeyBoard.OnClickTakePhoto {
    private static String TAG = "AddActivity";
    Context context;
    /**
     * Current tab: 0 is expense, 1 is income. It is static, so it outlives this instance;
     * onDestroy resets it to 0 only when isAddAccount is 0 or from is addAccountSave.
     */
    static int pageIndex = 0;

    /**
     * The bill being built or edited, filled by the keyboard and category callbacks and written to
     * the database on save. It is static, so it survives a trip to the account screen. It is
     * replaced by the "data" extra when one is given, and it is reset under the same condition as
     * pageIndex.
     */
    private static AccountDetailData add = new AccountDetailData();
    RecyclerCateAdapter payAdapter;
    RecyclerCateAdapter incomAdapter;
    ActivityAddBinding activityAddBinding;

    View rootView;

    /**
     * Adapter position of the selected category, or -1 when none is selected; scrollToPosition
     * sets it and reads it.
     */
    int selectPostion = -1;
    /**
     * Values of the "from" extra. Any value of FROM_ACCOUNT_DETAIL (3) or higher opens an existing
     * bill with the keyboard already visible. Values 3 to 6 make saving update the bill instead of
     * inserting it.
     */
    public final static int FROM_DEFAULT = 0;
    public final static int FROM_CHANGE_CATE = 1;
    public final static int FROM_HEAD = 2;
    public final static int FROM_ACCOUNT_DETAIL = 3;//流水账单
    public final static int FROM_OTHER = 4;
    public final static int FROM_H5 = 5;
    public final static int FROM_buji = -1;//补记
    /**
     * Also used as the request code for ShowImgActivity; onActivityResult case 6 handles it.
     */
    public final static int PICK_IMG = 6;
    public final static int addAccountSave = 7;
    public final static int FROM_AUTO_TEMPLATE = 8;

    /**
     * Request code for the account-type screen. Results with code 0 go to the same
     * onActivityResult branch as the image picker. The handler reads images only when resultCode
     * is ImagePicker.RESULT_CODE_ITEMS, so any other result just refreshes the photo badge.
     */
    public static int reqCodeAddAccount = 0;

    /**
     * Source screen from the "from" extra, default 0. It decides insert versus update on save, how
     * a category tap is treated, and which analytics controller chain is used.
     */
    int from = 0;
    int openState = 0;
    DBUtils dbUtils = new DBUtils();
    /**
     * Set to 1 from the ShowImgActivity result. It forces the saved bill's update-image flag and
     * makes the save return result code 2 instead of 1.
     */
    private int isEditImg = 0;
    TextView txt_pay;
    TextView txt_in;
    /**
     * Set to 1 just before opening the account-type screen, so that onDestroy keeps the static
     * bill instead of resetting it.
     */
    public int isAddAccount = 0;
    /**
     * Step of the first-run guide. At 0 the next guide tap shows the date hint; at 1 the next tap
     * dismisses the guide.
     */
    int help = 0;
    private int payOrIn;

    //头条广告相关
    RelativeLayout ad_relayout;
    RelativeLayout ad_relayout_container;
    ImageView closeimg;

    /**
     * Last measured gap in pixels between screen height and the bottom of the visible window
     * frame. The layout listener uses it to tell when the system keyboard opens or closes.
     */
    int heightDiff;

    /**
     * 从本地选择图片
     **/
    private ArrayList<ImageItem> images;

    /**
     * Set in onResume and subtracted in onPause to get the time spent on this screen.
     */
    Long startTime = 0L;

    private YidongLoginHelper yidLogin;
    private LoadingDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        TCAgent.onPageStart(this, "AddActivity");
        keyboardPhoto();

    }

    /**
     * Shows the shared picture count on a red dot over the keyboard's photo button, for example
     * "2" for two pictures, and hides the dot at 0.
     */
    private void keyboardPhoto() {
        if (Bimp.tempSelectBitmap.size() == 0) {
            activityAddBinding.addMykb.tv_showImgNum.setVisibility(View.GONE);
        } else {
            activityAddBinding.addMykb.tv_showImgNum.setVisibility(View.VISIBLE);
            activityAddBinding.addMykb.tv_showImgNum.setText(Bimp.tempSelectBitmap.size() + "");
            activityAddBinding.addMykb.tv_showImgNum.setBackgroundResource(R.drawable.dot_red1);
        }
    }

    /**
     * Must run before the ad checks in onCreate, which use ad_relayout_container. yidLogin and
     * dialog are also created here for the login prompt in Jumplog.
     */
    private void initView() {
        yidLogin = new YidongLoginHelper(this);
        dialog = new LoadingDialog(this);
        ad_relayout_container = findViewById(R.id.ad_relayout_container);
        closeimg = findViewById(R.id.closeimg);
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_relayout_container.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because its findViewById calls look up
        // views in this layout.
        activityAddBinding = DataBindingUtil.setContentView(this, R.layout.activity_add);
        initView();
        loadAD();
        ActivityCollector.addActivity(this);
        activityAddBinding.addMykb.setOnClickTakePhoto(this);
        rootView = activityAddBinding.getRoot();
        activityAddBinding.setIsShowKeyBoard(View.GONE);
        // The ad area is shown only when a saved "AdInfor" object exists, has a position, and its
        // charge value is not "0". Otherwise it is hidden.
        TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");
        if (touTiaoAdShowEntity != null && touTiaoAdShowEntity.getPosition() != null && !touTiaoAdShowEntity.getPosition().getCharge().equals("0")) {
            ad_relayout_container.setVisibility(View.VISIBLE);
        } else {
            ad_relayout_container.setVisibility(View.GONE);
        }
        context = this;
        // Categories are laid out in a grid of 4 columns.
        activityAddBinding.addRvCateGrid.setLayoutManager(new GridLayoutManager(this, 4));
        activityAddBinding.addRvCateGrid.setHasFixedSize(true);

        activityAddBinding.addMykb.setPayType(Constants.configUserData.getPayType());
        // Detects the system keyboard from the size of the visible frame. For example, with a 1920
        // px screen and a visible bottom at 1100, diff is 820, which is above 100, so the keyboard
        // counts as open: the custom keyboard is hidden and the selected category is scrolled into
        // view. Nothing happens unless diff differs from the last measured value.
        findViewById(R.id.add_ll_panel).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                int diff = screenHeight - r.bottom;
                if (heightDiff != diff) {
                    heightDiff = diff;
                    if (heightDiff > 100) {
                        activityAddBinding.addMykb.setVisibility(View.GONE);
                        scrollToPosition();
                    } else {
                        // When the gap falls to 100 or less, the code waits 50 ms and then checks
                        // addLlInfo. Only if that panel is visible does it bring back the custom
                        // keyboard, move focus from the remark to the amount display, and stop
                        // window resizing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activityAddBinding.addLlInfo.getVisibility() == View.VISIBLE) {
                                    activityAddBinding.addMykb.setVisibility(View.VISIBLE);
                                    activityAddBinding.addEtRemark.clearFocus();
                                    activityAddBinding.addDisplay.setFocused(true);
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                                }
                            }
                        }, 50);
                    }
                }
            }
        });

        findViewById(R.id.add_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving; onDestroy may then reset the static bill.
                Tools.playSound(R.raw.click);
                finish();
            }
        });

        //备注框失去焦点的显示隐藏
        activityAddBinding.addEtRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // ADJUST_RESIZE makes the window shrink for the system keyboard, which the
                    // layout listener above sees as a gap above 100. The custom keyboard is hidden
                    // and the amount display loses focus while the remark is edited.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    activityAddBinding.addEtRemark.setHint("");
                    activityAddBinding.addMykb.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activityAddBinding.addEtRemark, 0);
                    activityAddBinding.addDisplay.setFocused(false);
                    logUtils.addAction("BillNotes");
                } else {
                    // The hint is cleared while the remark has focus and restored once focus
                    // leaves.
                    activityAddBinding.addEtRemark.setHint(R.string.remark);
                }
            }
        });

        //回调接口，点击+号添加账户
        activityAddBinding.addMykb.setOnSelectPaytypeClickListener(new MyKeyBoard.OnSelectPaytypeClickListener() {
            @Override
            public void onSelectPaytypeClick(int position, Object object) {
                // A null item or a not-logged-in user gets the login prompt. showType 2 is the
                // add-account entry and needs a non-empty session key; showType 0 is only logged.
                if (object != null) {
                    AccountAssetsEntitys accountAssetsInfo = (AccountAssetsEntitys) object;
                    if (accountAssetsInfo.getShowType() == 2) {
                        logUtils.addAction("BillAccountAdd");
                        if (Constants.loginSessionKey.length() > 0) {
                            isAddAccount = 1;
                            // A "data" extra replaces the static bill first, so the snapshot below
                            // is written into the bill that was passed in.
                            if (getIntent().hasExtra("data")) {
                                AccountDetailData add = getIntent().getParcelableExtra("data");
                                if (add != null) {
                                    AddActivity.add = add;
                                }
                            }
                            //保存账单信息
                            add.setRemark(activityAddBinding.addEtRemark.getText().toString());
                            add.setMoney(Double.parseDouble(activityAddBinding.addMykb.getInput()));
                            add.setDate(activityAddBinding.addMykb.getDate());
                            if (pageIndex == 0)
                                add.setIsPay(true);
                            else
                                add.setIsPay(false);

                            Intent intent = putIntent("BillPage", "BillAccountAdd");
                            intent.setClass(AddActivity.this, AccountTypeClassAActivity.class);
                            intent.putExtra("fromPage", FROM_DEFAULT);//设置不同来源的跳转跳回 0：默认值，未设置类型
                            startActivityForResult(intent, reqCodeAddAccount);
                        } else {
                            Jumplog();
                        }
                    } else if (accountAssetsInfo.getShowType() == 0) {
                        logUtils.addAction("BillAccountChoose");
                    }
                } else {
                    Jumplog();
                }
            }
        });

        //回调接口
        activityAddBinding.addMykb.setOnClickCallBack(new CallBackListener() {
            // JSON array of the picture paths to store on the bill, or "" when there are none.
            private String localImgStr = "";
            // Holds the value returned by the insert or update call.
            long cateId;

            @Override
            public void CallBack(int type, Object object) {
                switch (type) {
                    case 2:
                        //键盘加减运算符点击完成时调用（应该是对每个输入项分别处理即可，不用统一再处理）
                        setInput();
                        break;
                    case 0:
                        setInput();
                        //如果金额为0直接提示，否则开始添加账单
                        add.setMoney(Double.parseDouble(activityAddBinding.addMykb.getInput()));
                        // An amount of zero or less only shakes the amount display; nothing is
                        // saved and the screen stays open.
                        if (add.getMoney() <= 0) {
                            startDisplayAnimation();
                        } else {
                            boolean isUpdateImg = false;

                            //压缩本地图片
                            List<String> localImgList = new ArrayList<>();
                            if (Bimp.tempSelectBitmap.size() != 0) {
                                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                                    MyImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                                    String imagePath = imageItem.getImagePath();
                                    // A path containing this marker is kept as it is. Any other
                                    // path is compressed by Luban into getPath() on the calling
                                    // thread, and the compressed file's path is stored with
                                    // isUpdateImg set. If compression throws IOException, that
                                    // picture is logged and left out.
                                    if (imagePath.contains("images.ledger.example/")) {
                                        localImgList.add(imagePath);
                                    } else {
                                        try {
                                            localImgList.add(Luban.with(AddActivity.this).load(imagePath).setTargetDir(getPath()).get(imagePath).getPath());

                                            isUpdateImg = true;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            MyLog.i("eimg===", e.getMessage().toString() + "");
                                        }
                                    }
                                }
                            }

                            // An edit in ShowImgActivity counts as changed pictures even if every
                            // path was kept as it is.
                            if (isEditImg == 1) {
                                isUpdateImg = true;
                            }

                            // Two paths become a two-element JSON array string from
                            // Tools.obj2Json. With no pictures the local string is empty and the
                            // network path is also cleared, so a bill whose pictures were all
                            // removed keeps none.
                            if (localImgList.size() > 0) {
                                String[] localImgArr = new String[localImgList.size()];
                                String[] localImgArr1 = localImgList.toArray(localImgArr);
                                localImgStr = Tools.obj2Json(localImgArr1);
                            } else {
                                localImgStr = "";
                                add.setImgPathNet("");
                            }

                            add.setImgPathLocal(localImgStr);
                            add.setPayType(activityAddBinding.addMykb.getPayType());//支付类型（微信、支付宝）
                            add.setDate(activityAddBinding.addMykb.getDate());//账单日期：年月日
                            add.setRemark(activityAddBinding.addEtRemark.getText().toString());//账单备注
                            add.setUpdateImg(isUpdateImg);

                            // Sources 3 to 6 edit an existing bill and update it. Every other
                            // source inserts a new bill stamped with the user id and the selected
                            // book's local and server ids.
                            if (from == FROM_ACCOUNT_DETAIL || from == FROM_OTHER || from == FROM_H5 || from == PICK_IMG) {
                                cateId = dbUtils.updateBill(add);
                            } else {
                                if (Constants.configUserData != null) {
                                    add.setUserId(Constants.configUserData.getUserId());
                                }
                                add.setBookId(Constants.configUserData.getSelectBookData().getId());
                                add.setServerAccountId(Constants.configUserData.getSelectBookData().getServerId());
                                cateId = dbUtils.insertBill(add);
                            }

                            //记录最后一次记录时间
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;  //Month 值从 0 到 11；因此进行月份操作时，必须在结果中加 1
                            int day = calendar.get(Calendar.DATE);

                            // The date array holds year, month 1 to 12, and day. A bill dated
                            // today clears the remembered last date. Any other date stores that
                            // array and the current time in Constants.lastAddDate and
                            // lastAddDateTime.
                            if (add.getDate()[0] == year && add.getDate()[1] == month && add.getDate()[2] == day) {
                                if (Constants.lastAddDate != null) {
                                    Constants.lastAddDate = null;
                                    Constants.lastAddDateTime = 0L;
                                }
                            } else {
                                Constants.lastAddDate = add.getDate();
                                Constants.lastAddDateTime = System.currentTimeMillis();
                            }

                            if (from == FROM_HEAD) {

                            } else if (from == FROM_ACCOUNT_DETAIL) {

                            }


                            Intent intent = new Intent();
                            intent.putExtra("data", add);

                            // Result code 2 tells the caller the pictures were edited, and 1 is a
                            // normal save; both carry the saved bill as "data".
                            if (isEditImg == 1) {
                                setResult(2, intent);
                            } else {
                                setResult(1, intent);
                            }

                            logUtils.addAction("BillSave");

                            // The result is set first, then the image upload thread and the
                            // category/bill sync are started, and only then does the screen
                            // finish.
                            new UploadImg().start();
                            upBill();
                            finish();

                        }
                        break;
                    case 1:
                        //数字点击完成时调用（点击一个数字或点击一个符号时前面的数字也已经输入，可在该处对数字赋值）
                        setInput();
                        logUtils.addAction("BillMoney");
                        break;

                    case 3:
                        logUtils.addAction("BillDate");
                        break;
                    case 5:
                        logUtils.addAction("BillAccount");
                        break;
                }
            }
        });

        //备注点击完成时（当备注点击完成时，该备注框在touch里处理）
        activityAddBinding.addDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activityAddBinding.addEtRemark.getWindowToken(), 0);
                activityAddBinding.addEtRemark.clearFocus();
            }
        });

        //支出收入切换
        txt_pay = (TextView) findViewById(R.id.add_txt_Pay);
        txt_in = (TextView) findViewById(R.id.add_txt_In);

        txt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabChange(0);
                logUtils.addAction("BillType");
            }
        });
        txt_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabChange(1);
                logUtils.addAction("BillType");
            }
        });

        // The "from" value only picks the analytics controller chain here. For FROM_HEAD, a
        // payOrIn other than 1 is tagged as expense and 1 as income. With no "from" extra the
        // tab-bar chain is used.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", 0);
            switch (from) {
                case FROM_DEFAULT:
                    logUtils.setController("BillPage");
                    break;
                case FROM_buji:
                    logUtils.setController("BillPage", "CalendarPage", "CalendarExtraBill");
                    break;
                case FROM_HEAD:
                    logUtils.setController("BillPage", "HomePage", (getIntent().hasExtra("payOrIn") && getIntent().getIntExtra("payOrIn", 0) != 1) ? "HomeTopExpense" : "HomeTopIncome");
                    break;
                case FROM_ACCOUNT_DETAIL:
                    logUtils.setController("BillPage", "BillDetailPage", "BillDetailEdit");
                    break;
                case FROM_OTHER:
                    logUtils.setController("BillPage");
                    break;
                case FROM_H5:
                    logUtils.setController("BillPage", "YJBDetailPage", "YJBDetailBillClick");
                    break;
                case addAccountSave:
                    logUtils.setController("BillPage");
                    break;
                case FROM_CHANGE_CATE:
                    logUtils.setController("BillPage");
                    break;
                default:
                    logUtils.setController("BillPage");
                    break;
            }
        } else {
            logUtils.setController("BillPage", "TabController", "BillTab");
        }
        // The screen always starts on the expense tab; a payOrIn of 1 then switches it to income
        // and sets openState to 2, and any other payOrIn sets openState to 1.
        tabChange(0);
        //快捷按钮
        if (getIntent().hasExtra("payOrIn")) {
            payOrIn = getIntent().getIntExtra("payOrIn", 0);
            if (payOrIn == 1) {
                openState = 2;
                tabChange(1);
            } else {
                openState = 1;
            }
        }

        // Return from the account-add flow: the static bill saved before leaving is restored
        // instead of an intent extra, and the account list is opened again.
        if (from == addAccountSave)//快速保存账单更改完再次进入账单
        {
            //打开账户列表
            activityAddBinding.addMykb.openPayType();
            //一级分类列表展示
            if (add != null) {
                // The adapters must be built from the bill before showCates and tabChange can
                // attach them. Passing the bill keeps its category listed even if that category
                // was deleted.
                setCateList(add);
                showCates();
                AddActivity.add = add;//账单详情
                // isPay true selects the expense tab (0) and false selects income (1).
                pageIndex = add.isPay() ? 0 : 1;//收支类型（收入或支出）
                tabChange(pageIndex);//一级分类

                //选中选择的项

                if (pageIndex == 0) {
                    // Highlights the bill's category in the adapter of the current tab.
                    payAdapter.setSelectCate(add.getType());
                } else {
                    incomAdapter.setSelectCate(add.getType());
                }
                // In this branch from is addAccountSave (7), so the bill's fields are always
                // loaded into the keyboard here.
                if (from >= FROM_ACCOUNT_DETAIL) {
                    activityAddBinding.setIsShowKeyBoard(View.VISIBLE);
                    ad_relayout_container.setVisibility(View.GONE);
                    activityAddBinding.addEtRemark.setText(add.getRemark());
                    // Uses the raw double text, so 12.5 is shown as "12.5".
                    activityAddBinding.addMykb.setInput(add.getMoney() + "");

                    activityAddBinding.addMykb.setReplace(false);
                    activityAddBinding.setInput("¥" + activityAddBinding.addMykb.getInput());

                    int[] info = add.getDate();
                    if (info != null) {
                        activityAddBinding.addMykb.setDate(info);
                    }
                    activityAddBinding.addMykb.setPayType(add.getPayType());//支付类型（微信、支付宝）

                    List<String> listLocalImgData = new ArrayList<>();
                    List<String> listNetImgData = new ArrayList<>();

                    String localImgData = add.getImgPathLocal();//图片本地路径
                    String netImgData = add.getImgPathNet();//图片网络路径
                    // 判断临时保存图片的集合是否为0，为0不进行保存图片操作。
                    if (Bimp.tempSelectBitmap.size() != 0) {
                        Bimp.tempSelectBitmap.clear();
                    }

                    // Local paths take priority over network paths. Loading either one returns
                    // from onCreate early, which skips scrollToPosition and the "date" extra. The
                    // badge is still refreshed by onResume.
                    if (localImgData != null && !localImgData.equals("")) {
                        Gson gson = new Gson();
                        // Gson turns a string like ["/a.jpg","/b.jpg"] into two paths, and each
                        // becomes one MyImageItem in the shared list.
                        String[] ids = gson.fromJson(localImgData, String[].class);
                        if (ids.length != 0) {

                            listLocalImgData = Arrays.asList(ids);

                            for (int i = 0; i < listLocalImgData.size(); i++) {
                                MyImageItem imageItem = new MyImageItem();
                                imageItem.setImagePath(listLocalImgData.get(i).toString());
                                Bimp.tempSelectBitmap.add(imageItem);
                            }
                        }
                        return;
                    } else if (netImgData != null && !netImgData.equals("")) {
                        Gson gson = new Gson();
                        String[] ids = gson.fromJson(netImgData, String[].class);
                        if (ids.length != 0) {
                            listNetImgData = Arrays.asList(ids);
                            for (int i = 0; i < listNetImgData.size(); i++) {
                                MyImageItem imageItem = new MyImageItem();
                                imageItem.setImagePath(listNetImgData.get(i).toString());
                                Bimp.tempSelectBitmap.add(imageItem);
                            }
                        }
                        return;
                    } else {
                        keyboardPhoto();
                    }
                    scrollToPosition();
                }

            } else {
                setCateList(null);
                showCates();
            }

        } else {

            // Normal entry: the bill comes from the "data" extra. Without it, the category lists
            // are built with no bill and the keyboard stays hidden until a category is tapped.
            AccountDetailData add = getIntent().getParcelableExtra("data");
            //一级分类列表展示
            if (add != null) {
                setCateList(add);
                showCates();
                AddActivity.add = add;//账单详情
                pageIndex = add.isPay() ? 0 : 1;//收支类型（收入或支出）
                tabChange(pageIndex);//一级分类

                //选中选择的项

                if (pageIndex == 0) {
                    payAdapter.setSelectCate(add.getType());
                } else {
                    incomAdapter.setSelectCate(add.getType());
                }
                // Only sources 3 and above prefill the keyboard. Lower sources with a bill just
                // preselect its category.
                if (from >= FROM_ACCOUNT_DETAIL) {
                    activityAddBinding.setIsShowKeyBoard(View.VISIBLE);
                    ad_relayout_container.setVisibility(View.GONE);
                    activityAddBinding.addEtRemark.setText(add.getRemark());
                    // Unlike the restore branch above, the amount is formatted by Tools.showMoney
                    // before it goes into the keyboard.
                    activityAddBinding.addMykb.setInput(Tools.showMoney(add.getMoney()) + "");


                    activityAddBinding.addMykb.setReplace(false);
                    activityAddBinding.setInput("¥" + activityAddBinding.addMykb.getInput());

                    int[] info = add.getDate();
                    if (info != null) {
                        activityAddBinding.addMykb.setDate(info);
                    }
                    activityAddBinding.addMykb.setPayType(add.getPayType());//支付类型（微信、支付宝）

                    List<String> listLocalImgData = new ArrayList<>();
                    List<String> listNetImgData = new ArrayList<>();

                    String localImgData = add.getImgPathLocal();//图片本地路径
                    String netImgData = add.getImgPathNet();//图片网络路径
                    // 判断临时保存图片的集合是否为0，为0不进行保存图片操作。
                    if (Bimp.tempSelectBitmap.size() != 0) {
                        Bimp.tempSelectBitmap.clear();
                    }

                    if (localImgData != null && !localImgData.equals("")) {
                        Gson gson = new Gson();
                        String[] ids = gson.fromJson(localImgData, String[].class);
                        if (ids.length != 0) {

                            listLocalImgData = Arrays.asList(ids);

                            for (int i = 0; i < listLocalImgData.size(); i++) {
                                MyImageItem imageItem = new MyImageItem();
                                imageItem.setImagePath(listLocalImgData.get(i).toString());
                                Bimp.tempSelectBitmap.add(imageItem);
                            }
                        }
                        return;
                    } else if (netImgData != null && !netImgData.equals("")) {
                        Gson gson = new Gson();
                        String[] ids = gson.fromJson(netImgData, String[].class);
                        if (ids.length != 0) {
                            listNetImgData = Arrays.asList(ids);
                            for (int i = 0; i < listNetImgData.size(); i++) {
                                MyImageItem imageItem = new MyImageItem();
                                imageItem.setImagePath(listNetImgData.get(i).toString());
                                Bimp.tempSelectBitmap.add(imageItem);
                            }
                        }
                        return;
                    } else {
                        keyboardPhoto();
                    }
                    scrollToPosition();
                }

            } else {
                setCateList(null);
                showCates();
            }

        }

        // A "date" extra, for example from an extra-bill entry, replaces the keyboard's date.
        if (getIntent().hasExtra("date")) {

            Calendar calendar = Calendar.getInstance();
            int[] date = getIntent().getIntArrayExtra("date");
            activityAddBinding.addMykb.setDate(date);
        }
    }

    /**
     * Stores the tab and swaps the grid adapter before restyling the two tab labels. The click
     * sound plays on programmatic calls too, including the ones in onCreate.
     */
    void tabChange(int index) {
        Tools.playSound(R.raw.click);
        pageIndex = index;

        showCates();

        if (index == 0) {
            txt_pay.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_in.setTextColor(getResources().getColor(R.color.myfont_black1));

            txt_pay.setBackgroundResource(R.drawable.shape_corner_right_check);
            txt_in.setBackgroundResource(R.drawable.shape_corner_left);
        } else {
            txt_pay.setTextColor(getResources().getColor(R.color.myfont_black1));
            txt_in.setTextColor(getResources().getColor(R.color.colorPrimary));

            txt_pay.setBackgroundResource(R.drawable.shape_corner_right);
            txt_in.setBackgroundResource(R.drawable.shape_corner_left_check);
        }
    }

    /**
     * Shakes the amount display 3 dp each way. A 30 ms run repeated 3 times in REVERSE mode gives
     * 4 runs, about 120 ms. Clearing the old animation first restarts a shake that is still
     * running.
     */
    void startDisplayAnimation() {
        int distance = 3;
        int dp3 = Tools.dip2px(context, distance);
        TranslateAnimation animation = new TranslateAnimation(-dp3, dp3, 0, 0);
        animation.setDuration(30);

        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        animation.setRepeatCount(3);

        activityAddBinding.addDisplay.clearAnimation();
        activityAddBinding.addDisplay.startAnimation(animation);
    }

    /**
     * Splits Constants.CategoryDatas by getIsRevenue (0 for expense, 1 for income) and skips
     * entries with isDelete 1 or a non-zero defaultDelete. When a bill is given, the category
     * whose type equals the bill's type is kept even if deleted, so an old bill still shows its
     * category.
     */
    void setCateList(AccountDetailData add) {
        List<CategoryData> payList = new ArrayList<>();
        List<CategoryData> incomeList = new ArrayList<>();
        for (CategoryData cd : Constants.CategoryDatas.values()) {
            if (add != null) {
                if ((cd.getIsRevenue() == 0 && cd.getIsDelete() != 1 && cd.getDefaultDelete() == 0) || (cd.getIsRevenue() == 0 && cd.getType().equals(add.getType()))) {
                    payList.add(cd);
                } else if ((cd.getIsRevenue() == 1 && cd.getIsDelete() != 1 && cd.getDefaultDelete() == 0) || (cd.getIsRevenue() == 1 && cd.getType().equals(add.getType()))) {
                    incomeList.add(cd);
                }
            } else {
                if (cd.getIsRevenue() == 0 && cd.getIsDelete() != 1 && cd.getDefaultDelete() == 0) {
                    payList.add(cd);
                } else if (cd.getIsRevenue() == 1 && cd.getIsDelete() != 1 && cd.getDefaultDelete() == 0) {
                    incomeList.add(cd);
                }
            }
        }
        // Each list is sorted, then a trailing settings item with an empty type is added. CallBack
        // treats an empty type as the settings entry and opens the category manager.
        Tools.sortCategory(payList);
        Tools.sortCategory(incomeList);
        CategoryData cd = new CategoryData();
        cd.setName(getResources().getString(R.string.setting));
        cd.setType("");
        cd.setImageId(R.drawable.cate_setting3);
        cd.setCategory(R.drawable.cate_setting3);
        payList.add(cd);

        CategoryData cd1 = new CategoryData();
        cd1.setName(getResources().getString(R.string.setting));
        cd1.setType("");
        cd1.setIsRevenue(1);
        cd1.setImageId(R.drawable.cate_setting3);
        cd1.setCategory(R.drawable.cate_setting3);
        incomeList.add(cd1);

        // New adapters are created on every call, so showCates must run afterwards to attach the
        // current one to the grid.
        payAdapter = new RecyclerCateAdapter(context, payList, this);
        incomAdapter = new RecyclerCateAdapter(context, incomeList, this);
    }

    void showCates() {
        if (pageIndex == 0) {
            activityAddBinding.addRvCateGrid.setAdapter(payAdapter);
        } else {
            activityAddBinding.addRvCateGrid.setAdapter(incomAdapter);
        }
    }

    //显示键盘输入的金额
    void setInput() {
        activityAddBinding.setInput("¥" + activityAddBinding.addMykb.getInput());
    }

    /**
     * Runs after 100 ms and needs both adapters to exist. It reads the income position, replaces
     * it with the expense position when on tab 0, and scrolls only when the result is not -1.
     */
    void scrollToPosition() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectPostion = incomAdapter.getPosition();
                if (pageIndex == 0)
                    selectPostion = payAdapter.getPosition();
                if (selectPostion != -1)
                    activityAddBinding.addRvCateGrid.smoothScrollToPosition(selectPostion);
            }
        }, 100);
    }

    @Override
    public void CallBack(int code, Object object) {
        Tools.playSound(R.raw.select);
        CategoryData cd = (CategoryData) object;
        // In template mode a real category is handed straight back with RESULT_OK, and no bill is
        // touched.
        if (from == FROM_AUTO_TEMPLATE && cd.getType() != null && !cd.getType().equals("")) {
            Intent i = new Intent();
            i.putExtra("data", cd);
            setResult(RESULT_OK, i);
            finish();
        } else {
            // A null or empty type means the settings item. TypeManager opens with request code 1
            // and "ispay" true for the expense list; its result reaches the default branch of
            // onActivityResult, which rebuilds the lists.
            if (cd.getType() == null || cd.getType().equals("")) {//分类设置
                logUtils.addAction("BillCategorySettings");
                Intent i = putIntent("BillPage", "BillCategorySettings");
                i.setClass(context, TypeManager.class);
                i.putExtra("from", "BillCategorySettings");
                i.putExtra("fromPage", FROM_DEFAULT);//设置不同来源的跳转跳回 0：默认值，未设置类型
                i.putExtra("ispay", (cd.getIsRevenue() == 0 ? true : false));
                startActivityForResult(i, 1);
            } else {//选中一个分类
                // Both adapters are refreshed so the selection highlight updates whichever tab is
                // shown.
                incomAdapter.notifyDataSetChanged();
                payAdapter.notifyDataSetChanged();

                add.setType(cd.getType());
                add.setIsPay(pageIndex == 0);

                // Category-change mode writes the new type to the database at once and returns the
                // bill with result 1, skipping the keyboard.
                if (from == FROM_CHANGE_CATE) {
                    dbUtils.updateBill(add);
                    Intent i = new Intent();
                    i.putExtra("data", add);
                    setResult(1, i);
                    finish();
                } else {
                    //分类添加支出还是收入
                    if (pageIndex == 0)
                        add.setIsPay(true);
                    else
                        add.setIsPay(false);
                    //如果键盘不存在，将键盘显示出来
                    if (activityAddBinding.addLlInfo.getVisibility() == View.GONE) {
                        if (Constants.configUserData.getPayType() != -1) {
                            activityAddBinding.addMykb.setPayType(Constants.configUserData.getPayType());//支付类型（微信、支付宝）
                        }
                        activityAddBinding.setIsShowKeyBoard(View.VISIBLE);
                        ad_relayout_container.setVisibility(View.GONE);
                        try {
                            // The guide runs until the "addCatehelp" preference holds that same
                            // value. The first tap on the guide writes the preference and moves to
                            // the date hint, and the second tap dismisses it, so the guide appears
                            // only once.
                            if (!SharedPreferencesUtils.getParam(this, "addCatehelp", "error").equals("addCatehelp")) {
                                //新手引导
                                activityAddBinding.addHelp.setHelpWithView("点击此处选择付款方式", this, activityAddBinding.addMykb.getPayTypeView());
                                activityAddBinding.addHelp.setVisibility(View.VISIBLE);
                                activityAddBinding.addHelp.setCallBackListener(new CallBackListener() {
                                    @Override
                                    public void CallBack(int code, Object object) {
                                        SharedPreferencesUtils.setParam(AddActivity.this, "addCatehelp", "addCatehelp");
                                        if (help == 0) {
                                            activityAddBinding.addHelp.setHelpWithView("点击此处修改日期", AddActivity.this, activityAddBinding.addMykb.getDateView());
                                            help = 1;
                                        } else if (help == 1) {
                                            activityAddBinding.addHelp.dismiss();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    logUtils.addAction("BillCategoryChoose");

                    // Refreshes the amount text and scrolls the chosen category into view after
                    // the keyboard changes the grid height.
                    setInput();
                    scrollToPosition();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 (image picker or account-type screen) is posted to the main-looper handler.
        // Request 6 reads the picture-edit flag. Every other code, such as 1 from TypeManager or 3
        // from login, rebuilds the category lists without a bill, hides the keyboard and reapplies
        // the ad rule.
        switch (requestCode) {
            case 0:
                Message msg = addActivityHandler.obtainMessage();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", resultCode);
                bundle.putInt("requestCode", requestCode);
                msg.setData(bundle);
                msg.obj = data;
                addActivityHandler.sendMessage(msg);
                break;
            case 6:
                if (data.hasExtra("isEditImg")) {
                    isEditImg = data.getIntExtra("isEditImg", 0);
                }
                break;
            default:
                setCateList(null);
                showCates();
                activityAddBinding.setIsShowKeyBoard(View.GONE);
                TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");
                if (touTiaoAdShowEntity != null && touTiaoAdShowEntity.getPosition() != null && !touTiaoAdShowEntity.getPosition().getCharge().equals("0")) {
                    ad_relayout_container.setVisibility(View.VISIBLE);
                } else {
                    ad_relayout_container.setVisibility(View.GONE);
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler addActivityHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    int resultCode = bundle.getInt("resultCode", -1);
                    int requestCode = bundle.getInt("requestCode", -1);
                    Intent data = (Intent) msg.obj;
                    try {
                        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                            // With the picker result code but no data, the user gets a "no picture
                            // selected" toast.
                            if (data != null && requestCode == 0) {

                                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                                for (int i = 0; i < images.size(); i++) {
                                    ImageItem imageItem = images.get(i);
                                    String path = imageItem.path;

                                    if (path != null) {
                                        File file1 = new File(path);

                                        path = file1.getAbsolutePath();

                                        MyImageItem item = new MyImageItem();
                                        item.setImgtype(false);
                                        item.setImagePath(path);
                                        Bimp.tempSelectBitmap.add(item);
                                    }
                                }

                            } else {
                                Toast.makeText(AddActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                        int imgs = Bimp.tempSelectBitmap.size();
                        MyLog.i(TAG, "imgs=====" + imgs);
                        keyboardPhoto();
                    } catch (Exception e) {
                        MyLog.i(TAG, "imgPick" + e.getMessage().toString() + "fdddd" + e.toString() + "data" + data.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the time since the last onResume as this screen's duration.
        Long duration = System.currentTimeMillis() - startTime;
        Tools.sendDurationLog(rootView.getContext(), "AddActivity", duration);
        TCAgent.onPageEnd(this, "AddActivity");
    }


    @Override
    public void takePhoto() {
        logUtils.addAction("BillPicture");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            //拥有权限，执行操作
            if (Bimp.tempSelectBitmap.size() != 0) {
                Intent intent = new Intent();
                intent.setClass(this, ShowImgActivity.class);
                startActivityForResult(intent, PICK_IMG);
            } else {
                ImagePickerHelper.selectMultiPhoto(this, 0, 3, true);
            }

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Bimp.tempSelectBitmap.size() != 0) {
            Bimp.tempSelectBitmap.clear();
        }
        if (isAddAccount == 0 || from == addAccountSave) {
            AddActivity.add = new AccountDetailData();
            pageIndex = 0;
        }

    }

    /**
     * 同步当前账本分类
     */
    private void upBill() {

        SyncUtils.getInstance().postCate(new CallBackListener() {
            @Override
            public void CallBack(int Rescode, Object object) {
                SyncUtils.getInstance().postCHARGE_SYNC_UP_CURRENT(new CallBackListener() {
                    @Override
                    public void CallBack(int Rescode, Object object) {
                    }
                });
            }
        });
    }

    /**
     * 一键登录处理
     */
    private void yijianLogin() {
        //一键登录监听
        yidLogin.setYidongLoginListener(new YidongLoginHelper.YidongLoginListener() {
            @Override
            public void loginResult(int status) {
                if (status == 1) {
                } else if (status == 2) {//账号登陆成功
                    dialog.dismiss();
                } else if (status == 3) {//正在登录
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            yidLogin.postYiDongLogin();
                        }
                    });
                } else if (status == 4) {//登录失败
                    dialog.dismiss();
                }
            }
        });
    }

    //提醒登录对话框
    private void Jumplog() {
        MyAlertDialog.getInstance(2, "请登录", "此功能需要会员登录后才可使用,是否登录注册？", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean state, String value) {
                if (App.getTelephonyBrand() && Utils.isMobileConnected(AddActivity.this)) {
                    yijianLogin();
                    yidLogin.displayLogin(2, "BillPage", "BillAccountAdd");
                } else {
                    Intent i = new Intent();
                    i.setClass(AddActivity.this, LoginNewActivity.class);
                    i.putExtra("isStart", false);
                    i.putExtra("from", "BillPage");
                    i.putExtra("LoginChannel", "AlertLogin");
                    i.putExtra("fromA", "BillAccountAdd");
                    i.putExtra("fromC", "BillPage");
                    startActivityForResult(i, 3);
                }
            }
        }, null).show(getFragmentManager(), "");
    }

    private void loadAD() {
    }
}
