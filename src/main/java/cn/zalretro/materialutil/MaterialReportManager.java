/*
 * Collects creative material from splash, banner and native ads and reports it. reportSuyiAdLog
 * first checks ReportConfig and the ad type, gets an AdLogReporter from the factory and fetches
 * the material. When the material arrives, storeAndReport keeps it under the ad's key and sends a
 * log through the shared reporter. reportSuyiAdMaterial finds material only for ads that went
 * through that path first, checks each material id once and uploads when the check allows it. The
 * ADSuyiAdapterIniter methods are no-op stubs.
 */
package cn.zalretro.materialutil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniterExtParams;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.materialutil.adlog.AdLogReporter;
import cn.zalretro.materialutil.adlog.AdLogReporterFactory;
import cn.zalretro.materialutil.report.DefaultMaterialReporter;
import cn.zalretro.materialutil.report.MaterialReporter;
import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.ResultCallback;
import cn.zalretro.materialutil.util.KeyMap;
import cn.zalretro.materialutil.util.LogUtil;
import cn.zalretro.materialutil.util.ReportConfig;
import cn.zalretro.materialutil.listener.MaterialCallback;
import cn.zalretro.materialutil.listener.OnSuyiAdLogReportListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签上报管理
 */
public class MaterialReportManager implements ADSuyiAdapterIniter {

    /**
     * Returned as a list by getSupportADSuyiSdkVersions.
     */
    private static final String[] sdkVersions = new String[]{"3.1.3.02191"};

    /**
     * Volatile so that a thread reading the field outside the lock sees a fully constructed
     * instance.
     */
    private static volatile MaterialReportManager instance;

    /**
     * 消息传递
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 存在有效的素材信息的广告 ADSuyiAd 的key
     */
    private final KeyMap<String, MaterialInfo> materialMap = new KeyMap<>();

    /**
     * 已提交检查的素材信息的key
     */
    private final List<String> reportedKeys = new ArrayList<>();

    /**
     * Compared with the "data" string of a check response, and only an exact match leads to an
     * upload.
     */
    private final String reportFlag = "0";

    /**
     * Set by the constructor and used for all three calls: log, check and upload.
     */
    private MaterialReporter reporter;

    /**
     * Uses double-checked locking. The unlocked check skips synchronization once the instance
     * exists, and the locked check stops two racing threads from each creating one.
     */
    public static MaterialReportManager getInstance() {
        if (instance == null) {
            synchronized (MaterialReportManager.class) {
                if (instance == null) {
                    instance = new MaterialReportManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(ADSuyiPlatform platform, ADSuyiAdapterIniterExtParams adSuyiAdapterIniterExtParams) {
        //do nothing
    }

    /**
     * Always reports itself as initialized, since init does nothing.
     */
    @Override
    public boolean inited() {
        return true;
    }

    @Override
    public ADSuyiAdapterLoader getSuyiAdapterLoader(String adType) {
        // Supplies no loader for any ad type.
        return null;
    }

    @Override
    public List<String> getSupportADSuyiSdkVersions() {
        return Arrays.asList(sdkVersions);
    }

    @Override
    public String getAdapterVersion() {
        return "0.1.5";
    }

    /**
     * 初始化广告素材上报工具
     */
    public MaterialReportManager() {
        // The constructor is public, so any instance made outside getInstance has its own
        // reporter, material map and reported-key list.
        reporter = new DefaultMaterialReporter();
    }

    public void reportSuyiAdLog(final ADSuyiAd ad, final String openEvent, final String closeEvent, final OnSuyiAdLogReportListener listener) {
        // Passes a null view to the full overload, so the factory is called with ad and null.
        reportSuyiAdLog(ad, openEvent, closeEvent, listener, null);
    }

    /**
     * 通用的广告日志上报
     */
    public void reportSuyiAdLog(final ADSuyiAd ad, final String openEvent, final String closeEvent, final OnSuyiAdLogReportListener listener,View view) {
        // Any exception thrown while gating, creating the reporter or starting the fetch is caught
        // and dropped, so the caller always returns normally.
        try{
            // 检查是否开启标签上报功能
            if (!ReportConfig.isReportEnabled()) {
                return;
            }
            // A null ad fails every instanceof test and is skipped here.
            if (!shouldReport(ad)) {
                // 其他广告暂不处理
                return;
            }
            // 获取对应的log上报实现类
            AdLogReporter logReporter = AdLogReporterFactory.create(ad,view);
            if (logReporter == null) {
                // With no reporter for this ad, nothing is fetched and the listener is never
                // called.
                return;
            }
            logReporter.fetchMaterial(ad, openEvent, new MaterialCallback() {
                @Override
                public void onMaterialLoaded(MaterialInfo materialInfo) {
                    // The listener is notified for any non-null material, even when an empty id
                    // means storeAndReport stored and logged nothing.
                    if (materialInfo != null) {
                        storeAndReport(ad, openEvent, closeEvent, materialInfo);

                        //通知广告上层业务广告日志上报完成
                        if (listener != null) {
                            listener.onAdLogReportFinish();
                        }
                    }
                }
            });
        } catch (Exception ignore) {

        }
    }

    public void reportSuyiAdMaterial(final ADSuyiAd ad, String flag) {
        try {
            // 检查是否开启标签上报功能
            if (!ReportConfig.isReportEnabled()) {
                return;
            }
            if (!shouldReport(ad)) {
                // 其他广告暂不处理
                return;
            }
            // The lookup returns material only if storeAndReport earlier saved it under this ad
            // key with a non-empty id.
            final MaterialInfo info = materialMap.get(ad.getKey());
            if (info != null) {
                String token = info.getId();
                // Duplicates are tracked by material id, not by ad key, so two ads that share an
                // id are checked once. The id is recorded before the check runs, so a failed check
                // is never repeated.
                if (!reportedKeys.contains(token)) {
                    reportedKeys.add(token);
                    reporter.checkMaterial(ad.getAdType(), info, new ResultCallback(handler) {
                        @Override
                        protected void onSuccess(JSONObject obj) {
                            try {
                                LogUtil.log("check onSuccess result：" + obj);
                                // getString throws when "data" is missing. The catch below then
                                // prints the error and skips the upload.
                                String res = obj.getString("data");
                                if (reportFlag.equals(res)) {
                                    reporter.uploadMaterial(ad.getAdType(), info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Failures are ignored, and the id stays in reportedKeys.
                        @Override
                        protected void onFailure(int code, String error) {}
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 存储广告素材信息，并上报广告日志
     */
    private void storeAndReport(ADSuyiAd adSuyiAd, String openEvent, String closeEvent, MaterialInfo materialInfo) {
        // Material with an empty or null id is neither stored nor logged, so reportSuyiAdMaterial
        // will never find it.
        if (!TextUtils.isEmpty(materialInfo.getId())) {
            materialMap.put(adSuyiAd.getKey(), materialInfo);
            reporter.reportLog(adSuyiAd.getAdType(), openEvent, closeEvent, materialInfo.getContent());
        }
    }

    /**
     * Returns true only for splash, banner and native ads. Every other ad type, and null, gives
     * false.
     */
    private boolean shouldReport(ADSuyiAd adSuyiAd) {
        // 仅处理开屏、横幅和信息流广告
        return (adSuyiAd instanceof ADSuyiSplashAd)
                || (adSuyiAd instanceof ADSuyiBannerAd)
                || (adSuyiAd instanceof ADSuyiNativeAd);
    }

}
