package com.prirebex.menu.activity;

import com.prirebex.http.HttpUrl;

/**
 * 关于我们: the about page, shown the way WebViewAct shows any page.
 */
public class AboutUsActivity extends WebViewAct {

    @Override
    protected void logic() {
        // The extras go on the intent before super.logic() so it reads these values.
        getIntent().putExtra("web_url", HttpUrl.WEB_ABOUT).putExtra("web_title", "关于我们");
        super.logic();
    }
}
