/*
 * Collects a free-text suggestion, posts it through FeedBackHttpUtils and reports the outcome with
 * a toast. The activity registers itself as an Observer of the HTTP helper in logic, so the server
 * reply arrives in update rather than as a return value. The inherited loading dialog stays up
 * from the submit click until that callback runs.
 */
package com.prirebex.menu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.http.FeedBackHttpUtils;
import com.prirebex.model.BaseBean;
import com.prirebex.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class FeedBackAct extends BaseActivity implements View.OnClickListener, Observer {

    private FeedBackHttpUtils feedBackHttpUtils;
    private EditText et_suggestion;

    @Override
    protected void logic() {
        // The helper must exist before any click, since onClick calls postSuggestion on it
        // directly.
        feedBackHttpUtils = new FeedBackHttpUtils(this);
        feedBackHttpUtils.addObserver(this);
    }

    @Override
    protected void setAllClick() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("意见反馈");
        et_suggestion = findViewById(R.id.et_suggestion);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                // Whitespace-only input counts as empty, so nothing is sent; the same trimmed text
                // is what gets posted.
                if (TextUtils.isEmpty(et_suggestion.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "请输入您的意见，谢谢");
                } else {
                    feedBackHttpUtils.postSuggestion(et_suggestion.getText().toString().trim());
                    dialogLoading.setLoadText("提交中");
                    dialogLoading.show();
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The dialog is closed before the type check, so any notification from the helper ends the
        // spinner.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }

        Bundle bundle = (Bundle) data;
        String type = bundle.getString("type");
        // Only notifications tagged feedback are handled. The reply is a BaseBean under the result
        // key, and code 0 means success, which also clears the box for a new entry. A null bean
        // and a non-zero code both show the same failure toast.
        if (!TextUtils.isEmpty(type) && type.equals("feedback")) {
            BaseBean baseBean = (BaseBean) bundle.getSerializable("result");
            if (baseBean != null) {
                if (baseBean.getCode() == 0) {
                    ToastUtils.showShortToast(this, "您的意见已提交！");
                    et_suggestion.setText("");
                } else {
                    ToastUtils.showShortToast(this, "提交失败，网络错误");
                }
            } else {
                ToastUtils.showShortToast(this, "提交失败，网络错误");
            }
        }
    }
}
