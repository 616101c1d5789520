/*
 * Shows the fast-login layout with its title set in logic; it registers no click handlers, so the
 * screen only displays.
 */
package com.prirebex.loginRegister;

import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;

/**
 * 快捷登录界面
 */

public class FastLoginAct extends BaseActivity {

    private TextView title;

    @Override
    protected void logic() {
        // title must already be bound by initViews, or this call throws.
        title.setText("快捷登录");
    }

    @Override
    protected void setAllClick() {
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.title);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_fast_login);
    }
}
