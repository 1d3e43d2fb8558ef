package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.WebMethodHandler;

/**
 * In-app browser for the URL in the "page" extra. "title" is shown in the title bar, otherwise the
 * page's own title; "isWithParam" true appends the session parameters (Command.getWithParamUrl).
 * Links with an app scheme (anything but http, https and file) go to WebMethodHandler; the result of
 * a screen opened from there is passed on to this screen's caller.
 */
public class WebBrowser extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        final String title = getIntent().getStringExtra("title");
        setTitleBar(title == null ? "" : title);

        String page = getIntent().getStringExtra("page");
        if (getIntent().getBooleanExtra("isWithParam", false)) {
            page = Command.getWithParamUrl(page);
        }

        webView = (WebView) findViewById(R.id.web_browser_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                    return false;
                }
                new WebMethodHandler().handle(WebBrowser.this, 1, uri);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    setTitleBar(pageTitle);
                }
            }
        });
        webView.loadUrl(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainActivity refreshes on any non-zero result (101: category alert after a login).
        setResult(resultCode, data);
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
