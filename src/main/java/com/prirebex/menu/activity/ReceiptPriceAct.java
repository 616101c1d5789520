/*
 * Hosts two fragments in frame_layout, an invoice request form and an invoice history, and
 * switches between them with a pair of radio buttons. Each fragment is tagged with its class's
 * simple name, which checkFrag uses to find and reuse an existing instance instead of adding a
 * duplicate. logic shows the request form first. fragmentManager is set in initViews, so initViews
 * must run before logic. Activity results with request code 1 are forwarded to the request form.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.menu.Fragment.ReceiptHistoryFragment;
import com.prirebex.menu.Fragment.ReceiptPriceFragment;

public class ReceiptPriceAct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioButton applyReceipt;
    private RadioButton historyReceipt;
    private FragmentManager fragmentManager;
    private ReceiptPriceFragment receiptPriceFragment;
    private ReceiptHistoryFragment receiptHistoryFragment;
    /**
     * Tag of the fragment most recently shown by checkFrag.
     */
    private String currentTag;
    @Override
    protected void logic() {
        // Shows the request form at start without going through the radio button listener.
        checkFrag(R.id.rb_order_progress);
    }

    @Override
    protected void setAllClick() {
        applyReceipt.setOnCheckedChangeListener(this);
        historyReceipt.setOnCheckedChangeListener(this);



    }

    @Override

    protected void initViews() {

        ((TextView) findViewById(R.id.title)).setText("我的发票");
        ((TextView) findViewById(R.id.ensure)).setText("发票说明");
        applyReceipt= findViewById(R.id.rb_order_progress);
        historyReceipt= findViewById(R.id.rb_order_detail);
        findViewById(R.id.back).setOnClickListener(this);

        initFragment();
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_receipt_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }

    }
    private void checkFrag(int id) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Both fragments are hidden first so that only the one chosen below is visible; the
        // lookups return null for a fragment that was never added.
        if (fragmentManager.findFragmentByTag(ReceiptPriceFragment.class.getSimpleName()) != null) {
            ft.hide(fragmentManager.findFragmentByTag(ReceiptPriceFragment.class.getSimpleName()));
        }
        if (fragmentManager.findFragmentByTag(ReceiptHistoryFragment.class.getSimpleName()) != null) {
            ft.hide(fragmentManager.findFragmentByTag(ReceiptHistoryFragment.class.getSimpleName()));
        }
        switch (id) {
            case R.id.rb_order_progress:
                receiptPriceFragment = (ReceiptPriceFragment) getSupportFragmentManager().findFragmentByTag(ReceiptPriceFragment.class.getSimpleName());
                // Reuses a fragment the manager already holds, such as one restored after the
                // activity was recreated; otherwise a new one is added under its tag so that later
                // calls find it.
                if (receiptPriceFragment != null && receiptPriceFragment.isAdded()) {
                    ft.show(receiptPriceFragment);
                } else {
                    receiptPriceFragment = ReceiptPriceFragment.newInstance();
                    ft.add(R.id.frame_layout, receiptPriceFragment, ReceiptPriceFragment.class.getSimpleName());
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, at the cost of the change being lost if the activity is then
                // restored.
                ft.commitAllowingStateLoss();
                currentTag = ReceiptPriceFragment.class.getSimpleName();
                break;
            case R.id.rb_order_detail:
                receiptHistoryFragment = (ReceiptHistoryFragment) getSupportFragmentManager().findFragmentByTag(ReceiptHistoryFragment.class.getSimpleName());
                if (receiptHistoryFragment != null && receiptHistoryFragment.isAdded()) {
                    ft.show(receiptHistoryFragment);
                } else {
                    receiptHistoryFragment = ReceiptHistoryFragment.newInstance();
                    ft.add(R.id.frame_layout, receiptHistoryFragment, ReceiptHistoryFragment.class.getSimpleName());
                }
                ft.commitAllowingStateLoss();
                currentTag = ReceiptHistoryFragment.class.getSimpleName();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button also fires this listener for the one being unchecked, so only
        // the checked event switches fragments.
        if (isChecked){
            checkFrag(buttonView.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Only successful results are forwarded. The request form must already have been
                // added, since receiptPriceFragment is the field that checkFrag sets.
                if (resultCode==RESULT_OK){
                    receiptPriceFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }

    }
}
