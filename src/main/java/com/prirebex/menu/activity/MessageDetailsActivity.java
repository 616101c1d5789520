/*
 * Shows one message in a WebView, opened with the message ID as a string extra. The page goes
 * through the service's external-login address, carrying the stored authorization and using the
 * message detail page as the return target, so the user is signed in before the detail opens.
 */
package com.prirebex.menu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.util.SpUtils;
import com.prirebex.util.WebViewUtils;

public class MessageDetailsActivity extends BaseActivity {

    private WebView webView;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_message_details);
    }

    @Override
    protected void logic() {

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("消息");

        initView();
        String id = getIntent().getStringExtra("ID");
        webView.loadUrl("https://messages.example/auth/externalLogin?token="+SpUtils.getAuthorization(this)+"&returnUrl=https://messages.example/Driver/MessageDetail?ID="+id);
        // RESULT_OK is set as soon as the load starts, so the caller receives it however this
        // screen is closed.
        setResult(RESULT_OK);
    }

    private void initView() {
        webView = findViewById(R.id.webview);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // No load listener is passed, because this screen does not act on the end of loading.
        WebViewUtils.initWebView(webView,progressBar,null);
        findViewById(R.id.back).setOnClickListener(new BackClick());
    }

    private class BackClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
