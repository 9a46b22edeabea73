/*
 * Opens the URL from the url extra in a WebView built in code and used as the whole content view,
 * with JavaScript on.
 */
package com.talvevex.yzz.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * Loads a payment page (extra "url") in a WebView.
 */
public class PayWebViewActivity extends BaseActivity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so links and redirects of the payment page load inside
        // this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
