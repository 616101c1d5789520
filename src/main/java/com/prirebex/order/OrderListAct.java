/*
 * Shows the user's orders as eight tabs: a horizontal row of radio buttons above a ViewPager,
 * where each page is an OrderListFragment that gets its own OrderStatus int in its arguments.
 * Tapping a button and swiping a page both go through setSelectItem, which moves the pager and
 * checks the button at the same index, so the two stay in step. Order detail screens opened from
 * the fragments report back here under REQUEST_CODE_DETAIL, and the result code decides whether
 * this list is rebuilt or closed.
 */
package com.prirebex.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.adapter.OrderPagerAdapter;
import com.prirebex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Request code OrderListFragment uses when it opens OrderDetailAct through this activity, so
     * the detail result arrives in onActivityResult below.
     */
    public static final int REQUEST_CODE_DETAIL = 0x29a;
    private ImageView titleImg;
    private TextView title;
    private RadioButton rb_all;
    private RadioButton rb_wait_rob;
    private RadioButton rb_wait_take;
    private RadioButton rb_on_send;
    private RadioButton rb_wait_comment;
    private RadioButton rb_cancel;
    private RadioButton rb_complete;
    private RadioButton rb_wait_pay;
    private RadioGroup radioGroup;
    private HorizontalScrollView scrollview;
    private ViewPager orderViewPager;
    /**
     * Buttons in tab order; index i here must match page i in fragments, because setSelectItem
     * uses one position for both.
     */
    private List<RadioButton> rbList;
    /**
     * Tab index read from the launching intent's "page" extra; 0 selects the first tab.
     */
    private int page = 0;
    private List<Fragment> fragments;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void logic() {
        title.setText("我的订单");
        titleImg.setVisibility(View.GONE);
    }
    /**
     * Builds the eight pages in the same order as rbList. Each is an OrderListFragment that
     * differs only in the OrderStatus int in its arguments, which the fragment reads during its
     * own setup to build its presenter. Adding a tab means adding a fragment here and a button to
     * rbList at the same index.
     */
    private void initFragment() {
        // 初始化fragment，将它们加到viewpager里面
        fragments = new ArrayList<Fragment>();
        OrderListFragment allOrderFragment = new OrderListFragment();
        fragments.add(allOrderFragment);
        Bundle allOrderData = new Bundle();
        allOrderData.putInt("OrderStatus", 3);
        allOrderFragment.setArguments(allOrderData);
        OrderListFragment waitPayFragment = new OrderListFragment();
        fragments.add(waitPayFragment);
        Bundle waitPayData = new Bundle();
        waitPayData.putInt("OrderStatus", 7);
        waitPayFragment.setArguments(waitPayData);
        OrderListFragment waitRobFragment = new OrderListFragment();
        fragments.add(waitRobFragment);
        Bundle waitRobData = new Bundle();
        waitRobData.putInt("OrderStatus", 13);
        waitRobFragment.setArguments(waitRobData);
        OrderListFragment waitTakeFragment = new OrderListFragment();
        fragments.add(waitTakeFragment);
        Bundle waitTakeData = new Bundle();
        waitTakeData.putInt("OrderStatus", 8);
        waitTakeFragment.setArguments(waitTakeData);
        OrderListFragment onSendFragment = new OrderListFragment();
        fragments.add(onSendFragment);
        Bundle onSendData = new Bundle();
        onSendData.putInt("OrderStatus", 9);
        onSendFragment.setArguments(onSendData);
        OrderListFragment waitCommentFragment = new OrderListFragment();
        fragments.add(waitCommentFragment);
        Bundle waitCommentData = new Bundle();
        waitCommentData.putInt("OrderStatus", 12);
        waitCommentFragment.setArguments(waitCommentData);
        OrderListFragment cancelFragment = new OrderListFragment();
        fragments.add(cancelFragment);
        Bundle cancelData = new Bundle();
        cancelData.putInt("OrderStatus", 10);
        cancelFragment.setArguments(cancelData);
        OrderListFragment completeFragment = new OrderListFragment();
        fragments.add(completeFragment);
        Bundle completeData = new Bundle();
        completeData.putInt("OrderStatus", 11);
        completeFragment.setArguments(completeData);
    }
    @Override
    protected void setAllClick() {
        radioGroup.setOnCheckedChangeListener(this);
        orderViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleImg = findViewById(R.id.map);
        orderViewPager = findViewById(R.id.orderViewPager);
        rb_all = findViewById(R.id.rb_all);
        rb_wait_rob = findViewById(R.id.rb_wait_rob);
        rb_wait_take = findViewById(R.id.rb_wait_take);
        rb_on_send = findViewById(R.id.rb_on_send);
        rb_wait_comment = findViewById(R.id.rb_wait_comment);
        rb_cancel = findViewById(R.id.rb_cancel);
        rb_complete = findViewById(R.id.rb_complete);
        rb_wait_pay = findViewById(R.id.rb_wait_pay);
        radioGroup = findViewById(R.id.radio_group);
        scrollview = findViewById(R.id.scrollview);

        // Same order as the fragments list: the wait-pay button is second, matching
        // waitPayFragment, even though its field is declared last.
        rbList = new ArrayList<RadioButton>();
        rbList.add(rb_all);
        rbList.add(rb_wait_pay);
        rbList.add(rb_wait_rob);
        rbList.add(rb_wait_take);
        rbList.add(rb_on_send);
        rbList.add(rb_wait_comment);
        rbList.add(rb_cancel);
        rbList.add(rb_complete);
        // The fragments and the adapter must exist before setSelectItem, because setCurrentItem
        // needs the adapter's pages.
        initFragment();
        setAdapter();
        // The extra must be between 0 and 7, one of the eight rbList indices, or rbList.get
        // throws.
        page=getIntent().getIntExtra("page",0);
        setSelectItem(page);
    }

    private void setAdapter() {
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        orderViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Both listeners call this, and the calls end there: checking a button that is already
     * checked, or selecting the page already shown, raises no further callback.
     */
    private void setSelectItem(int position) {
        orderViewPager.setCurrentItem(position);
        rbList.get(position).setChecked(true);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the checked button by its child position, so the group's child order is what maps
        // a button to a page index.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                setSelectItem(i);
            }
        }
        // Scrolls the tab strip so the checked button's left edge lands half a screen width from
        // the strip's visible left edge. Example: on a 1080 px screen half is 540; with scrollX
        // 100 and button left 800, move is 700, so the strip scrolls by 160 and the button sits at
        // 800 - 260 = 540.
        int scrollX = scrollview.getScrollX();
        int half = AppUtils.getScreenWidth(this) / 2;
        RadioButton rb = findViewById(checkedId);
        int left = rb.getLeft();
        int move = left - scrollX;
        scrollview.smoothScrollBy(move - half, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe checks the matching button, which fires onCheckedChanged and re-centres the
        // strip.
        setSelectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the detail screen starts a fresh copy of this activity and closes this
        // one, so every page reloads; no "page" extra is passed, so the first tab is shown.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(OrderListAct.this, OrderListAct.class));
            finish();
        }else if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_FIRST_USER) {
            // RESULT_FIRST_USER closes the order list without reopening it.
            finish();
        }

    }
}
