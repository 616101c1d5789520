/*
 * Steps through a queue of messages one at a time in a WebView, loading each through the
 * external-login address with the stored authorization. The queue holds either a single ID from
 * the ID extra or every item of a MessageBean passed as value. isLoadFinish and isLoginWeb, driven
 * by onLoadFinish, gate the read button so the next message loads only after the current one has
 * fully loaded. The button label shows progress, and tapping it with an empty queue closes the
 * screen.
 */
package com.prirebex.menu.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.model.MessageBean;
import com.prirebex.util.SpUtils;
import com.prirebex.util.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements WebViewUtils.OnLoadingListener, View.OnClickListener {
    private WebView webView;
    private TextView tv_read;
    private List<MessageBean.ValueBean> messageList;
    /**
     * totalCount is fixed at start; currentNum is the 1-based position of the message being shown.
     */
    private int currentNum, totalCount;
    boolean isLoginWeb = false;
    boolean isLoadFinish = true;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void logic() {

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void initViews() {
        messageList = new ArrayList<>();

        initView();
        String id = getIntent().getStringExtra("ID");
        MessageBean messageBean = (MessageBean) getIntent().getSerializableExtra("value");
        if (!TextUtils.isEmpty(id)) {
            MessageBean.ValueBean valueBean = new MessageBean.ValueBean();
            // The ID extra must parse as a long, otherwise Long.valueOf throws
            // NumberFormatException.
            valueBean.setID(Long.valueOf(id));
            messageList.add(valueBean);
        } else if (messageBean != null) {
            if (messageBean.getValue().size() > 0) {
                messageList.addAll(messageBean.getValue());
            }
        }
        totalCount = messageList.size();
        currentNum = 1;
        showCurrentMessage();
    }

    private void showCurrentMessage() {
        // A tap while a load is still running does nothing. With an empty queue, such as a value
        // bean with no items, the screen closes, and that can happen on the very first call.
        if (messageList.size() > 0&&isLoadFinish) {
            isLoginWeb = false;
            isLoadFinish = false;
            webView.loadUrl("https://messages.example/auth/externalLogin?token=" + SpUtils.getAuthorization(this) + "&returnUrl=https://messages.example/Driver/MessageDetail?ID=" + messageList.get(0).getID());
            tv_read.setText("完成（" + currentNum + "/" + totalCount + ")");
        }else if (isLoadFinish) {
            finish();
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("消息");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_read = findViewById(R.id.tv_read);
        webView = findViewById(R.id.webview);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        WebViewUtils.initWebView(webView, progressBar, this);
        tv_read.setOnClickListener(this);
    }

    // The first finished load is the login page, the second the message itself
    @Override
    public void onLoadFinish() {
        if (isLoginWeb) {
            // The shown message is dropped from the head of the queue only after the second
            // finish. For two messages: the label reads 1/2; after both loads finish, currentNum
            // becomes 2; the next tap shows 2/2; once its loads finish the queue is empty, and the
            // following tap closes the screen.
            if (messageList.size() > 0) messageList.remove(0);
            currentNum++;
            isLoginWeb = false;
            isLoadFinish = true;
        } else {
            isLoginWeb = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read:
                showCurrentMessage();
                break;
        }
    }
}
