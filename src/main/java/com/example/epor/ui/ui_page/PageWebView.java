/*
 * Loads the address passed under "URL" in the start bundle into a full-page WebView, and clears
 * the WebView's cache when the page is destroyed.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;

public class PageWebView extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_web_view);
        Code.UI.SetStatusBarMode(this,true);
        viewInit();
    }

    private void viewInit(){
        webView = findViewById(R.id.web_view);
        Bundle bundle = Code.UI.GetStartBundle(this);
        // webView is assigned before this check, so onDestroy can still clear the cache when no
        // bundle was given.
        if(bundle == null){
            return;
        }
        String URL = bundle.getString("URL","");
        webView.loadUrl(URL);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
