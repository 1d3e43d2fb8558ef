package com.elvotix.onestrokecharge.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.SparseArray;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ADData;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.ConfigBootData;
import com.elvotix.onestrokecharge.entitys.ConfigUserData;
import com.elvotix.onestrokecharge.entitys.PayTypeData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.VipPaySuccessData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量及运行时状态
 */
public class Constants {
    /**
     * Stays null until ConfigUtils.getInstance() loads the saved copy. loginSessionKey is "" while
     * logged out.
     */
    public static ConfigUserData configUserData;
    public static ConfigBootData configBootData = new ConfigBootData();
    public static String loginSessionKey = "";
    public static String lastPhoneNumber = "";

    // 设备及版本信息，启动时填入
    public static String DEVICE_ID = "";
    public static String DEVICE_UID = "";
    public static String CHANNEL_NAME = "";
    public static String appVersion = "";
    public static int appVerCode;
    public static String shumengID = "";
    //服务器时间(秒)
    public static long ServiceTime;

    // 接口地址，作为 HttpUtils.asyncPost30SBK 的第一个参数
    public static String httpCode = "https://api.app.example/";
    // 移动一键登录
    public static final String APP_ID = "YOUR_CMCC_APP_ID";
    public static final String APP_KEY = "YOUR_CMCC_APP_KEY";
    // H5 热更新文件解压目录
    public static final String VELVANO_HOT_UPDATE_FILE_PATH = Environment.getExternalStorageDirectory() + "/YuJiApp/htmlProject/";

    // 分类：类型 uid → 分类，cateId → 分类，以及自定义分类的图片
    public static Map<String, CategoryData> CategoryDatas = new LinkedHashMap<>();
    public static SparseArray<CategoryData> CategoryDatasSync = new SparseArray<>();
    public static Map<String, Bitmap> CategoryIcons = new HashMap<>();
    public static Map<String, Bitmap> CategoryImages = new HashMap<>();
    // 当前账本的成员
    public static Map<Long, UserInfo> UserInfos = new HashMap<>();
    public static List<ADData> ads = new ArrayList<>();

    public static CallBackListener callBackListener;
    public static CallBackListener mainLoginCallback;

    // 上一笔记账的日期，一分钟内沿用
    public static int[] lastAddDate;
    public static long lastAddDateTime;
    public static long lastOpenWithFinger;

    // 服务器开关
    public static int leduiStore;
    public static int leduiOrder;
    public static String leduiOrderUrl = "";

    // 所购 VIP 套餐卡片：1、2、3
    public static int mealType;
    public static VipPaySuccessData paySuccessData;

    /**
     * Pay modes by payType, the codes of the five default accounts. 5 (WeChat) is the default.
     */
    public static Map<Integer, PayTypeData> PayTypes = new LinkedHashMap<>();

    /**
     * Account types by uuid, in list order. Class A holds payType 1 to 8; its rows 1 and 2 open the
     * debit (class B, payType 9 to 24) and credit card (payType 25 to 40) bank lists. Each bank list
     * ends with the custom card, which shares its uuid and payType with the class A row.
     */
    public static Map<String, AccountAssetsTypeEntity> AccountTypeClassA = new LinkedHashMap<>();
    public static Map<String, AccountAssetsTypeEntity> AccountTypeClassB = new LinkedHashMap<>();
    public static Map<String, AccountAssetsTypeEntity> AccountTypeClassB_xinyongka = new LinkedHashMap<>();

    static final String[] BANKS = {"工商银行", "建设银行", "农业银行", "中国银行", "交通银行", "招商银行",
            "邮储银行", "浦发银行", "中信银行", "民生银行", "兴业银行", "光大银行"};
    static final String[] DEBIT_UUIDS = {"52E7A5A2-E79E-4D0E-9F39-CBED5F64", "A6915D8F-4FA1-4AED-B9FD-7B1F26A6",
            "4E689AE9-18CF-48CA-B6AF-A60BB882", "05FA7D09-CBE8-4D94-A9EF-73E9C5BA", "94BED9AA-A819-4E94-A8E6-BD3C2EBA",
            "93E94EF5-33D1-453F-A482-2CB7B864", "4DDD8F97-4EB9-4278-BA0D-87C6D631", "3915877D-71B5-40A7-B855-FEBB129D",
            "9161F0C9-BC4D-4FE8-95BA-6639112A", "01AE1D8B-A110-4226-805D-C7204F5B", "ADA80170-9780-4269-854E-60BAF8AD",
            "FDF45EAB-B4D0-4A49-AFF7-81D928FE"};
    static final String[] CREDIT_UUIDS = {"BA65277F-DD57-4F78-9AE3-9A61D5C7", "1D18CA9B-87C3-47C8-BD2A-0E380660",
            "39861DF3-A4E3-436B-9991-8AEAED8E", "2E9D17FB-F2C0-417F-AC8A-D4B20488", "FC8530D5-363A-4DEF-BB80-2A53DCBF",
            "28D80729-EE1E-4F34-9186-30E86F79", "7615292B-C3B1-4D39-89B2-16C4238E", "559D5FD7-B1D1-473B-836E-DE70EE7B",
            "62C521D2-A1F0-4466-9F7B-4FD0CF18", "7B1FE996-8528-4F4B-952D-43A9567D", "D2C7A4F9-D5A3-41A0-A8D6-9DBF5E8F",
            "C55BBCA3-8432-4364-BC77-2732F2CF"};

    static {
        PayTypes.put(1, new PayTypeData("现金", R.drawable.icon_account_cash));
        PayTypes.put(2, new PayTypeData("储蓄卡", R.drawable.round_green));
        PayTypes.put(3, new PayTypeData("信用卡", R.drawable.round_blue));
        PayTypes.put(4, new PayTypeData("支付宝", R.drawable.icon_account_alipay));
        PayTypes.put(5, new PayTypeData("微信钱包", R.drawable.icon_account_wechat));

        putType(AccountTypeClassA, "313A63AC-EFF5-408E-8487-7AA66AB9", 1, "现金", R.drawable.icon_account_cash);
        putType(AccountTypeClassA, "B55F3C6C-0EEA-472A-987B-8D980E96", 2, "储蓄卡", R.drawable.round_green);
        putType(AccountTypeClassA, "677BA3E2-95E8-4B93-887D-DF8FC884", 3, "信用卡", R.drawable.round_blue);
        putType(AccountTypeClassA, "F70B587B-EDFF-4CBC-8CB4-82E0D719", 4, "支付宝", R.drawable.icon_account_alipay);
        putType(AccountTypeClassA, "9CB62437-8E86-4E33-A1DC-DC20CE91", 5, "微信钱包", R.drawable.icon_account_wechat);
        putType(AccountTypeClassA, "A5CD6AA3-0255-4F27-887A-7310B007", 6, "京东白条", R.drawable.icon_account_jd);
        putType(AccountTypeClassA, "FCB6E394-FCDE-4DF3-8B48-9A24A152", 7, "蚂蚁花呗", R.drawable.icon_account_huabei);
        putType(AccountTypeClassA, "6A41E0D4-68CF-40AB-9B97-C0FF175D", 8, "自定义账户", R.drawable.round_red);

        for (int i = 0; i < BANKS.length; i++) {
            putType(AccountTypeClassB, DEBIT_UUIDS[i], 9 + i, BANKS[i], R.drawable.round_green);
            putType(AccountTypeClassB_xinyongka, CREDIT_UUIDS[i], 25 + i, BANKS[i], R.drawable.round_blue);
        }
        putType(AccountTypeClassB, "B55F3C6C-0EEA-472A-987B-8D980E96", 2, "其他银行", R.drawable.round_green);
        putType(AccountTypeClassB_xinyongka, "677BA3E2-95E8-4B93-887D-DF8FC884", 3, "其他银行", R.drawable.round_blue);
    }

    static void putType(Map<String, AccountAssetsTypeEntity> map, String uuid, int payType, String name, int icon) {
        map.put(uuid, new AccountAssetsTypeEntity(uuid, payType, name, icon, icon));
    }
}
