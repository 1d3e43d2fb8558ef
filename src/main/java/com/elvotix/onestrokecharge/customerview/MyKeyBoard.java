/*
 * Builds a numeric keypad view for entering an amount as a short chain of additions and
 * subtractions, with a date row and an account row. Key presses reach onClick, which edits the
 * shared input string under digit, decimal and operator rules and reports each edit to the
 * CallBackListener with one of the CALLBACK_ codes. Pressing an operator while an expression
 * exists, or the finish key in "=" mode, runs calculation, which evaluates input with JEval and
 * folds it back into a single number. isFinish records whether the finish key means done or
 * equals. The date row holds a date array shown as a label and edited through a picker dialog, and
 * the account row opens a picker dialog that updates the label and payType.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * 自定义键盘
 */
public class MyKeyBoard extends GridLayout implements View.OnClickListener {

    /**
     * Set in init only when the context is an Activity, and then cast to AppCompatActivity; the
     * date and account dialogs are shown through its fragment managers.
     */
    AppCompatActivity activityContext;
    Button keyb_btn_0;
    Button keyb_btn_1;
    Button keyb_btn_2;
    Button keyb_btn_3;
    Button keyb_btn_4;
    Button keyb_btn_5;
    Button keyb_btn_6;
    Button keyb_btn_7;
    Button keyb_btn_8;
    Button keyb_btn_9;
    Button keyb_btn_plus;
    Button keyb_btn_minus;
    Button keyb_btn_dot;
    FrameLayout keyb_btn_del;
    Button btnClear;
    Button keyb_btn_finish;
    LinearLayout llPickDate;
    View redDot;
    View rootView;
    FrameLayout framel_payType;
    LinearLayout llPayType;
    TextView tvDate;
    TextView tvPayType;
    ImageView imgIcon;
    SharedPreferences sharedPreferences;
    CallBackListener onClickCallBack;

    /**
     * Codes passed as the first argument to onClickCallBack: finish with a numeric input, digit
     * appended, any other edit to the input (operator, dot, clear, delete, equals), date row
     * tapped, photo area tapped, account row tapped, and a date picked in the picker.
     */
    public static final int CALLBACK_FINISH = 0;
    public static final int CALLBACK_NUM = 1;
    public static final int CALLBACK_SIGN = 2;
    public static final int CALLBACK_DATE = 3;
    public static final int CALLBACK_TAKE_PHOTO = 4;
    public static final int ALL_PAY_TYPE = 5;
    public static final int  CallBack_SelectDate_OK= 6;
    DBUtils dbUtils = new DBUtils();
    /**
     * Date as {year, month 1-12, day, hour, minute[, second]}; setToday fills five entries and
     * setDate(int[]) fills six when given fewer than four.
     */
    int[] date = null;
    /**
     * Current expression text, such as "12.5+3"; "0" is the empty state, which the next digit
     * replaces and which operators refuse to follow.
     */
    String input = "0";
    Evaluator evaluator = new Evaluator();
    /**
     * True when the finish key means done; false after an operator, when the key shows "=" and
     * evaluates instead.
     */
    boolean isFinish = true;

    /**
     * Marks a date chosen explicitly, which stops setDateWithRemedy from overwriting date.
     */
    boolean isSetDate = false;
    /**
     * Most digits allowed before the decimal point in one typed operand, and the integer-part cap
     * applied to calculation results.
     */
    private int maxLength = 9;
    private int payType = 1;
    /**
     * When true, the next digit discards the whole input instead of appending to it; setInput sets
     * it so that typing overwrites a preset value.
     */
    boolean isReplace = false;
    boolean isSelectDate = true;//是否选择日期
    private AccountAssetsEntitys accountAssetsInfo;

    public int getPayType() {
        return payType;
    }

    /**
     * Looks up the account name for this id. An empty or missing name makes the keyboard fall back
     * to account 1 with the built-in cash name. Either way the name reaches the label through
     * setPayTypeInfo.
     */
    public void setPayType(int payType) {
        this.payType = payType;
        AccountAssetsEntitys data = new AccountAssetsEntitys();
        String[] value = dbUtils.getAccountAssetsInfo(String.valueOf(payType));
        if (value[0] == null || value[0].equals("")) {
            this.payType = 1;
            data.setAccountName("现金");
            data.setAccountType("1");
            setPayTypeInfo(data);
        } else {
            data.setAccountName(value[0]);
            data.setAccountType(String.valueOf(payType));
            setPayTypeInfo(data);
        }
    }

    public void setReplace(boolean replace) {
        isReplace = replace;
    }

    public String getInput() {
        return input;
    }

    //设置当前值
    public void setInput(String input) {
        // Strips a trailing ".0" so a stored double shows as an integer: "25.0" becomes "25",
        // while "25.05" stays as it is. The argument must not be null.
        this.input = input.endsWith(".0") ? input.substring(0, input.length() - 2) : input;
        //如果直接设置了值，那么下次输入的时候就会替换当前值
        isReplace = true;
    }

    public int[] getDate() {
        return date;
    }

    //设置日期
    public void setDate(int[] date) {
        // A year-month-day array gets the current hour and minute plus zero seconds appended, so
        // {y, m, d} becomes six entries; arrays of four or more entries are kept as given. At
        // least three entries are expected.
        if (date.length < 4) {
            Calendar ca = Calendar.getInstance();
            int mHour = ca.get(Calendar.HOUR_OF_DAY);//小时
            int mMinute = ca.get(Calendar.MINUTE);//分
            this.date = new int[]{date[0], date[1], date[2], mHour, mMinute, 0};
        } else {
            this.date = date;
        }
        isSetDate = true;
        setDate();
    }

    public void setSelectDate(boolean selectDate) {
        isSelectDate = selectDate;
        // Hides or shows the whole date row; MyKeyboardDialog turns it off after inflation.
        findViewById(R.id.keyb_ll_time_mode).setVisibility(isSelectDate ? VISIBLE : GONE);
    }

    public CallBackListener getOnClickCallBack() {
        return onClickCallBack;
    }

    //设置键盘下的一些操作，当点击按钮的时候怎么获取值之类的
    public void setOnClickCallBack(CallBackListener onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    //获取选择日期的视图
    public View getDateView() {
        return llPickDate;
    }

    //获取选择支付方式视图
    public View getPayTypeView() {
        return framel_payType;
    }

    public MyKeyBoard(Context context) {
        super(context);
        init(context, null);
    }




    public MyKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private RelativeLayout Relativel_selectePicture;

    ImageView imgRedDot;

    public TextView tv_showImgNum;
    //初始化布局划
    void init(Context context, AttributeSet attrs) {
        if (context instanceof Activity) {
            // An Activity that is not an AppCompatActivity would fail this cast.
            activityContext = (AppCompatActivity) context;
        }
        sharedPreferences = context.getSharedPreferences("Setting", Activity.MODE_PRIVATE);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this, true);


        framel_payType = (FrameLayout) rootView.findViewById(R.id.framel_payType);

        keyb_btn_0 = (Button) rootView.findViewById(R.id.keyb_btn_0);
        keyb_btn_0.setOnClickListener(this);
        keyb_btn_1 = (Button) rootView.findViewById(R.id.keyb_btn_1);
        keyb_btn_1.setOnClickListener(this);
        keyb_btn_2 = (Button) rootView.findViewById(R.id.keyb_btn_2);
        keyb_btn_2.setOnClickListener(this);
        keyb_btn_3 = (Button) rootView.findViewById(R.id.keyb_btn_3);
        keyb_btn_3.setOnClickListener(this);
        keyb_btn_4 = (Button) rootView.findViewById(R.id.keyb_btn_4);
        keyb_btn_4.setOnClickListener(this);
        keyb_btn_5 = (Button) rootView.findViewById(R.id.keyb_btn_5);
        keyb_btn_5.setOnClickListener(this);
        keyb_btn_6 = (Button) rootView.findViewById(R.id.keyb_btn_6);
        keyb_btn_6.setOnClickListener(this);
        keyb_btn_7 = (Button) rootView.findViewById(R.id.keyb_btn_7);
        keyb_btn_7.setOnClickListener(this);
        keyb_btn_8 = (Button) rootView.findViewById(R.id.keyb_btn_8);
        keyb_btn_8.setOnClickListener(this);
        keyb_btn_9 = (Button) rootView.findViewById(R.id.keyb_btn_9);
        keyb_btn_9.setOnClickListener(this);
        keyb_btn_plus = (Button) rootView.findViewById(R.id.keyb_btn_plus);
        keyb_btn_plus.setOnClickListener(this);
        btnClear = (Button) rootView.findViewById(R.id.keyb_btn_clear);
        btnClear.setOnClickListener(this);
        keyb_btn_minus = (Button) rootView.findViewById(R.id.keyb_btn_minus);
        keyb_btn_minus.setOnClickListener(this);
        keyb_btn_dot = (Button) rootView.findViewById(R.id.keyb_btn_dot);
        keyb_btn_dot.setOnClickListener(this);


        keyb_btn_finish = (Button) rootView.findViewById(R.id.keyb_btn_finish);
        keyb_btn_finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // In done mode the finish callback fires only when input parses as a double; a
                // parse failure is swallowed and nothing is reported. In equals mode the
                // expression is evaluated, the key returns to done mode, and the new value is
                // reported as a CALLBACK_SIGN edit.
                if (isFinish) {
                    try {
                        //假设不能转换为数字，那么应该就可以编辑了
                        double number = Double.parseDouble(input);
                        onClickCallBack.CallBack(CALLBACK_FINISH, null);
                    } catch (Exception e) {

                    }
                } else {
                    if (input.length() != 0) {
                        calculation();
                        isFinish = true;
                        keyb_btn_finish.setText(R.string.finish);
                        onClickCallBack.CallBack(CALLBACK_SIGN, null);
                    }
                }
            }
        });


        llPickDate = (LinearLayout) rootView.findViewById(R.id.keyb_ll_date);
        llPickDate.setOnClickListener(this);

        imgRedDot = (ImageView) findViewById(R.id.keyb_reddot);//显示微信支付的

        llPayType = (LinearLayout) rootView.findViewById(R.id.keyb_ll_paytype);
        llPayType.setOnClickListener(this);

        tvDate = (TextView) rootView.findViewById(R.id.keyb_tv_date);
        tvPayType = (TextView) rootView.findViewById(R.id.keyb_tv_paytype);
        imgIcon = (ImageView) rootView.findViewById(R.id.keyb_iv_paytype);

        keyb_btn_del = (FrameLayout) rootView.findViewById(R.id.keyb_btn_del);
        keyb_btn_del.setOnClickListener(this);


        // The red dot on the account row stays until that row is tapped once; the tap stores a
        // non-empty marker under this key, which keeps the dot hidden from then on.
        String keyboardWeiXin = (String) SharedPreferencesUtils.getParam(activityContext, "keyboardWenxinRedDot", "");
        if (keyboardWeiXin != null && !keyboardWeiXin.equals("")) {
            imgRedDot.setVisibility(GONE);
        } else {
            imgRedDot.setVisibility(VISIBLE);
        }

        // While held, a background thread posts a message every 200 ms. The handler deletes one
        // character per message on the thread that built the view. It stops when ACTION_UP or
        // ACTION_CANCEL clears isLongClick.
        keyb_btn_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isLongClick) {
                            handler.sendEmptyMessage(0);
                            try {
                                Thread.sleep(200);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                        }
                    }
                }).start();
                return false;
            }
        });

        keyb_btn_del.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isLongClick = false;
                }
                // Returning false keeps the button's normal click and long-click handling running.
                return false;
            }
        });
        // Fields are initialised before init runs, so isSelectDate is true here, and date is
        // filled from the recent-entry cache or the current time.
        if (isSelectDate) {
            setDateWithRemedy();
            setDate();
        } else {
            findViewById(R.id.keyb_ll_time_mode).setVisibility(GONE);
        }

        Relativel_selectePicture = (RelativeLayout) rootView.findViewById(R.id.Relativel_selectePicture);
        Relativel_selectePicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickTakePhoto must have been called before the photo area is tapped; the
                // photo listener runs before the generic callback.
                onClickTakePhoto.takePhoto();
                onClickCallBack.CallBack(CALLBACK_TAKE_PHOTO, null);
            }
        });

        tv_showImgNum = (TextView) rootView.findViewById(R.id.tv_showImgNum);

    }

//子线程写的handler消息处理机制
    boolean isLongClick = false;
    /**
     * Each message plays the click sound and deletes one character, the same as a single tap on
     * delete.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tools.playSound(R.raw.click);
            deletInput();
        }
    };

    //设置日期的时候如果没有设置日期并且有缓存日期
    void setDateWithRemedy() {
        // Reuses Constants.lastAddDate when no date was set explicitly and the cached time is
        // under 60 s (60 * 1000 ms) old, so quick successive entries keep the same date; otherwise
        // an unset date becomes the current moment. An explicit date is left untouched.
        if (!isSetDate && Constants.lastAddDate != null && System.currentTimeMillis() - Constants.lastAddDateTime < (60 * 1000)) {
            date = Constants.lastAddDate;
        } else if (!isSetDate) {
            setToday();
        }
    }

//设置成当前的日期
    void setToday() {
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);//获取年月日时分秒
        int mMonth = ca.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        int mDay = ca.get(Calendar.DAY_OF_MONTH);//获取当前天数
        int mHour = ca.get(Calendar.HOUR_OF_DAY);//小时
        int mMinute = ca.get(Calendar.MINUTE);//分
        // Five entries with no seconds, unlike the six built by setDate(int[]).
        int[] today = new int[]{mYear, mMonth, mDay, mHour, mMinute};
        date = today;
    }

//设置日期
    void setDate() {
        // Shows the today label when date falls on the current calendar day, otherwise year, month
        // and day joined by hyphens with no zero padding, so month 7 and day 4 appear as "-7-4". A
        // null date leaves the label unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMd");
        Date dates = new Date(System.currentTimeMillis());
        String sysDate = formatter.format(dates);
        if (date != null) {
            String myDate = "" + date[0] + date[1] + date[2];
            if (isToday()) {
                tvDate.setText("今天");
            } else {
                tvDate.setText(date[0] + "-" + date[1] + "-" + date[2]);
            }
        }
    }

    //是否是在今天日期的范围内
    boolean isToday() {
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);//获取年月日时分秒
        int mMonth = ca.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        int mDay = ca.get(Calendar.DAY_OF_MONTH);//获取当前天数

        // Compares only year, month and day; hour and minute are ignored, and a null date counts
        // as not today.
        return date != null && date[0] == mYear && date[1] == mMonth && date[2] == mDay;
    }

    @Override
    public void onClick(View v) {
        // The sound depends on a callback being set, but the branches below call onClickCallBack
        // unguarded, so it must be set before any key is pressed.
        if (onClickCallBack != null) {
            Tools.playSound(R.raw.click);
        }
        if (v instanceof Button) {
            Button btn = (Button) v;
            String text = btn.getText().toString();
            // Key identity picks the branch; the button text then separates the operators from the
            // dot.
            if (keyb_btn_plus == btn || keyb_btn_minus == btn || keyb_btn_dot == btn) {
                isReplace = false;
                if (text.equals("+") || text.equals("-")) {
                    // Operators are refused on the empty "0" state and right after another
                    // operator, so two operators never sit side by side.
                    if (input.equals("0") || input.endsWith("+") || input.endsWith("-")) {
                        return;
                    }
                    // Chained operators fold the pending expression first: with input "5+3",
                    // pressing "-" evaluates it to "8" and then appends, giving "8-".
                    if (input.indexOf("+") > -1 || input.indexOf("-") > -1) {
                        calculation();
                    }
                    isFinish = false;
                    keyb_btn_finish.setText("=");
                } else if (text.equals(".")) {
                    // A dot is rejected after a dot, or when the operand after the last operator
                    // already has one. "1.5+2" accepts it, "1.5" and "1.5+2.3" do not.
                    if (input.endsWith(".") || input.substring(Math.max(input.lastIndexOf("+"), input.lastIndexOf("-")) + 1).indexOf(".") > -1) {//保证只有一个点
                        return;
                    }
                }
                input += text;
                onClickCallBack.CallBack(CALLBACK_SIGN, text);
            } else if (keyb_btn_finish == btn) {
                //完成按钮由自己的监听处理
            } else if (btnClear == btn) {
                // Clear resets to the empty state and done mode; the callback receives the button
                // label.
                input = "0";
                isReplace = false;
                isFinish = true;
                keyb_btn_finish.setText(R.string.finish);
                onClickCallBack.CallBack(CALLBACK_SIGN, text);
            } else {
                // Digits: a pending replace wipes the input first.
                if (isReplace) {
                    input = "";
                    isReplace = false;
                }
                String lastInput = "";
                // The operand being typed is the text after the last operator, so "12+3.4" splits
                // to "3.4"; right after an operator it is empty.
                if (input.endsWith("+") || input.endsWith("-")) {
                    lastInput = "";
                } else {
                    String[] inputs = input.split("\\+|-");
                    lastInput = inputs[inputs.length - 1];
                }
                // At most two decimals: for "3.45", 4 - 1 = 3 characters from the dot on, so
                // another digit is refused, while "3.4" gives 2 and accepts one more. Without a
                // dot, an operand already at maxLength (9) digits refuses more.
                if (lastInput.indexOf(".") > -1) {
                    if (lastInput.length() - lastInput.indexOf(".") > 2) {
                        return;
                    }
                } else if (lastInput.length() >= maxLength){
                    return;
                }

                // The placeholder "0" is replaced rather than extended, so "0" then "7" gives "7",
                // not "07".
                if (input.equals("0")) {
                    input = "";
                }
                input += text;
                onClickCallBack.CallBack(CALLBACK_NUM, text);
            }
        } else if (llPickDate == v) {
            onClickCallBack.CallBack(CALLBACK_DATE, null);
            // Fills date if it was never set, so the picker opens on the cached or current date.
            setDateWithRemedy();
            MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_ALL_TIME, date, new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    // A null result leaves date unchanged. A picked date other than today is
                    // locked with isSetDate; picking today leaves it unlocked, so the next opening
                    // refreshes it from the cache or the clock.
                    if (object != null) {
                        onClickCallBack.CallBack(CallBack_SelectDate_OK, null);
                        date = (int[]) object;
                        setDate();
                        if (!isToday()) {
                            isSetDate = true;
                        }
                    }
                }
            }).show(activityContext.getSupportFragmentManager(), "datePickerDialog");
        } else if (keyb_btn_del == v) {
            deletInput();
        } else if (llPayType == v) {
            //点击微信的时候隐藏红色的点点，并且存储一个标示下次再点击的时候不显示
            SharedPreferencesUtils.setParam(activityContext, "keyboardWenxinRedDot", "keyboardWenxinRedDot");
            imgRedDot.setVisibility(GONE);
            openPayType();
            // Reports the account held before this tap, because the picker answers later through
            // openPayType's listener; it can be null before the first pick.
            onClickCallBack.CallBack(ALL_PAY_TYPE, accountAssetsInfo);
        }
    }

    /**
     * Shows the account picker and listens for code 1, the selection. The picked entity is stored
     * and passed with type 0 to the optional OnSelectPaytypeClickListener, and it reaches the
     * label only when its showType is 0.
     */
    public void openPayType() {
        PayTypeDialog dialog = PayTypeDialog.getInstance();
        dialog.show(activityContext.getFragmentManager(), "paytype");
        dialog.setOnCheckedListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 1) {
                    accountAssetsInfo = (AccountAssetsEntitys) object;
                    if (onSelectPaytypeClickListener != null) {
                        onSelectPaytypeClickListener.onSelectPaytypeClick(0, object);
                    }
                    if (accountAssetsInfo.getShowType() == 0) {
                        setPayTypeInfo(accountAssetsInfo);
                    }
                }
            }
        });
    }

    /**
     * A null entity is ignored; a payType of 0 in the entity keeps the current payType, while the
     * name still updates the label.
     */
    void setPayTypeInfo(AccountAssetsEntitys payTypeData) {
        if (payTypeData != null) {
            if (payTypeData.getPayType() != 0) {
                payType = payTypeData.getPayType();
            }
           tvPayType.setText(payTypeData.getAccountName());
        }
    }

    /**
     * Evaluates the expression with JEval and replaces input with the result, dropping a trailing
     * operator first so that "5+" evaluates as "5". The result goes through Tools.showMoney when
     * it parses, a trailing ".0" is cut, and the integer part is cut to maxLength digits, so
     * "1234567890.5" becomes "123456789.5" and "1234567890" becomes "123456789". On an
     * EvaluationException the trace is printed and input keeps its trimmed text.
     */
    public void calculation() {
        try {
            if (input.endsWith("+") || input.endsWith("-")) {
                input = input.substring(0, input.length() - 1);
            }
            input = evaluator.evaluate(input);
            try {
                input = Tools.showMoney(Double.parseDouble(input));
            } catch (Exception e) {

            }
            if (input.endsWith(".0")) {
                input = input.substring(0, input.length() - 2);
            }
            if (input.indexOf(".") > -1 && input.indexOf(".") > maxLength) {
                input = input.substring(0, maxLength) + input.substring(input.indexOf("."), input.length());
            } else if (input.indexOf(".") == -1 && input.length() > maxLength){
                input = input.substring(0, maxLength);
            }
        } catch (EvaluationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last character; when only one character is left, input becomes "0" and the
     * finish key returns to done mode, so "12" goes to "1" and then to "0".
     */
    void deletInput() {
        if (input.length() > 1) {
            input = input.substring(0, input.length() - 1);
        } else {
            input = "0";
            isFinish = true;
            keyb_btn_finish.setText(R.string.finish);
        }
        onClickCallBack.CallBack(CALLBACK_SIGN, null);
    }

    void setRedDot(){
        if (sharedPreferences.getBoolean("IsShowAddRedDot", false)) {
            redDot.setVisibility(GONE);
        } else {
            redDot.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private OnClickTakePhoto onClickTakePhoto;

    /**
     * Implemented by the host to start photo capture when the photo area is tapped.
     */
    public interface OnClickTakePhoto {
        public void takePhoto();
    }

    public void setOnClickTakePhoto(OnClickTakePhoto onClickTakePhoto) {
        this.onClickTakePhoto = onClickTakePhoto;
    }

    private OnSelectPaytypeClickListener onSelectPaytypeClickListener;

    /**
     * Receives every account picked in the pay-type dialog, whatever its showType, with type 0.
     */
    public interface OnSelectPaytypeClickListener{
        void onSelectPaytypeClick(int type, Object data);
    }

    public void setOnSelectPaytypeClickListener(OnSelectPaytypeClickListener onSelectPaytypeClickListener) {
        this.onSelectPaytypeClickListener = onSelectPaytypeClickListener;
    }
}
