/*
 * Shows a splash ad from the admobile SDK as HTML inside a clickable web view placed in the ADSuyi
 * splash container. show builds the page from the ad's image, title and content. It wires clicks
 * and exposure to both the SDK ad object and the splash listener, then asks the container to
 * render. The click handler and the expose checker share one exposed flag, so the listener hears
 * at most one exposure, whichever path comes first. Calling release clears the listener and
 * container and releases the ad adapter; the callbacks check for null and stop forwarding once
 * these are gone.
 */
package cn.zalretro.adsuyi.adapter.admobile.widget;

import admsdk.library.ad.model.IAdmNativeAd;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.ad.widget.ADSuyiWebClickView;
import cn.zalretro.adsuyi.ad.widget.ADSuyiWebView;
import cn.zalretro.adsuyi.adapter.admobile.R;
import cn.zalretro.adsuyi.adapter.admobile.ad.BaseAdapter;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * 描述:开屏广告视图
 */
public class SplashAdView extends ADSuyiWebClickView {

    /**
     * 广告对象
     */
    private BaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> adLoader;

    /**
     * 开屏广告容器
     */
    private ADSuyiSplashAdContainer container;

    /**
     * 开屏广告事件监听器
     */
    private ADSuyiSplashAdListener splashListener;

    /**
     * Whether an exposure has already been reported to the listener.
     */
    private boolean exposed;

    /**
     * The context comes from the container, so the container must not be null here. The icon
     * resource marks the platform on the click view.
     */
    public SplashAdView(ADSuyiSplashAdContainer container,
                        BaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> adLoader,
                        ADSuyiSplashAdListener splashListener) {
        super(container.getContext(), R.drawable.adsuyi_admobile_platform_icon);
        this.container = container;
        this.adLoader = adLoader;
        this.splashListener = splashListener;
    }

    @Override
    public void release() {
        // The superclass is released first, then references are cleared and the adapter is
        // released, after which show returns early and the callbacks stop forwarding.
        super.release();
        splashListener = null;
        container = null;
        releaseAdLoader();
    }

    public void show(boolean showButton) {
        // show needs the container, the adapter and its SDK ad. If any is missing it returns
        // without rendering or telling the listener.
        if (container == null || adLoader == null || adLoader.getAdapterAdInfo() == null) return;
        final IAdmNativeAd admNativeAd = adLoader.getAdapterAdInfo();
        // The page must be loaded before the click view is wired; getImageHtml relies on the
        // adapter check just above.
        loadHtml(getImageHtml());
        getClickView().setOnClickListener(new ADSuyiSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The adapter is read again at click time, so a click after release does nothing.
                if (adLoader != null) {
                    if (adLoader.getAdapterAdInfo() != null) {
                        adLoader.getAdapterAdInfo().adClick(v);
                    }
                    // A click reports an exposure first when none was reported yet, sent before the click itself.
                    if (splashListener != null) {
                        if (!exposed) {
                            exposed = true;
                            splashListener.onAdExpose(adLoader);
                        }
                        splashListener.onAdClick(adLoader);
                    }
                }
            }
        });
        // The SDK is given the click view after the click listener is set, so it tracks touches on
        // the same view that reports clicks.
        admNativeAd.readyTouch(getClickView());
        TextView skipView = ADSuyiViewUtil.getDefaultSkipView(getContext());
        container.setSplashAdListener(splashListener);
        // Each time the checker fires, the SDK is sent an exposure, but the splash listener gets
        // onAdExpose only if neither an earlier expose nor a click has already set the flag.
        container.setExposeChecker(new ADSuyiExposeChecker(new ADSuyiExposeListener() {
            @Override
            public void onExpose() {
                if (adLoader != null && adLoader.getAdapterAdInfo() != null) {
                    adLoader.getAdapterAdInfo().adExposure(getClickView());
                }
                if (splashListener != null && adLoader != null && !exposed) {
                    exposed = true;
                    splashListener.onAdExpose(adLoader);
                }
            }
        }));
        // Rendering is left to the container, which receives the adapter, this view, the default
        // skip view and the caller's flag for showing a button.
        container.render(adLoader, this, skipView, showButton, true);
    }

    /**
     * When getMaterialType returns 2, a card page is built, with the blurred layout on Android M
     * and later and the flat-colour layout below that. Any other value gives a plain image page
     * from ADSuyiWebView with the image URL alone.
     */
    private String getImageHtml() {
        IAdmNativeAd adInfo = adLoader.getAdapterAdInfo();
        String html;
        if (adLoader.getAdapterAdInfo().getMaterialType() == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                html = buildHtmlWithBlur(adInfo.getImageUrl(), adInfo.getContent(), adInfo.getTitle());
            } else {
                html = buildHtmlPlain(adInfo.getImageUrl(), adInfo.getContent(), adInfo.getTitle());
            }
        } else {
            html = ADSuyiWebView.getImageHtml(adInfo.getImageUrl(), 0);
        }
        return html;
    }

    /**
     * 转义插入 HTML 的文本,null 保持不变
     */
    private static String escapeHtml(String text) {
        // All ad text and URLs pass through here before being put into markup, so quotes and angle
        // brackets from the ad data cannot break the page; a null input stays null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 构建带高斯模糊的 HTML
     */
    private String buildHtmlWithBlur(String imageUrl, String content, String title) {
        // The image URL is used twice, once as a background enlarged to 140% and blurred, and once
        // as the card image. The title goes into the two-line paragraph and the content into the
        // one-line paragraph below it.
        return "<html xmlns=\"http://www.w3.org/1999/xhtml\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><style type=\"text/css\">* {padding: 0;margin: 0;}body {margin: 0; padding: 0; width: 100%; height: 100%}.splash_div_container {position: relative; width: 100%; height: 100%;overflow: hidden;}.splash_div_bg {position: relative;width: 100%;height: 100%;display: flex;justify-content: center;align-items: center; overflow: hidden;}.splash_div_bg .splash_img_bg {object-fit:cover; width: 140%;height: 140%;object-fit:cover;filter: blur(40px);}.splash_div_title {position: absolute; top: 40px; left: 0px; right: 0px; text-align:center;}.splash_div_title .splash_p_title {font-size: 24px; font-weight: 500;}.splash_div_container_ad {position: absolute; top: 96px; left: 0; right: 0}.splash_div_container_ad .splash_div_ad {width: 335px;height: 310px;background: #ffffff; border-radius: 16px;margin:auto;}.splash_div_container_ad .splash_div_ad img {width: 309px;height: 173.81px;margin: 23px 13px 0 13px;object-fit:cover;}.splash_div_container_ad .splash_div_ad .splash_p_ad_content {text-align: center;width: 285px;height: 40px;font-size: 15px;font-family: PingFangSC-Regular;line-height: 20px;color: #333333;opacity: 1;margin: 11px auto 0 auto;text-overflow: -o-ellipsis-lastline;overflow: hidden;text-overflow: ellipsis;display: -webkit-box;-webkit-line-clamp: 2;line-clamp: 2;-webkit-box-orient: vertical;}.splash_div_container_ad .splash_div_ad .splash_p_ad_title {margin: auto;width: 216px;font-size: 13px;font-family: PingFangSC-Regular;line-height: 35px;color: #666666;opacity: 1;text-overflow: -o-ellipsis-lastline;overflow: hidden;text-overflow: ellipsis;display: -webkit-box;-webkit-line-clamp: 1;line-clamp: 1;-webkit-box-orient: vertical;}.splash_div_container_button {position: absolute; top: 438px; left: 0px; right: 0px; text-align:center;}.splash_div_container_button .splash_div_button {width: 196px;height: 40px;background: #FF9600;border-radius: 24px;margin:auto;}.splash_div_container_button .splash_div_button p {font-size: 18px;font-family: PingFang SC;font-weight: 500;line-height: 40px;color: #FCF7F7;}</style>" +
                "    <body>" +
                "    <div class=\"splash_div_container\">    <div class=\"splash_div_bg\">        <img class=\"splash_img_bg\" src=\"" +
                escapeHtml(imageUrl) +
                "\"/>" +
                "    </div>" +
                "<div class=\"splash_div_title\"><p class=\"splash_p_title\">今日推荐</p></div>" +
                "    <div class=\"splash_div_container_ad\">" +
                "    <div class=\"splash_div_ad\">" +
                "    <img src=\"" + escapeHtml(imageUrl) + "\">" +
                "    <p class=\"splash_p_ad_content\">" + escapeHtml(title) + "</p>" +
                "    <p class=\"splash_p_ad_title\">" + escapeHtml(content) + "</p>" +
                "    </div>" +
                "    </div>" +
                "    <div class=\"splash_div_container_button\">" +
                "    <div class=\"splash_div_button\">" +
                "    <p>立即查看</p>" +
                "    </div>" +
                "    </div>" +
                "    </div>" +
                "    </body>" +
                "</html>";
    }

    /**
     * Same card layout as the blur version, but the background div is empty and takes a solid
     * colour in place of the blurred image, with its own title and button colours.
     */
    private String buildHtmlPlain(String adUrl, String content, String title) {
        return "<html xmlns=\"http://www.w3.org/1999/xhtml\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><style type=\"text/css\">* {padding: 0;margin: 0;}body {margin: 0; padding: 0; width: 100%; height: 100%}.splash_div_container {position: relative; width: 100%; height: 100%;}.splash_div_bg {position: relative;width: 100%;height: 100%;display: flex;justify-content: center;align-items: center; overflow: hidden; background: #ffebcf}.splash_div_bg .splash_img_bg {object-fit:cover; width: 140%;height: 140%;object-fit:cover;filter: blur(40px);}.splash_div_title {position: absolute; top: 40px; left: 0px; right: 0px; text-align:center;}.splash_div_title .splash_p_title {font-size: 24px; font-weight: 500; color: #8c733e}.splash_div_container_ad {position: absolute; top: 96px; left: 0; right: 0}.splash_div_container_ad .splash_div_ad {width: 335px;height: 310px;background: #ffffff; border-radius: 16px;margin:auto;}.splash_div_container_ad .splash_div_ad img {width: 309px;height: 173.81px;margin: 23px 13px 0 13px;object-fit:cover;}.splash_div_container_ad .splash_div_ad .splash_p_ad_content {text-align: center;width: 285px;height: 40px;font-size: 15px;font-family: PingFangSC-Regular;line-height: 20px;color: #333333;opacity: 1;margin: 11px auto 0 auto;text-overflow: -o-ellipsis-lastline;overflow: hidden;text-overflow: ellipsis;display: -webkit-box;-webkit-line-clamp: 2;line-clamp: 2;-webkit-box-orient: vertical;}.splash_div_container_ad .splash_div_ad .splash_p_ad_title {margin: auto;width: 216px;font-size: 13px;font-family: PingFangSC-Regular;line-height: 35px;color: #666666;opacity: 1;text-overflow: -o-ellipsis-lastline;overflow: hidden;text-overflow: ellipsis;display: -webkit-box;-webkit-line-clamp: 1;line-clamp: 1;-webkit-box-orient: vertical;}.splash_div_container_button {position: absolute; top: 438px; left: 0px; right: 0px; text-align:center;}.splash_div_container_button .splash_div_button {width: 196px;height: 40px;background: #bf873f;border-radius: 24px;margin:auto;}.splash_div_container_button .splash_div_button p {font-size: 18px;font-family: PingFang SC;font-weight: 500;line-height: 40px;color: #FCF7F7;}</style>" +
                "    <body>" +
                "    <div class=\"splash_div_container\">    <div class=\"splash_div_bg\">" +
                "</div>" +
                "<div class=\"splash_div_title\"><p class=\"splash_p_title\">今日推荐</p></div>" +
                "    <div class=\"splash_div_container_ad\">" +
                "    <div class=\"splash_div_ad\">" +
                "    <img src=\"" + escapeHtml(adUrl) + "\">" +
                "    <p class=\"splash_p_ad_content\">" + escapeHtml(title) + "</p>" +
                "    <p class=\"splash_p_ad_title\">" + escapeHtml(content) + "</p>" +
                "    </div>" +
                "    </div>" +
                "    <div class=\"splash_div_container_button\">" +
                "    <div class=\"splash_div_button\">" +
                "    <p>立即查看</p>" +
                "    </div>" +
                "    </div>" +
                "    </div>" +
                "    </body>" +
                "</html>";
    }

    /**
     * The adapter is nulled after release so the click and expose callbacks, which check it, stop
     * reaching the SDK ad.
     */
    private void releaseAdLoader() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
    }

}
