package com.elvotix.onestrokecharge;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.auth.AuthnHelper;

import com.elvotix.onestrokecharge.group.utils.GroupCommand;
import com.elvotix.onestrokecharge.services.UMPushService;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.FixUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

/**
 * The Application. Before any screen opens it loads the saved config into Constants, creates or
 * upgrades the database tables, fills the group icon maps, sets up the image loader and hands
 * push messages to UMPushService.
 */
public class App extends Application {
    private static App instance;
    public static int mylevel = 0;
    public static int isload = 0;
    public static AuthnHelper mAuthnHelper;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * One-key login serves China Mobile SIM cards only (operator codes 46000, 46002, 46004,
     * 46007).
     */
    public static boolean getTelephonyBrand() {
        TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator != null && operator.matches("4600[0247]");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigUtils.getInstance();
        createTables();
        new GroupCommand().init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mAuthnHelper = AuthnHelper.getInstance(this);
        PushAgent.getInstance(this).setPushIntentServiceClass(UMPushService.class);
    }

    /**
     * A new install (no book table and no bill) gets the book tables at once, so MainActivity
     * then creates the default book with its categories; an older database is upgraded by
     * FixUtils.checkUpdateDatabase.
     */
    void createTables() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createBill();
        if (!dbUtils.hasTable(this, "classify")) {
            dbUtils.createClassify();
        }
        if (!dbUtils.hasTable(this, "book") && DatabaseUtils.queryNumEntries(DBUtils.database, "bill") == 0) {
            dbUtils.createBookTable();
            dbUtils.createUserInfoTable();
        }
        new FixUtils().checkUpdateDatabase(this);
    }
}
