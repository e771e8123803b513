/*
 * Shows a fixed policy web page in a WebView under a toolbar whose up button closes the screen.
 * onCreate sets up the toolbar, stores the WebView in a field and only then calls loadPolicy.
 * loadPolicy installs a client that shows a loading dialog while a page loads and keeps followed
 * links inside the same view. The back key steps back through the WebView's history before it
 * leaves the activity.
 */
package com.telrizo.audiovideoplayer.videoplayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyActivity extends AppCompatActivity {
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPolicy(String str) {
        webView.setWebViewClient(new WebViewClient() {
            // Created on the first resource load of a page and cleared when the page finishes, so
            // one dialog covers each page load.
            ProgressDialog progressDialog;

            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires once per resource, so the null check keeps a single dialog
                // per page.
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
                    this.progressDialog.setMessage("Loading...");
                    this.progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        // Clearing the reference lets the first resource of the next page open a
                        // new dialog.
                        this.progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        
        webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(str);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // The field has to be set before loadPolicy, which reads it.
        this.webView = (WebView) findViewById(R.id.webview);
        loadPolicy("http://policy.example/p/blog-page.html");
    }
}
