/*
 * Loads one bundled HTML page into the layout's WebView and sets the matching title. Any extra
 * other than 1 or 2, a missing extra included, falls through to the help page.
 */
package com.mivovo.BPTracker.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.mivovo.BPTracker.R;

/**
 * Shows one of the pages in assets, chosen by the int extra "web_page": 1 privacy, 2 terms,
 * 4 help.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webView);

        String page;
        switch (getIntent().getIntExtra("web_page", 4)) {
            case 1:
                page = "privacy.html";
                setTitle("Privacy Policy");
                break;
            case 2:
                page = "terms.html";
                setTitle("Terms of Use");
                break;
            default:
                page = "help.html";
                setTitle("Help");
                break;
        }
        webView.loadUrl("file:///android_asset/" + page);
    }
}
