/*
 * Builds a general-purpose alert from one layout and reshapes it by an integer type code. The
 * types cover login prompts, plain confirmations, text entry, logout, app update, rating, relogin,
 * gender choice, tips, overspend notices and category deletion. The getInstance overloads only
 * copy values into fields. onCreateDialog hides the optional views, lets a switch on type show and
 * fill the ones that type needs, then wires OK and Cancel for every type except TYPE_LOGIN.
 * Results return through AlertClickListener with the dialog, the checkbox state and a string; when
 * androidUrl is set, OK starts a background download through UpdateService instead.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.services.UpdateService;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *对话框
 **/

public class MyAlertDialog extends DialogFragment {
    /**
     * Type codes read by the switch in onCreateDialog; any other value keeps the base setup of
     * hidden content and the two-button row.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_ALERT = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_LOGOUT = 4;
    public static final int TYPE_UPDATE = 5;
    public static final int TYPE_SHARED = 6;
    public static final int TYPE_MARKET = 7;
    public static final int TYPE_RELOGIN = 8;
    public static final int TYPE_GENDER = 9;
    public static final int TYPE_TIPS = 10;
    public static final int TYPE_OVERSPEND = 11;//预算超支了
    public static final int DELETE_CATE = 12;
    /**
     * 1 lets the cancel button and normal cancellation close the dialog. 0 makes it non-cancelable
     * and turns the cancel button into a no-op. Only the first getInstance overload changes it.
     */
    private int isDissmis = 1;
    int type = -1;
    /**
     * btn relabels the OK button for TYPE_UPDATE; a non-empty androidUrl makes OK start a download
     * instead of calling okClick.
     */
    String title, content, btn, androidUrl;
    String isRequired;
    /**
     * Saved under the "updateApk" preference when the update dialog's cancel button is pressed.
     */
    String versionNumber; //安装包版本号
    /**
     * Custom button labels applied only in TYPE_ALERT; null or empty keeps the default labels.
     */
    String ok = "", cancle = "";
    Dialog dialog;
    RadioGroup radioGroup;
    RadioButton rb2, rb3;
    View verticalLine;
    TextView tvOK, tvCancel, tvSingle;
    ImageView ivImg, ivClose;
    AlertClickListener okClick;
    AlertClickListener cancelClick;
    LinearLayout llGender, llMultButtons;
    private LogintoutCheckBoxListener logintoutCheckBoxListener;

    public void setLogintoutCheckBoxListener(LogintoutCheckBoxListener logintoutCheckBoxListener) {
        this.logintoutCheckBoxListener = logintoutCheckBoxListener;
    }

    /**
     * Update-style overload: sets btn, androidUrl and isDissmis but not content, so the
     * content-dependent branches see null.
     */
    public static MyAlertDialog getInstance(int type, int isDissmis, String title, String btn, String androidUrl, AlertClickListener okClick, AlertClickListener cancelClick) {
        MyAlertDialog instance = new MyAlertDialog();
        instance.type = type;
        instance.title = title;
        instance.btn = btn;
        instance.okClick = okClick;
        instance.cancelClick = cancelClick;
        instance.androidUrl = androidUrl;
        instance.isDissmis = isDissmis;
        return instance;
    }

    /**
     * Minimal overload; isDissmis stays 1, so the dialog can be cancelled.
     */
    public static MyAlertDialog getInstance(int type, String title, String content, AlertClickListener okClick, AlertClickListener cancelClick) {

        MyAlertDialog instance = new MyAlertDialog();
        instance.type = type;
        instance.title = title;
        instance.content = content;
        instance.okClick = okClick;
        instance.cancelClick = cancelClick;
        return instance;
    }

    /**
     * -1 marks a size or color as unset. TYPE_ALERT applies contentSize (TextView's default unit,
     * sp) and contentColor, a color resource id passed to getResources().getColor, when they
     * differ from -1.
     */
    int titleSize = -1, titleColor = -1, contentSize = -1, contentColor = -1, okSize = -1, okColor = -1, cancleSize = -1, cancleColor = -1;

    //字体大小 颜色
    public static MyAlertDialog getInstance(int type, String title, int titleSize, int titleColor, String content, int contentSize, int contentColor, String ok, int okSize, int okColor, String cancle, int cancleSize, int cancleColor, AlertClickListener okClick, AlertClickListener cancelClick) {

        // Also fills ok and cancle, which TYPE_ALERT uses as button labels.
        MyAlertDialog instance = new MyAlertDialog();
        instance.type = type;
        instance.title = title;
        instance.titleSize = titleSize;
        instance.titleColor = titleColor;
        instance.contentSize = contentSize;
        instance.contentColor = contentColor;
        instance.okSize = okSize;
        instance.okColor = okColor;
        instance.cancleSize = cancleSize;
        instance.cancleColor = cancleColor;
        instance.content = content;
        instance.okClick = okClick;
        instance.cancelClick = cancelClick;
        instance.ok = ok;
        instance.cancle = cancle;
        return instance;
    }

    /**
     * Update overload: title carries the release notes, content the package size in megabytes, and
     * versionNumber the value recorded when the user cancels.
     */
    public static MyAlertDialog getInstance(int type, String title, String content, AlertClickListener okClick, AlertClickListener cancelClick, String versionNumber, String isRequired) {

        MyAlertDialog instance = new MyAlertDialog();
        instance.type = type;
        instance.title = title;
        instance.content = content;
        instance.okClick = okClick;
        instance.cancelClick = cancelClick;
        instance.isRequired = isRequired;
        instance.versionNumber = versionNumber;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert);
        // Outside taps cancel until TYPE_UPDATE switches this off below.
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置固定大小
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the pixel value Tools.dip2px returns for 60, leaving a
        // side margin; height follows the content.
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels - Tools.dip2px(dialog.getContext(), 60.0f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tvTitle = (TextView) window.findViewById(R.id.alert_tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) window.findViewById(R.id.alert_tv_content);
        // Content is parsed as HTML here, but tvContent is hidden right after until a type case
        // shows it, and several cases overwrite this text.
        if (content != null && !content.equals("")) {
            tvContent.setText(Html.fromHtml(content));
        }
        // setCancelable(false) blocks back-key and outside-tap cancellation as well.
        if (isDissmis == 0) {
            setCancelable(false);
        }
        tvContent.setVisibility(View.GONE);
        final EditText editText = (EditText) window.findViewById(R.id.alert_et);
        // Pre-fills the edit field with content so TYPE_EDIT opens with the current value; other
        // types keep it hidden.
        if (content != null && !content.equals("")) {
            editText.setText(content);
        }
        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.alert_check);
        // Every click, whether it checks or unchecks, notifies logintoutCheckBoxListener; the
        // final state is handed to okClick later.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logintoutCheckBoxListener != null) {
                    logintoutCheckBoxListener.loginOutCheckBox();
                }
            }
        });
        radioGroup = (RadioGroup) window.findViewById(R.id.alert_rg_gender);
        llGender = (LinearLayout) window.findViewById(R.id.alert_ll_gender);
        rb2 = (RadioButton) window.findViewById(R.id.alert_rd2);
        rb3 = (RadioButton) window.findViewById(R.id.alert_rd3);
        verticalLine = window.findViewById(R.id.alert_vertical_line);

        tvOK = (TextView) window.findViewById(R.id.alert_tv_ok);
        tvCancel = (TextView) window.findViewById(R.id.alert_tv_cancel);
        // Default cancel handler; for every type except TYPE_LOGIN it is replaced after the switch
        // by one that also records a skipped update version.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                if (isDissmis == 1) {
                    if (cancelClick != null) {
                        cancelClick.OnClick(dialog, false,"");
                    }
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setText(R.string.cancel);
        llMultButtons = (LinearLayout) window.findViewById(R.id.guide_ll_mult_buttons);
        ivImg = (ImageView) window.findViewById(R.id.alert_iv_img);
        tvSingle = (TextView) window.findViewById(R.id.guide_tv_single_btn);
        ivClose = (ImageView) window.findViewById(R.id.guide_img_close);
        // Base state before the switch: every optional view hidden and the two-button row shown,
        // so each case only reveals what it needs.
        editText.setVisibility(View.GONE);
        ivImg.setVisibility(View.GONE);
        llGender.setVisibility(View.GONE);
        tvSingle.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        llMultButtons.setVisibility(View.VISIBLE);
        tvOK.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.myfont_black2));
        switch (type) {
            // Login uses the single button and close icon instead of the button row; empty content
            // selects the built-in login title and text.
            case TYPE_LOGIN:
                llMultButtons.setVisibility(View.GONE);
                tvSingle.setVisibility(View.VISIBLE);
                ivImg.setImageResource(R.drawable.img_alert_login);
                ivImg.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.VISIBLE);
                tvContent.setText(content);
                if (content == null || content.length() == 0) {
                    tvTitle.setText(R.string.guide_login_title);
                    tvContent.setText(R.string.guide_login_text);
                }
                // Dismisses before calling okClick, so the listener gets an already dismissed
                // dialog; the close icon below dismisses with no callback.
                tvSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (okClick != null) {
                            okClick.OnClick(dialog, false,"");
                        }
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            case TYPE_ALERT:
                if (ok != null && !ok.equals("")) {
                    tvOK.setText(ok);
                }
                if (cancle != null && !cancle.equals("")) {
                    tvCancel.setText(cancle);
                }

                if (contentSize != -1) {
                    tvContent.setTextSize(contentSize);
                }
                if (contentColor != -1) {
                    tvContent.setTextColor(getResources().getColor(contentColor));
                }
                tvTitle.setVisibility(View.VISIBLE);
                // The content line appears only when content is non-empty.
                if (content != null && content.length() > 0) {
                    tvContent.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_EDIT:
                tvContent.setVisibility(View.GONE);
                tvCancel.setText(R.string.cancel);

                editText.setVisibility(View.VISIBLE);
                // Puts the cursor at the end of the pre-filled text.
                editText.setSelection(editText.getText().length());
                // A one-shot Timer waits 300 ms, then asks the input method to show the keyboard
                // for the field and cancels itself so its thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                        timer.cancel();
                    }
                }, 300);
                break;
            case TYPE_LOGOUT:
                // Default texts apply only when content is empty. The checkbox starts checked, so
                // OK passes true unless the user unticks it.
                if (content == null || content.length() == 0) {
                    tvTitle.setText(R.string.logout);
                    checkBox.setText(R.string.logout_del);
                }
                tvTitle.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                tvOK.setText("狠心退出");
                tvCancel.setText("再想想");
                break;
            case TYPE_UPDATE:
                // Replaces the whole content view, so tvContent, tvOK and tvCancel are looked up
                // again, and the listeners attached after the switch land on these new views.
                // editText and checkBox still refer to the first layout's views.
                dialog.setContentView(R.layout.layout_update);
                dialog.setCanceledOnTouchOutside(false);
                tvContent = (TextView) window.findViewById(R.id.alert_tv_content);
                // Release notes come from title, with "</br>" turned into "<br>" before HTML
                // parsing; "Fix A</br>Fix B" shows on two lines.
                tvContent.setText(Html.fromHtml(title.replace("</br>", "<br>")));

                TextView tvFileSize = (TextView) window.findViewById(R.id.alert_update_tv_filesize);
                if (content != null && !content.equals("")) {
                    // For content "12.5" this reads "安装包大小:12.5M".
                    tvFileSize.setText("安装包大小:" + content + "M");
                } else {
                    tvFileSize.setText("");
                }
                tvOK = (TextView) window.findViewById(R.id.alert_tv_ok);
                tvCancel = (TextView) window.findViewById(R.id.alert_tv_cancel);

                if (btn != null && !btn.equals("")) {
                    tvOK.setText(btn);
                }

                break;
            case TYPE_SHARED:
                // Empty content selects the built-in share title.
                if (content.length() == 0) {
                    tvTitle.setText(R.string.shared);
                }
                tvTitle.setVisibility(View.VISIBLE);
                break;
            case TYPE_MARKET:
                ivImg.setImageResource(R.drawable.img_alert_praise);
                ivImg.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.market_rate_title);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(R.string.market_rate_text);

                tvOK.setText(R.string.praise);
                tvOK.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.btn_myred));
                tvCancel.setText(R.string.cancel);
                break;
            case TYPE_RELOGIN:
                ivImg.setImageResource(R.drawable.img_alert_praise);
                ivImg.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.relogin);

                tvOK.setText(R.string.relogin_ok);
                tvCancel.setText(R.string.relogin_cancel);
                break;
            case TYPE_GENDER:
                llGender.setVisibility(View.VISIBLE);
                // content must hold an integer. 0 and 1 both check rb2, 2 checks rb3, and other
                // numbers leave the layout's default; non-numeric text throws
                // NumberFormatException here.
                int select = Integer.parseInt(content);
                if (select == 0) {
                    rb2.setChecked(true);
                } else if (select == 1) {
                    rb2.setChecked(true);
                } else if (select == 2) {
                    rb3.setChecked(true);
                }
                break;
            case TYPE_TIPS:
                // Single-button variant: the cancel text and its divider are hidden, leaving only
                // the "知道了" button.
                tvCancel.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                if (content != null && content.length() > 0) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(content);
                }
                tvOK.setText("知道了");
                break;
            case TYPE_OVERSPEND://预算超支了
                tvCancel.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                ivImg.setImageResource(R.drawable.img_alert_overspend);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("您本月预算已超支！");
                tvOK.setText("知道了");
                break;
            case DELETE_CATE:
                // content becomes the HTML title. The checkbox starts unchecked, so okClick gets
                // false unless the user ticks it.
                tvTitle.setText(Html.fromHtml(content));
                checkBox.setText("是否同时删除账单数据");
                tvTitle.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                break;
        }

        // TYPE_LOGIN already wired its own buttons, so it keeps the earlier cancel handler and
        // gets no OK handler.
        if (type != TYPE_LOGIN) {
            tvOK.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Tools.playSound(R.raw.click);
                    // A non-empty androidUrl takes over OK: the dialog stays open, okClick is not
                    // called, and showMarket starts the download.
                    if (androidUrl != null && !androidUrl.equals("")) {
                        showMarket();
                    } else {
                        String res = "";
                        // For TYPE_EDIT the dialog is not dismissed here; okClick gets the typed
                        // text and has to close it through the dialog it receives. Every other
                        // type dismisses before okClick runs.
                        if (type == TYPE_EDIT) {
                            res = editText.getText().toString();
                        } else {
                            dialog.dismiss();
                        }
                        if (type == TYPE_GENDER) {
                            // The gender result is the String tag set on the checked radio button
                            // in the layout.
                            res = (String) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                        }
                        if (okClick != null) {
                            Tools.playSound(R.raw.click);
                            okClick.OnClick(dialog, checkBox.isChecked(), res);
                        }
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores versionNumber before the isDissmis check, so it is recorded even when
                    // the cancel button leaves the dialog open.
                    if (type == TYPE_UPDATE && versionNumber != null) {
                        SharedPreferencesUtils.setParam(dialog.getContext(), "updateApk", versionNumber);
                    }
                    if (isDissmis == 1) {
                        if (cancelClick != null) {
                            cancelClick.OnClick(dialog, false,"");
                        }
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * isChecked is the checkbox state, and is false from cancel and from the login button. select
     * holds the edited text or gender tag, otherwise "".
     */
    public interface AlertClickListener {
        void OnClick(Dialog dialog, boolean isChecked,String select);
    }
    public interface  LogintoutCheckBoxListener {
        void loginOutCheckBox();
    }

    /**
     * Any exception from showing is caught and dropped, so a failed call simply shows nothing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    private boolean hasAnyMarketInstalled() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    /**
     * Toasts that the download runs in the background, then binds UpdateService with
     * BIND_AUTO_CREATE, passing androidUrl as "apkUrl"; the dialog stays open.
     */
    public void showMarket() {
        CommandUtils.CenterToast_LENGTH_LONG(getActivity(), "已在后台下载，请等待下载完成后安装");

        ServiceConnection sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The binder is cast to UpdateService.Binder, so the service must return that
                // type; progress arrives as an Integer in the callback's object and is only
                // logged.
                UpdateService.Binder binder = (UpdateService.Binder) iBinder;
                binder.getService().setUpdateProgressListner(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        int progress = (int) object;
                        MyLog.e("updateProgress========", progress + "");
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(getActivity(), UpdateService.class);
        intent.putExtra("apkUrl", androidUrl);
        getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);

    }
}
