/*
 * Shows a paged list of messages with pull-down refresh and pull-up load-more, fetched through
 * MessageHttpUtils and delivered back to update as an Observer. refreshData and loadMoreData
 * record in the shared isRefresh flag which kind of request is pending, and update reads it to
 * either replace the list or append to it. page holds the last page successfully loaded. Tapping a
 * row opens MessageDetailsActivity for that message and marks the row as read locally.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.http.MessageHttpUtils;
import com.prirebex.model.MessageBean;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.CommonAdapter;
import com.prirebex.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageActivity extends BaseActivity implements Observer, AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private TextView tv_empty;
    private CommonAdapter<MessageBean.ValueBean> adapter;
    private List<MessageBean.ValueBean> messageList;
    /**
     * Last page number that has been loaded; refreshData resets it to 1 and update advances it
     * only when a load-more reply carries items.
     */
    private int page;
    /**
     * True while the pending request is a refresh; update uses it to decide between clearing and
     * appending.
     */
    private boolean isRefresh;
    private MessageHttpUtils messageHttpUtils;
    private final static int REQUEST_DETAILS = 10;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void logic() {

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void initViews() {
        initView();
        initAdapter();
        setAllListener();

        // Created after initView and initAdapter, because update touches listView, messageList and
        // adapter as soon as the first reply arrives.
        messageHttpUtils = new MessageHttpUtils(this);
        messageHttpUtils.addObserver(this);

        refreshData();
        dialogLoading.show();
    }

    private void refreshData() {
        page = 1;
        isRefresh = true;
        messageHttpUtils.getMessage(0, page, Constant.PAGE_SIZE);
    }

    private void loadMoreData() {
        isRefresh = false;
        // Asks for the page after the last one loaded without changing page. For example, after a
        // refresh page is 1, so this requests 2; page becomes 2 only if that reply is non-empty,
        // and the next pull-up then requests 3.
        messageHttpUtils.getMessage(0, page + 1, Constant.PAGE_SIZE);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
    }

    private void initAdapter() {
        messageList = new ArrayList<>();
        adapter = new CommonAdapter<MessageBean.ValueBean>(MessageActivity.this, messageList, R.layout.item_message) {
            @Override
            public void convert(ViewHolder helper, MessageBean.ValueBean item, int position) {
                ImageView iv_review = helper.getView(R.id.iv_review);
                // The iv_review marker is visible for unread items and hidden once isReview is
                // true.
                if (item.isReview()) {
                    iv_review.setVisibility(View.GONE);
                } else {
                    iv_review.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_body, item.getShotMessage());
                helper.setText(R.id.tv_time, item.getCreatedTime());


            }
        };
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        tv_empty = findViewById(R.id.tv_empty);
        ((TextView) findViewById(R.id.title)).setText("消息");
        findViewById(R.id.back).setOnClickListener(new BackClick());
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both the loading dialog and the pull-to-refresh spinner are stopped before the type
        // check, so every reply, including a failed one, ends them.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (type != null && type.equals("message/list")) {
            MessageBean messageBean = (MessageBean) bundle.getSerializable("response");
            if (messageBean != null) {
                if (messageBean.getCode() == 0) {
                    // The empty view is attached only after a successful reply, so no empty text
                    // shows before the first load completes.
                    listView.setEmptyView(tv_empty);
                    if (messageBean.getValue().size() > 0) {
                        if (isRefresh) {
                            messageList.clear();
                        } else {
                            page++;
                        }
                        messageList.addAll(messageBean.getValue());
                    } else if (messageBean.getValue().size() == 0) {
                        if (isRefresh) {
                            messageList.clear();
                        } else {
                            ToastUtils.showBottomStaticShortToast(this, "已经到底了");
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-zero code shows the server's message when it has one and otherwise
                    // stays silent; a null bean is reported as a network problem.
                    if (messageBean.getMsg() != null && messageBean.getMsg().length() > 0) {
                        ToastUtils.showBottomStaticShortToast(this, messageBean.getMsg());
                    }
                }
            } else {
                ToastUtils.showBottomStaticShortToast(this, "请检查您的网络");
            }
        }
    }

    private class BackClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one for the pull-to-refresh header
        if (position - 1 < messageList.size()) {
            Intent intent = new Intent(this, MessageDetailsActivity.class);
            intent.putExtra("title", messageList.get(position - 1).getTitle());
            intent.putExtra("ID",messageList.get(position - 1).getID()+"");
            startActivityForResult(intent, REQUEST_DETAILS);
            // The read mark is set locally right away, so the row redraws without refetching the
            // list.
            messageList.get(position - 1).setReview(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for REQUEST_DETAILS are only passed to super; the read state was already updated
        // in onItemClick.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
