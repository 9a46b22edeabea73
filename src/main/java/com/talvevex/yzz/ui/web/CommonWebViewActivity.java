/*
 * Loads the URL from the url extra in a WebView with JavaScript on and the app's user-agent tag
 * added. Setting a WebViewClient keeps link navigation inside the view, and back steps through the
 * view's history before leaving the activity.
 */
package com.talvevex.yzz.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.pelridor.xchat_core.WebUrl;

/**
 * Shows the given web page; links open inside it and back goes back through its history first.
 */
public class CommonWebViewActivity extends BaseActivity {
    private static final String KEY_URL = "url";
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends rather than replaces: the default agent is kept, and WebUrl.USER_AGENT follows
        // after one space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + WebUrl.USER_AGENT);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only once the view has no earlier page, e.g. after following
        // two links it goes back twice first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
