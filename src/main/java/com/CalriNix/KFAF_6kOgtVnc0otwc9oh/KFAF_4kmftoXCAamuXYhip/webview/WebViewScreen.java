/*
 * Sets up a WebView with JavaScript on, zoom off, no file access, and pages scaled to fit a wide
 * viewport, plus a progress bar tied to page loading. Links opened from a page load back into the
 * same view and show the bar again. A load error stops loading. setZoomControls can later toggle
 * the built-in zoom controls, and disableZoom uses it to turn them off.
 */
package com.CalriNix.KFAF_6kOgtVnc0otwc9oh.KFAF_4kmftoXCAamuXYhip.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.ui.main.Entry;
import com.app.ui.main.R;

@SuppressLint({"SetJavaScriptEnabled"})
public class WebViewScreen extends WebScreen {
    public WebViewScreen(final Entry owner, WebActivity activity, WebView target) {
        super(owner, activity, target);
        target.requestFocus();
        target.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = target.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages always come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bar comes from the activity's layout, and both callbacks below share it to show and
        // hide it.
        final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.webViewProgressBar);
        target.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // The bar is hidden once loading reaches 100 percent.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        target.setWebViewClient(new EntryWebViewClient(owner) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation shows the bar again, since it is hidden at 100 percent. The view
                // then loads the URL itself, and returning true tells the WebView that the load is
                // already handled.
                progressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
            }
        });
    }

    public void setZoomControls(boolean visible) {
        super.getWebView().getSettings().setBuiltInZoomControls(visible);
    }

    @Override
    protected void disableZoom() {
        setZoomControls(false);
    }

    @Override
    protected void onReady() {
    }
}
