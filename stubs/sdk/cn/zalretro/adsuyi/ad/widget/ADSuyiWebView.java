// Stand-in for the ADSuyi ad SDK's ADSuyiWebView (cn.zalretro.adsuyi.ad.widget), not served here.
package cn.zalretro.adsuyi.ad.widget;

import android.text.TextUtils;

/**
 * Pages for showing ad material in a web view.
 */
public class ADSuyiWebView {
    /**
     * A page filled by the image, cropped to cover it, its corners rounded by cornerRadius px.
     */
    public static String getImageHtml(String imageUrl, int cornerRadius) {
        String src = imageUrl == null ? "" : TextUtils.htmlEncode(imageUrl);
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\"/>"
                + "<style>*{margin:0;padding:0}html,body{width:100%;height:100%}"
                + "img{width:100%;height:100%;object-fit:cover;"
                + "border-radius:" + cornerRadius + "px}"
                + "</style></head><body><img src=\"" + src + "\"/></body></html>";
    }
}
