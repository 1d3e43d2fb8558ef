/*
 * Reads credit accounts from the local database and posts repayment reminders for those whose
 * repay day is three days away. The constructor loads the list once through getData, and
 * showLocalNotification walks that cached list, so account changes made after construction are not
 * seen. A reminder goes out only for an account with a non-empty repay day and isRemind equal to
 * 1. On Android O and newer it uses a notification channel and a custom RemoteViews layout; before
 * that it is a plain title-and-text notification. A per-day marker in SharedPreferences stops
 * repeat checks on the same day.
 */
package com.elvotix.onestrokecharge.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.AccountAssetsActivity;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocalNotification {

    private Context context;
    /**
     * Held as a field so the finally block in getData can close it when reading throws midway.
     */
    private Cursor cursor;
    private DBUtils dbUtils = new DBUtils();
    /**
     * Filled by getData during construction; only rows whose isCredit is "1" are kept.
     */
    private List<AccountAssetsEntitys> showListData = new ArrayList<>();
    private Notification notification;
    private NotificationCompat.Builder mBuilder;
    /**
     * Only used to derive the id 2 + 14 = 16 that is cancelled before each reminder is posted.
     */
    private static final int YOUR_NOTIFICATION_ID = 2;
    /**
     * Shared by the channel and the builder on O and newer; creating a channel again with an
     * existing id does not add a second one.
     */
    private static final String YOUR_CHANNEL_ID = "YUJI_ID";
    private static final String YOUR_CHANNEL_NAME = "YJI_NAME";
    /**
     * Set to 1 when any reminder is posted; nothing in this class sets it back to 0.
     */
    private int isSendNotifi = 0;

    public LocalNotification(Context context) {
        this.context = context;
        // The database read happens during construction, on the calling thread.
        getData();
    }

    /**
     * Rebuilds showListData from every account row; on an exception the trace is printed and rows
     * added before the failure stay in the list.
     */
    private void getData() {
        try {
            showListData.clear();
            cursor = dbUtils.getAllAccountInfo();
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    AccountAssetsEntitys entitys = new AccountAssetsEntitys();
                    String name = cursor.getString(cursor.getColumnIndex("accountName"));
                    int payType = cursor.getInt(cursor.getColumnIndex("payType"));
                    String clientUid = cursor.getString(cursor.getColumnIndex("clientUid"));
                    String accountTypeUid = cursor.getString(cursor.getColumnIndex("accountTypeUid"));
                    String lastCardNum = cursor.getString(cursor.getColumnIndex("lastFourNumber"));
                    String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
                    double balance = cursor.getDouble(cursor.getColumnIndex("balance"));
                    double amounts = cursor.getDouble(cursor.getColumnIndex("amount"));
                    String isCredit = cursor.getString(cursor.getColumnIndex("isCredit"));
                    String repayDate = cursor.getString(cursor.getColumnIndex("repayDay"));
                    int isRemind = cursor.getInt(cursor.getColumnIndex("isRemind"));
                    // A second DBUtils query per row, keyed by payType, supplies the balance
                    // subtracted below.
                    double oldBalance = dbUtils.getBillBalance(payType);

                    double oldBalance_Str = new BigDecimal(oldBalance).doubleValue();
                    double amounts_Str = new BigDecimal(amounts).doubleValue();
                    // Both values are rounded half-up to two decimals before subtracting, e.g.
                    // amount 5000 and bill balance 1200.125 become 5000.00 and 1200.13.
                    BigDecimal oldBalance_bigd = new BigDecimal(oldBalance_Str).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal amounts_bigd = new BigDecimal(amounts_Str).setScale(2, BigDecimal.ROUND_HALF_UP);

                    // A null isCredit throws here and ends the whole read in the catch below.
                    if (isCredit.equals("1")) {
                        // Stores the remaining amount, e.g. 5000.00 - 1200.13 = 3799.87, after
                        // Tools.showMoney2 formats it and parseDouble reads it back, so that text
                        // must be parseable.
                        entitys.setBalance(Double.parseDouble(Tools.showMoney2(amounts_bigd.subtract(oldBalance_bigd).doubleValue())));
                        entitys.setAmount(Double.parseDouble(Tools.moneyWith2Dec(amounts)));
                        entitys.setShowType(0);
                        entitys.setAccountName(name);
                        entitys.setPayType(payType);
                        entitys.setClientUid(clientUid);
                        entitys.setAccountTypeUid(accountTypeUid);
                        entitys.setCardLastNumber(lastCardNum);
                        entitys.setServerId(serverId);
                        entitys.setIsCredit(isCredit);
                        entitys.setRepayDate(repayDate);
                        entitys.setIsRemind(isRemind);
                        showListData.add(entitys);
                    }
                }
                // Closed here on success; the finally block closes it only when an exception
                // skipped this line.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public void showLocalNotification() {
        // With no credit accounts nothing is read or stored, so the daily marker keeps its old
        // value.
        if (showListData == null || showListData.size() == 0) {
            return;
        }
        // Holds the date (yyyyMMdd) saved when reminders were last sent. It is 0 when nothing has
        // been saved; only that same date skips the check.
        int sptoday = (int) SharedPreferencesUtils.getParam(context, "notificationKey", 0);
        // Parsed as an int for the comparison and the later save, so getSysDate must return a
        // digits-only string that fits in an int.
        String sysDate = DateUtils.getSysDate();
        if (sptoday != Integer.parseInt(sysDate)) { //当天尚未提醒过时才检查
            // Uses the "d" pattern, the same one used to parse and format repay days, so both
            // sides are compared as text in one format.
            String today = DateUtils.getSysDate("d");

            for (int i = 0; i < showListData.size(); i++) {
                String day = showListData.get(i).getRepayDate();
                if (day != null && !day.equals("") && !day.isEmpty()) {
                    // Parses the repay day, steps back 3 days and formats again, e.g. a repay day
                    // "10" yields "7", matched against today.
                    String priorDay = DateUtils.DateToString(DateUtils.getDateBefore(DateUtils.StringToDate(day, "d"), 3), "d");//还款日期前3天提醒
                    String accountName = showListData.get(i).getAccountName();
                    double balance = showListData.get(i).getBalance();
                    int isRemind = showListData.get(i).getIsRemind();
                    // The message starts with the repay day and shows the balance as Java's
                    // default double text, e.g. 3799.87.
                    StringBuffer strB = new StringBuffer().append(day);
                    strB.append("是您" + "“" + accountName + "”" + "到期还款日，尚有" + balance + "元未还清,请及时还款，如已还款请调整账户余额。");
                    // Both the date match and the account's own reminder switch equal to 1 are
                    // required before anything is posted.
                    if (priorDay.equals(today) && isRemind == 1) {
                        isSendNotifi = 1;
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Android O 及以上需要通知渠道
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // IMPORTANCE_HIGH lets the reminder show as a heads-up on O and newer.
                            NotificationChannel channel = new NotificationChannel(YOUR_CHANNEL_ID, YOUR_CHANNEL_NAME,
                                    NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);

                            mBuilder = new NotificationCompat.Builder(context, YOUR_CHANNEL_ID);

                            // 设置推送的小图标
                            mBuilder.setSmallIcon(R.drawable.icon);

                            // On O and newer the text appears only through this custom layout; no
                            // content title or text is set on the builder.
                            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notif_layout);
                            rv.setTextViewText(R.id.txt_nofif_content, strB);

                            mBuilder.setPriority(Notification.PRIORITY_HIGH);
                            mBuilder.setWhen(System.currentTimeMillis());
                            // 设置可以清除
                            mBuilder.setOngoing(false);
                            mBuilder.setAutoCancel(true);
                            mBuilder.setChannelId(YOUR_CHANNEL_ID);
                            Intent intent = new Intent();
                            intent.setClass(context, AccountAssetsActivity.class);
                            intent.setAction(Intent.ACTION_DELETE);
                            // Same target, action, request code 0 and flags 0 make every reminder
                            // share one PendingIntent that opens AccountAssetsActivity.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                            mBuilder.setContentIntent(pendingIntent);

                            notification = mBuilder.build();
                            // Set on the built Notification directly, so the custom layout
                            // replaces the builder's default content view.
                            notification.contentView = rv;
                        } else {
                            // Before O the builder takes no channel id, and the text goes into the
                            // standard title and content fields.
                            mBuilder = new NotificationCompat.Builder(context);

                            // 设置推送的小图标
                            mBuilder.setSmallIcon(R.drawable.tip);
                            // 设置标题内容
                            mBuilder.setContentTitle("预记账本");
                            mBuilder.setContentText(strB);

                            mBuilder.setPriority(Notification.PRIORITY_HIGH);
                            mBuilder.setWhen(System.currentTimeMillis());
                            // 设置可以清除
                            mBuilder.setOngoing(false);
                            mBuilder.setAutoCancel(true);
                            Intent intent = new Intent();
                            intent.setClass(context, AccountAssetsActivity.class);
                            intent.setAction(Intent.ACTION_DELETE);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                            mBuilder.setContentIntent(pendingIntent);
                            notification = mBuilder.build();
                        }

                        notificationManager.cancel(YOUR_NOTIFICATION_ID + 14);
                        // Each reminder's id is its list position, so different accounts get
                        // separate notifications, and posting again at the same position replaces
                        // the earlier one.
                        notificationManager.notify(i, notification);
                    }
                }
            }
            // The date is stored only when something was sent, so later calls keep checking until a
            // reminder actually fires.
            if (isSendNotifi == 1)
                SharedPreferencesUtils.setParam(context, "notificationKey", Integer.parseInt(sysDate));
        }
    }
}
