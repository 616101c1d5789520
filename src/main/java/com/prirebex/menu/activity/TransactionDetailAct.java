/*
 * Lists the user's charge records, filtered by charge type with a radio group. logic() requests
 * the records from AccountHttp and shows a loading view. update() receives the Bundle reply, sorts
 * each record by getChargeType() 0, 1 or 2 into its own list, and shows type 1 first. listShow is
 * the list the adapter was built on, so each tab change clears and refills it in place and then
 * notifies the adapter.
 */
package com.prirebex.menu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.adapter.ChargeRecordAdapter;
import com.prirebex.http.AccountHttp;
import com.prirebex.model.ChargeRecordBean;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *交易明细
 */
public class TransactionDetailAct extends BaseActivity implements Observer,RadioGroup.OnCheckedChangeListener{

    private LoadingRelativeLayout loading_view;
    private ListView lv_transaction_detail;
    private ChargeRecordAdapter adapter;
    /**
     * Backing list handed to ChargeRecordAdapter; it must be changed in place, because replacing
     * the object would leave the adapter showing the old one.
     */
    private List<ChargeRecordBean.ValueBean> listShow = new ArrayList<>();
    /**
     * Buckets filled by update(), appended to and not cleared. A record whose type is not 0, 1 or
     * 2 goes into none of them.
     */
    private List<ChargeRecordBean.ValueBean> listType0 = new ArrayList<>();
    private List<ChargeRecordBean.ValueBean> listType1 = new ArrayList<>();
    private List<ChargeRecordBean.ValueBean> listType2 = new ArrayList<>();


    private AccountHttp accountHttp;
    private RadioGroup rg_type;

    @Override
    protected void logic() {
        accountHttp=new AccountHttp(this);
        // The observer is added before the request is sent, so the reply reaches update().
        accountHttp.addObserver(this);
        accountHttp.getChargeRecord();
        loading_view.setVisibility(View.VISIBLE);
        lv_transaction_detail.setVisibility(View.GONE);
    }

    @Override
    protected void setAllClick() {
        rg_type.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("交易明细");

        loading_view = findViewById(R.id.loading_view);
        lv_transaction_detail = findViewById(R.id.list_view);

        rg_type=findViewById(R.id.radio_group);

        adapter = new ChargeRecordAdapter(listShow);
        lv_transaction_detail.setAdapter(adapter);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_transaction_detail);
    }
    @Override
    public void update(Observable observable, Object data) {
        // The first reply, successful or not, swaps the loading view for the list.
        if(loading_view.getVisibility()==View.VISIBLE){
            loading_view.setVisibility(View.GONE);
            lv_transaction_detail.setVisibility(View.VISIBLE);
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        // Any non-empty http_type is treated as a charge-record reply and cast to
        // ChargeRecordBean.
        if(!TextUtils.isEmpty(type)){
            ChargeRecordBean chargeRecordBean = (ChargeRecordBean) bundle.getSerializable("response");
            if(chargeRecordBean != null){
                if(chargeRecordBean.getCode()==0){
                    List<ChargeRecordBean.ValueBean> items = chargeRecordBean.getValue();
                    //分类数据
                    for(int i=0;i<items.size();i++){
                        if(items.get(i).getChargeType()==0){
                            listType0.add(items.get(i));
                        }else if(items.get(i).getChargeType()==1){
                            listType1.add(items.get(i));
                        }else if(items.get(i).getChargeType()==2){
                            listType2.add(items.get(i));
                        }
                    }
                    //默认展示类型1的记录
                    listShow.clear();
                    listShow.addAll(listType1);
                    adapter.notifyDataSetChanged();
                }else{
                    if(!TextUtils.isEmpty(chargeRecordBean.getMsg())){
                        ToastUtils.showShortToast(this,chargeRecordBean.getMsg());
                    }else{
                        ToastUtils.showShortToast(this,"未知错误");
                    }
                }
            }else{
                ToastUtils.showShortToast(this,"网络连接失败");
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches no case, such as View.NO_ID after a clear, leaves the shown list
        // unchanged.
        switch (checkedId){
            case R.id.rb_type_0:
                listShow.clear();
                listShow.addAll(listType0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rb_type_1:
                listShow.clear();
                listShow.addAll(listType1);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rb_type_2:
                listShow.clear();
                listShow.addAll(listType2);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
