package com.prirebex.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebViewUtils {

    public interface OnLoadingListener {
        void onLoadFinish();
    }

    /**
     * Turns on JavaScript, keeps links inside the view (a WebViewClient is set), shows the load
     * progress in the bar and calls the listener (may be null) each time a page finishes.
     */
    public static void initWebView(WebView webView, final ProgressBar progressBar, final OnLoadingListener listener) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would open outside this view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for every page that finishes, not only the first load.
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100, and shown again when a new load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
