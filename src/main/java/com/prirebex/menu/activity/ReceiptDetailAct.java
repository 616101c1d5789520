/*
 * Displays the fields of one receipt record, passed in as the serializable value extra, in
 * read-only TextViews. initViews looks up the views and logic fills them, so initViews must have
 * run before logic, and logic also needs the extras bundle to be present.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.model.ReceiptHistoryBean;

public class ReceiptDetailAct extends BaseActivity {

    private TextView order_status,sender_name,sender_tel,receipt_address,receipt_head,receipt_body,receipt_price,order_travel;
    private ReceiptHistoryBean.ValueBean value;
    private TextView receipt_time,receipt_email;

    @Override
    protected void logic() {
        Intent intent = getIntent();
        // The cast expects a ReceiptHistoryBean.ValueBean stored under value; any other stored
        // type throws ClassCastException.
        value = (ReceiptHistoryBean.ValueBean) intent.getExtras().getSerializable("value");
        setData();
    }

    private void setData() {
        // Status 0 maps to the pending-invoice label; every other status value, not just one
        // specific code, shows the invoiced label.
        if(value.getStatus() == 0){
            order_status.setText("待开票");
        }else {
            order_status.setText("已开票");
        }

        sender_name.setText(value.getUserName());
        sender_tel.setText(value.getTel());
        receipt_address.setText(value.getAddress());
        receipt_head.setText(value.getHeader());
        receipt_body.setText(value.getBody());
        // The price is shown with the currency suffix appended as plain text, with no number
        // formatting.
        receipt_price.setText(value.getReceiptPrice()+"元");
        receipt_time.setText(value.getUpdateTime());
        order_travel.setText(value.getTravel());
        receipt_email.setText(value.getEmail());
    }

    @Override
    protected void setAllClick() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("我的发票");
    }

    @Override
    protected void initViews() {
        order_status = findViewById(R.id.order_status);
        sender_name = findViewById(R.id.sender_name);
        sender_tel = findViewById(R.id.sender_tel);
        receipt_address = findViewById(R.id.receipt_address);
        receipt_head = findViewById(R.id.receipt_head);
        receipt_body = findViewById(R.id.receipt_body);
        receipt_price = findViewById(R.id.receipt_price);
        receipt_time = findViewById(R.id.receipt_time);
        order_travel= findViewById(R.id.order_travel);
        receipt_email = findViewById(R.id.receipt_email);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_receipt_detail);
    }



}
