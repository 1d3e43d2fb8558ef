// Stand-in for the ADSuyi ad SDK's ADSuyiWebClickView (cn.zalretro.adsuyi.ad.widget), not served
// here.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An ad drawn as a web page, with a see-through view over it that takes the clicks, and the
 * platform's icon in the lower right corner.
 */
public class ADSuyiWebClickView extends FrameLayout {
    private final WebView webView;
    private final View clickView;

    public ADSuyiWebClickView(Context context, int platformIconRes) {
        super(context);
        webView = new WebView(context);
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        clickView = new View(context);
        addView(clickView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ImageView icon = new ImageView(context);
        icon.setImageResource(platformIconRes);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public View getClickView() {
        return clickView;
    }

    public void release() {
        removeAllViews();
        webView.destroy();
    }
}
