/*
 * Shows a web page with a title bar, taking both from the "web_url" and "web_title" intent extras.
 * initViews() finds the WebView and sets it up with its progress bar through WebViewUtils. logic()
 * then loads the given URL into it, or a fixed default page when the URL is null or empty.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.util.WebViewUtils;

public class WebViewAct extends BaseActivity {

    private WebView webView;
    private ProgressBar pbWeb;
    private TextView title;
    private String url;
    private String titleStr;

    @Override
    protected void logic() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("web_title");
        url = intent.getStringExtra("web_url");

        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }else{
            webView.loadUrl("https://www.baidu.com");
        }

        // A missing title extra passes null, which the TextView shows as empty text.
        title.setText(titleStr);

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_View);
        pbWeb = findViewById(R.id.pbWeb);
        title=findViewById(R.id.title);
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebViewUtils.initWebView(webView, pbWeb, null);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_web_view);
    }
}
