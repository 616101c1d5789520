/*
 * Collects one sender and up to three receivers for a delivery order, gets a price estimate
 * through SubmitOrderCompl and then submits the order through it. The launch extras supply the
 * first receiver address, the sender address, weight and pickup time. logic() reads them and asks
 * for the first estimate. Presenter callbacks (setOrderPrice, getCouponPrice, addReceiverAddress,
 * addReceiverInfo, refreshReceiverList, submitOrderSuccess) write back into the shared fields
 * price, payPrice, tipPrice and the two totals, which the tip controls and the success handler
 * then read. Sender and first-receiver text not yet submitted is kept as a draft in
 * MemoryDataUtils and cleared once a submit succeeds.
 */
package com.prirebex.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.db.DbUtil;
import com.prirebex.homepage.model.AddressChooseModel;
import com.prirebex.menu.activity.CouponListAct;
import com.prirebex.model.CouponListBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.DBbean;
import com.prirebex.model.MemoryDataBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.order.presenter.SubmitOrderCompl;
import com.prirebex.order.view.ISubmitOrderView;
import com.prirebex.util.GloabUtils;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.MemoryDataUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.util.TrimPhoneUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提交订单
 */
public class SubmitOrderAct extends BaseActivity implements View.OnClickListener, ISubmitOrderView {
    /**
     * Request code for the READ_CONTACTS request. onRequestPermissionsResult matches it and then
     * opens the phone book for the slot stored in chooseTag.
     */
    private static final int TAG_PERMISSION = 1023;
    private TextView txtAcceptAddress, txtAcceptAddressTwo, txtAcceptAddressThree, txtDistance, txtWeight, txtPickerTime, txtPostAddress, txtPrice, txtPayPrice;
    private EditText receiverOneName, receiverOnePhone, receiverTwoName,
            receiverTwoPhone, receiverThreeName, receiverThreePhone, goodsNameOne, goodsNameTwo, goodsNameThree, goodsMarkerOne, goodsMarkerTwo, goodsMarkerThree, post_name, post_tel;
    private ImageView toPhoneBook1, toPhoneBook2, toPhoneBook3, toPhoneBook4, back, toAddressDetailAct;
    private RelativeLayout addReceiver, reduceReceiver, toAddressActOne, toAddressActTwo, toAddressActThree, post_address_activity;
    private LinearLayout receiverOne, receiverTwo, receiverThree, orderPrice;
    private RelativeLayout loadingView;
    private Button btnSubmitOorder;
    /**
     * The three receiver slots and the sender location. A null receiver slot means nothing is
     * chosen there, and getOrderPrice sizes its coordinate arrays from which slots are non-null.
     * acceptAddress and postAddress are dereferenced on every estimate and submit, so both must be
     * set from the launch extras.
     */
    private AddressChooseModel acceptAddress, acceptAddressTwo, acceptAddressThree, postAddress;
    /**
     * weight and time come from the launch bundle. weight is parsed with Float.valueOf on every
     * estimate, so it must be a numeric string. distance starts as the bundle value and is
     * replaced by the formatted estimate in setOrderPrice. orderTime is the pickup time that only
     * the three-receiver submit sends.
     */
    private String weight, time, distance, orderTime;
    private TextView getPriceFailed;
    private TextView txtPostBuilding, txtAcceptBuilding, txtAcceptBuildingTwo, txtAcceptBuildingThree;
    private OrderPriceBean orderPriceBean;
    /**
     * Slot of the contact button last pressed: 1 to 3 for receivers, 4 for the sender. It is
     * stored before any permission request so the permission callback can open the phone book for
     * the same slot.
     */
    private int chooseTag;
    /**
     * Stays -1 until setOrderInfo sets it to 0 for immediate pickup or 1 for a scheduled pickup.
     * It is sent unchanged with every submit.
     */
    private int orderType = -1;//订单的类型
    private SubmitOrderCompl submitOrderCompl;
    /**
     * Rebuilt on each submit attempt that passes validation. submitOrderSuccess reads it to fill
     * the order summary passed to OrderPayAct.
     */
    private List<OrderInfoBean.ReceiverBean> receiverBeanList;
    private RelativeLayout toCouponAct;
    /**
     * Request code for CouponListAct. onActivityResult handles it here and forwards every other
     * result to the presenter.
     */
    private static final int COUPON_CODE = 1;
    private TextView tv_coupon;
    /**
     * Chosen coupon, or null for none. While it is set, each successful estimate in setOrderPrice
     * also asks the presenter for the discounted price.
     */
    private CouponListBean.ValueBean coupon;
    /**
     * Server estimate values without the tip. setOrderPrice sets both. getCouponPrice later
     * replaces payPrice with the discounted amount, and the tip handlers add tipPrice to whichever
     * value is current.
     */
    private double price, payPrice;
    /**
     * Always price plus tipPrice. For example, an estimate of 20 with a 5 tip gives 25.
     * submitOrderSuccess passes it on as the order total.
     */
    private double totalPrice;//价格总额
    private double totalPayPrice;//支付总额
    private CheckBox checkbox_tip_price;
    private RadioGroup rg_price;
    /**
     * Zero while the tip checkbox is unchecked, otherwise 5, 10, 15 or 20 from the radio group. It
     * is sent as its own submitOrder argument, separate from price.
     */
    private double tipPrice = 0;
    /**
     * Scheduled pickup time parsed from the "takeTime" extra. It stays null for immediate pickup
     * or an unparseable string, and every estimate request receives it as is.
     */
    private Date takeTime = null;
    /**
     * Set to true only once the server accepts the order; onDestroy keeps the draft only without it.
     */
    private boolean isOrderSumitSuccess = false;

    /**
     * Order matters: getOrderInfo fills the addresses, weight and takeTime that getOrderPrice
     * reads. Reversing the two calls would dereference null addresses.
     */
    @Override
    protected void logic() {
        getOrderInfo();
        getOrderPrice();//获取预估的订单价格
    }

    /**
     * Routes every clickable view to onClick and wires the tip checkbox and radio group. Those two
     * listeners keep totalPrice and totalPayPrice in step with tipPrice.
     */
    @Override
    protected void setAllClick() {
        btnSubmitOorder.setOnClickListener(this);
        back.setOnClickListener(this);
        addReceiver.setOnClickListener(this);
        reduceReceiver.setOnClickListener(this);
        toPhoneBook1.setOnClickListener(this);
        toPhoneBook2.setOnClickListener(this);
        toPhoneBook3.setOnClickListener(this);
        toPhoneBook4.setOnClickListener(this);
        post_address_activity.setOnClickListener(this);
        toAddressActOne.setOnClickListener(this);
        toAddressActTwo.setOnClickListener(this);
        toAddressActThree.setOnClickListener(this);
        toAddressDetailAct.setOnClickListener(this);
        getPriceFailed.setOnClickListener(this);
        toCouponAct.setOnClickListener(this);
        checkbox_tip_price.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the amounts and preselects 5. That check fires the radio group
                // listener below, which calls addTipPrice(5), so the totals update without code
                // here.
                if (isChecked){
                    rg_price.setVisibility(View.VISIBLE);
                    rg_price.check(R.id.checked_price_5);
                }else {
                    // clearCheck also fires the radio listener, but with no checked button none of
                    // its cases match. That is why the tip and both totals are reset directly
                    // here, back to the untipped price and payPrice.
                    rg_price.setVisibility(View.GONE);
                    rg_price.clearCheck();
                    tipPrice = 0;
                    txtPrice.setText("总价：" + price + "元");
                    txtPayPrice.setText(payPrice + "元");
                    totalPrice = price;
                    totalPayPrice = payPrice;
                }
            }
        });
        rg_price.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to a fixed tip amount. Any id not listed, including the
                // empty selection after clearCheck, leaves tipPrice and the totals unchanged.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.checked_price_5:
                        addTipPrice(5);
                        break;
                    case R.id.checked_price_10:
                        addTipPrice(10);
                        break;
                    case R.id.checked_price_15:
                        addTipPrice(15);
                        break;
                    case R.id.checked_price_20:
                        addTipPrice(20);
                        break;
                }
            }
        });
    }

    /**
     * Replaces the tip rather than adding to it: choosing 10 after 5 gives price + 10, not price +
     * 15. For example, with price 18.5 and payPrice 16.5 a tip of 10 shows "总价：28.5元" and "26.5元".
     */
    private void addTipPrice(double addTipPrice) {
        tipPrice = addTipPrice;
        totalPrice = price+tipPrice;
        totalPayPrice = payPrice+tipPrice;
        txtPrice.setText("总价：" + totalPrice + "元");
        txtPayPrice.setText(totalPayPrice + "元");
    }

    /**
     * Binds every view field. Every other method dereferences these fields, so they stay null
     * until this runs.
     */
    @Override
    protected void initViews() {
        txtPostAddress = findViewById(R.id.post_address);
        txtPostBuilding = findViewById(R.id.post_building);
        btnSubmitOorder = findViewById(R.id.btn_submit_order);
        addReceiver = findViewById(R.id.add_accept_person);
        toCouponAct = findViewById(R.id.to_coupon_act);
        reduceReceiver = findViewById(R.id.reduce_accept_person);
        receiverOne = findViewById(R.id.receiver_one);
        receiverTwo = findViewById(R.id.receiver_two);
        receiverThree = findViewById(R.id.receiver_three);
        receiverOneName = findViewById(R.id.tv_name1);
        receiverTwoName = findViewById(R.id.tv_name2);
        receiverThreeName = findViewById(R.id.tv_name3);
        receiverOnePhone = findViewById(R.id.tv_number1);
        receiverTwoPhone = findViewById(R.id.tv_number2);
        receiverThreePhone = findViewById(R.id.tv_number3);
        toPhoneBook1 = findViewById(R.id.to_phone_book_1);
        toPhoneBook2 = findViewById(R.id.to_phone_book_2);
        toPhoneBook3 = findViewById(R.id.to_phone_book_3);
        toPhoneBook4 = findViewById(R.id.to_phone_book_4);
        txtPrice = findViewById(R.id.txt_price);
        txtDistance = findViewById(R.id.txt_distance);
        txtWeight = findViewById(R.id.txt_weight);
        txtPayPrice = findViewById(R.id.txt_pay_price);
        txtPickerTime = findViewById(R.id.txt_picker_time);
        txtAcceptAddress = findViewById(R.id.accept_address);
        txtAcceptAddressTwo = findViewById(R.id.accept_address_two);
        txtAcceptAddressThree = findViewById(R.id.accept_address_three);
        txtAcceptBuilding = findViewById(R.id.accept_building);
        txtAcceptBuildingTwo = findViewById(R.id.accept_building_two);
        txtAcceptBuildingThree = findViewById(R.id.accept_building_three);
        toAddressActOne = findViewById(R.id.accept_address_activity);
        toAddressActTwo = findViewById(R.id.accept_address_activity_two);
        toAddressActThree = findViewById(R.id.accept_address_activity_three);
        post_address_activity = findViewById(R.id.post_address_activity);
        goodsNameOne = findViewById(R.id.goods_name_one);
        goodsNameTwo = findViewById(R.id.goods_name_two);
        goodsNameThree = findViewById(R.id.goods_name_three);
        goodsMarkerOne = findViewById(R.id.goods_marker_one);
        goodsMarkerTwo = findViewById(R.id.goods_marker_two);
        goodsMarkerThree = findViewById(R.id.goods_marker_three);
        orderPrice = findViewById(R.id.order_price);
        loadingView = findViewById(R.id.loading_view);
        toAddressDetailAct = findViewById(R.id.map);
        getPriceFailed = findViewById(R.id.get_price_failed);
        post_name = findViewById(R.id.post_name);
        post_tel = findViewById(R.id.post_tel);
        tv_coupon = findViewById(R.id.tv_coupon);
        back = findViewById(R.id.back);
        rg_price = findViewById(R.id.rg_price);
        checkbox_tip_price = findViewById(R.id.checkbox_tip_price);
    }

    /**
     * Creates the presenter with this activity as both context and view callback. Every later
     * click and every estimate goes through this instance.
     */
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_submit_order);
        submitOrderCompl = new SubmitOrderCompl(this, this);
    }

    @Override
    public void onClick(View v) {
        // Slots use one numbering throughout: toAddressChooseAct, toPhoneBook, addReceiverAddress
        // and addReceiverInfo take 1 to 3 for receivers and 4 for the sender.
        switch (v.getId()) {
            case R.id.post_address_activity: //寄件地址
                submitOrderCompl.toAddressChooseAct(4);
                break;
            case R.id.btn_submit_order: //提交订单
                doSubmitOrder();
                break;
            case R.id.back://关闭
                finish();
                break;
            case R.id.accept_address_activity://第一个收件人地址
                submitOrderCompl.toAddressChooseAct(1);
                break;
            case R.id.get_price_failed://重新获取预估价格
                getOrderPrice();
                break;
            case R.id.to_coupon_act://去选择优惠卷
                Intent intent = new Intent(this, CouponListAct.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, COUPON_CODE);
                break;
            case R.id.to_phone_book_4: //打开系统通讯录,获取联系人和电话,发件人电话
                // Only the sender button logs the current permission state before going through
                // the same flow as the receiver buttons.
                LogUtils.e("读取联系人权限状态：" + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS));
                chooseTag = 4;
                // Below API 23 the permission is granted at install, so the phone book opens at
                // once. From API 23 a missing permission either shows a toast, when a rationale
                // applies, without requesting anything, or sends the request and waits for
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            ToastUtils.showBottomStaticShortToast(SubmitOrderAct.this, "需要读取联系人的权限");
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
                        }
                    } else {
                        submitOrderCompl.toPhoneBook(4);
                    }
                } else {
                    submitOrderCompl.toPhoneBook(4);
                }
                break;
            // Same permission flow as the sender button, for receiver slot 1. chooseTag is set
            // first so a granted request opens the phone book for this slot.
            case R.id.to_phone_book_1: //打开系统通讯录,获取联系人和电话,收件人电话1
                chooseTag = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            ToastUtils.showBottomStaticShortToast(SubmitOrderAct.this, "需要读取联系人的权限");
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
                        }
                    } else {
                        submitOrderCompl.toPhoneBook(1);
                    }
                } else {
                    submitOrderCompl.toPhoneBook(1);
                }
                break;
            case R.id.accept_address_activity_two: //第二个收件人地址
                submitOrderCompl.toAddressChooseAct(2);
                break;
            // Same permission flow for receiver slot 2.
            case R.id.to_phone_book_2: //打开系统通讯录,获取联系人和电话,收件人电话2
                chooseTag = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            ToastUtils.showBottomStaticShortToast(SubmitOrderAct.this, "需要读取联系人的权限");
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
                        }
                    } else {
                        submitOrderCompl.toPhoneBook(2);
                    }
                } else {
                    submitOrderCompl.toPhoneBook(2);
                }
                break;
            case R.id.accept_address_activity_three: //第三个收件人地址
                submitOrderCompl.toAddressChooseAct(3);
                break;
            // Same permission flow for receiver slot 3.
            case R.id.to_phone_book_3: //打开系统通讯录,获取联系人和电话,收件人电话3
                chooseTag = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            ToastUtils.showBottomStaticShortToast(SubmitOrderAct.this, "需要读取联系人的权限");
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
                        }
                    } else {
                        submitOrderCompl.toPhoneBook(3);
                    }
                } else {
                    submitOrderCompl.toPhoneBook(3);
                }
                break;
            // The presenter keeps the receiver count and reports the new size back through
            // refreshReceiverList.
            case R.id.add_accept_person:
                submitOrderCompl.addReceiver();
                break;
            case R.id.reduce_accept_person:
                submitOrderCompl.reduceReceiver();
                break;
            // Collects the receiver addresses that are set, in slot order, for the map screen.
            // Nothing opens while the sender address is null.
            case R.id.map:
                List<AddressChooseModel> list = new ArrayList<>();
                if (acceptAddress != null) {
                    list.add(acceptAddress);
                }
                if (acceptAddressTwo != null) {
                    list.add(acceptAddressTwo);
                }
                if (acceptAddressThree != null) {
                    list.add(acceptAddressThree);
                }
                if (postAddress != null) {
                    submitOrderCompl.toAddressMapAct(list, postAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only one permission is requested, so only the first result is checked. A denial or an empty
     * result does nothing, and the user must tap the contact button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAG_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    submitOrderCompl.toPhoneBook(chooseTag);
                }
                break;
        }
    }

    /**
     * 提交订单调用方法
     */
    private void doSubmitOrder() {
        // orderPrice is hidden while an estimate loads and after one fails, so submitting is
        // blocked until setOrderPrice has shown a price. That also ensures orderPriceBean is
        // non-null further down.
        if (orderPrice.getVisibility() == View.GONE) {
            ToastUtils.showShortToast(SubmitOrderAct.this, "请重新获取预估价格");
        } else {
            String[] latEnd;
            String[] lngEnd;
            String[] endAddress;
            String[] packageName;
            String[] endBuilding;
            String[] marker;
            String[] tel;
            String[] reaName;
            // The presenter's count picks the branch: 1 and 2 each have their own branch, and any
            // other value is handled as three receivers.
            int receiverSize = submitOrderCompl.getReceiverSize();
            //点击提交订单的时候，检查发件人和收件人的信息是否填写正确
            if (TextUtils.isEmpty(post_name.getText().toString().trim())) {
                ToastUtils.showShortToast(SubmitOrderAct.this, "请输入寄件人姓名");
                return;
            }
            if (!GloabUtils.isPhoneNumberCorrect(post_tel.getText().toString().trim())) {
                ToastUtils.showShortToast(SubmitOrderAct.this, "请正确填写寄件人手机号");
                return;
            }
            // With one receiver the checks run in the order address, phone, name, goods name. The
            // two- and three-receiver branches check goods names before names.
            if (receiverSize == 1) {//  只有一个收件人的时候
                if (TextUtils.isEmpty(txtAcceptAddress.getText().toString().trim())) {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请选择收件地址");
                    return;
                }
                if (!GloabUtils.isPhoneNumberCorrect(receiverOnePhone.getText().toString().trim())) {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请正确填写收件人手机号");
                    return;
                }
                if (TextUtils.isEmpty(receiverOneName.getText().toString().trim())) {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请填写收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(goodsNameOne.getText().toString().trim())) {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请填写物品名称");
                    return;
                }
                //收件人纬度
                latEnd = new String[]{String.valueOf(acceptAddress.getLatitude())};
                //收件人经度
                lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude())};
                //收件地址
                endAddress = new String[]{txtAcceptAddress.getText().toString()};
                //收件人手机号
                tel = new String[]{receiverOnePhone.getText().toString().trim()};
                //物品名称
                packageName = new String[]{goodsNameOne.getText().toString().trim()};
                //收件地址的楼号门牌号
                endBuilding = new String[]{acceptAddress.getBuilding()};
                //收件人名称
                reaName = new String[]{receiverOneName.getText().toString().trim()};
                // A blank remark is replaced with "无" in the field itself, so the visible text
                // changes. If the order is not submitted, the draft saved in onDestroy holds "无".
                if (TextUtils.isEmpty(goodsMarkerOne.getText().toString().trim())) {
                    goodsMarkerOne.setText("无");
                }
                marker = new String[]{goodsMarkerOne.getText().toString()};
                //收件人
                receiverBeanList = new ArrayList<>();
                //将所有的收件人信息整合
                OrderInfoBean.ReceiverBean receiverBean = new OrderInfoBean.ReceiverBean();
                // Built from the displayed labels and fields, not from acceptAddress. The building
                // is added only when its label is visible and non-empty, which addReceiverAddress
                // or setOrderInfo arrange when the chosen address has a building.
                receiverBean.setReceiverAddress(txtAcceptAddress.getText().toString());
                receiverBean.setReceiverName(receiverOneName.getText().toString().trim());
                receiverBean.setReceiverTel(receiverOnePhone.getText().toString().trim());
                receiverBean.setGoodsName(goodsNameOne.getText().toString().trim());
                if (txtAcceptBuilding.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuilding.getText().toString())) {
                    receiverBean.setReceiverBuilding(txtAcceptBuilding.getText().toString());
                }
                receiverBeanList.add(receiverBean);
                // Argument order: sender longitude and latitude as strings, then receiver
                // longitudes before latitudes, addresses, phones, goods, remarks, buildings, the
                // estimate's total distance, the untipped price, the pickup time, city code,
                // names, weight, orderType, sender name and phone, and finally the tip on its own.
                submitOrderCompl.submitOrder(String.valueOf(postAddress.getLongitude()), String.valueOf(postAddress.getLatitude()),
                        lngEnd, latEnd, txtPostAddress.getText().toString(), endAddress, tel, packageName, marker, postAddress.getBuilding(),
                        endBuilding, orderPriceBean.getValue().getTotalDistance(), price, time,
                        LocationUtils.getInstance().getCityCode(), reaName, weight, orderType, post_name.getText().toString(),
                        post_tel.getText().toString(), tipPrice);
                // 把填写的发件人和收件人信息写入数据库
                DBbean dBbean = new DBbean();
                // The history writes run as soon as submitOrder returns, without waiting for
                // submitOrderSuccess, so these contacts are stored even if the order is later
                // rejected.
                dBbean.setTel(post_tel.getText().toString());
                dBbean.setName(post_name.getText().toString());
                dBbean.setAddress(txtPostAddress.getText().toString());
                dBbean.setBuilding(postAddress.getBuilding());
                dBbean.setLatitude(postAddress.getLatitude());
                dBbean.setLongtitude(postAddress.getLongitude());
                DbUtil.writeHistoryAddress(this, dBbean);
                DBbean dBbean1 = new DBbean();
                // Receiver history uses acceptAddress.getAddress() rather than the label text,
                // together with the phone and name as typed, without trimming.
                dBbean1.setTel(receiverOnePhone.getText().toString());
                dBbean1.setName(receiverOneName.getText().toString());
                dBbean1.setAddress(acceptAddress.getAddress());
                dBbean1.setBuilding(acceptAddress.getBuilding());
                dBbean1.setLatitude(acceptAddress.getLatitude());
                dBbean1.setLongtitude(acceptAddress.getLongitude());
                DbUtil.writeHistoryAddress(this, dBbean1);
            } else if (receiverSize == 2) {//有两个收件人的时候
                //判断所有的选项卡是否都填写或选择
                if (!TextUtils.isEmpty(txtAcceptAddress.getText().toString()) &&
                        !TextUtils.isEmpty(txtAcceptAddressTwo.getText().toString())) {
                    // Nested checks in the order addresses, phones, goods names, names. Each
                    // failure falls through to its matching else toast. Unlike the single-receiver
                    // branch, the address check does not trim.
                    if (GloabUtils.isPhoneNumberCorrect(receiverOnePhone.getText().toString().trim()) && GloabUtils.isPhoneNumberCorrect(receiverTwoPhone.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(goodsNameOne.getText().toString().trim()) && !TextUtils.isEmpty(goodsNameTwo.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(receiverOneName.getText().toString().trim()) && !TextUtils.isEmpty(receiverTwoName.getText().toString().trim())) {
                                //所有的项都填写完成，把做如下处理，方便给服务器传数据
                                //纬度
                                latEnd = new String[]{String.valueOf(acceptAddress.getLatitude()), String.valueOf(acceptAddressTwo.getLatitude())};
                                //经度
                                lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude()), String.valueOf(acceptAddressTwo.getLongitude())};
                                //地址保存
                                endAddress = new String[]{txtAcceptAddress.getText().toString(), txtAcceptAddressTwo.getText().toString()};
                                //电话号码
                                tel = new String[]{receiverOnePhone.getText().toString().trim(), receiverTwoPhone.getText().toString().trim()};
                                //收件人物品
                                packageName = new String[]{goodsNameOne.getText().toString().trim(), goodsNameTwo.getText().toString().trim()};
                                //门牌号
                                endBuilding = new String[]{acceptAddress.getBuilding(), acceptAddressTwo.getBuilding()};
                                //收件人
                                reaName = new String[]{receiverOneName.getText().toString().trim(), receiverTwoName.getText().toString().trim()};
                                //注意事项
                                if (TextUtils.isEmpty(goodsMarkerOne.getText().toString().trim())) {
                                    goodsMarkerOne.setText("无");
                                }
                                if (TextUtils.isEmpty(goodsMarkerTwo.getText().toString().trim())) {
                                    goodsMarkerTwo.setText("无");
                                }
                                // Remarks are trimmed here. The single-receiver branch sends them
                                // untrimmed.
                                marker = new String[]{goodsMarkerOne.getText().toString().trim(),
                                        goodsMarkerTwo.getText().toString().trim()};
                                //把所有收件人信息整理到一起
                                receiverBeanList = new ArrayList<>();
                                OrderInfoBean.ReceiverBean receiverBean = new OrderInfoBean.ReceiverBean();
                                receiverBean.setReceiverAddress(txtAcceptAddress.getText().toString());
                                receiverBean.setReceiverName(receiverOneName.getText().toString().trim());
                                receiverBean.setReceiverTel(receiverOnePhone.getText().toString().trim());
                                receiverBean.setGoodsName(goodsNameOne.getText().toString().trim());
                                if (txtAcceptBuilding.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuilding.getText().toString())) {
                                    receiverBean.setReceiverBuilding(txtAcceptBuilding.getText().toString());
                                }
                                //收件人2
                                OrderInfoBean.ReceiverBean receiverBeanTwo = new OrderInfoBean.ReceiverBean();
                                receiverBeanTwo.setReceiverAddress(txtAcceptAddressTwo.getText().toString());
                                receiverBeanTwo.setReceiverName(receiverTwoName.getText().toString().trim());
                                receiverBeanTwo.setReceiverTel(receiverTwoPhone.getText().toString().trim());
                                receiverBeanTwo.setGoodsName(goodsNameTwo.getText().toString().trim());
                                if (txtAcceptBuildingTwo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuildingTwo.getText().toString())) {
                                    receiverBeanTwo.setReceiverBuilding(txtAcceptBuildingTwo.getText().toString());
                                }
                                receiverBeanList.add(receiverBean);
                                receiverBeanList.add(receiverBeanTwo);
                                // Same call shape as the single-receiver submit, with two-element
                                // arrays. The time argument is still time.
                                submitOrderCompl.submitOrder(String.valueOf(postAddress.getLongitude()), String.valueOf(postAddress.getLatitude()),
                                        lngEnd, latEnd, txtPostAddress.getText().toString(), endAddress, tel, packageName, marker, postAddress.getBuilding(),
                                        endBuilding, orderPriceBean.getValue().getTotalDistance(), price, time,
                                        LocationUtils.getInstance().getCityCode(), reaName, weight, orderType, post_name.getText().toString(),
                                        post_tel.getText().toString(), tipPrice);
                                // 把填写的发件人和收件人信息写入数据库
                                DBbean dBbean = new DBbean();
                                // One history row for the sender and one per receiver, each
                                // written after submitOrder is called.
                                dBbean.setTel(post_tel.getText().toString());
                                dBbean.setName(post_name.getText().toString());
                                dBbean.setAddress(txtPostAddress.getText().toString());
                                dBbean.setBuilding(postAddress.getBuilding());
                                dBbean.setLatitude(postAddress.getLatitude());
                                dBbean.setLongtitude(postAddress.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean);
                                DBbean dBbean1 = new DBbean();
                                dBbean1.setTel(receiverOnePhone.getText().toString());
                                dBbean1.setName(receiverOneName.getText().toString());
                                dBbean1.setAddress(acceptAddress.getAddress());
                                dBbean1.setBuilding(acceptAddress.getBuilding());
                                dBbean1.setLatitude(acceptAddress.getLatitude());
                                dBbean1.setLongtitude(acceptAddress.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean1);
                                DBbean dBbean2 = new DBbean();
                                dBbean2.setTel(receiverTwoPhone.getText().toString());
                                dBbean2.setName(receiverTwoName.getText().toString());
                                dBbean2.setAddress(acceptAddressTwo.getAddress());
                                dBbean2.setBuilding(acceptAddressTwo.getBuilding());
                                dBbean2.setLatitude(acceptAddressTwo.getLatitude());
                                dBbean2.setLongtitude(acceptAddressTwo.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean2);
                            } else {
                                ToastUtils.showShortToast(SubmitOrderAct.this, "请填写收件人姓名");
                            }
                        } else {
                            ToastUtils.showShortToast(SubmitOrderAct.this, "请填写物品名称");
                        }
                    } else {
                        ToastUtils.showShortToast(SubmitOrderAct.this, "请正确填写收件人手机号");
                    }
                } else {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请选择收件地址");
                }
            } else {//有三个收件人的时候
                //判断所有的选择是否都填写或选择
                if (!TextUtils.isEmpty(txtAcceptAddress.getText().toString()) &&
                        !TextUtils.isEmpty(txtAcceptAddressTwo.getText().toString()) &&
                        !TextUtils.isEmpty(txtAcceptAddressThree.getText().toString())) {
                    // Every check covers all three slots together, so one bad slot gives one
                    // generic toast without saying which receiver is wrong.
                    if (GloabUtils.isPhoneNumberCorrect(receiverOnePhone.getText().toString().trim()) &&
                            GloabUtils.isPhoneNumberCorrect(receiverTwoPhone.getText().toString().trim()) &&
                            GloabUtils.isPhoneNumberCorrect(receiverThreePhone.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(goodsNameOne.getText().toString().trim()) &&
                                !TextUtils.isEmpty(goodsNameTwo.getText().toString().trim()) &&
                                !TextUtils.isEmpty(goodsNameThree.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(receiverOneName.getText().toString().trim()) &&
                                    !TextUtils.isEmpty(receiverTwoName.getText().toString().trim()) &&
                                    !TextUtils.isEmpty(receiverThreeName.getText().toString().trim())) {
                                // The three-element arrays use acceptAddressThree, which is
                                // non-null here only if an address was chosen in slot 3. The label
                                // check above tests the label text, not this field.
                                latEnd = new String[]{String.valueOf(acceptAddress.getLatitude()), String.valueOf(acceptAddressTwo.getLatitude()),
                                        String.valueOf(acceptAddressThree.getLatitude())};
                                lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude()), String.valueOf(acceptAddressTwo.getLongitude()),
                                        String.valueOf(acceptAddressThree.getLongitude())};
                                endAddress = new String[]{txtAcceptAddress.getText().toString(), txtAcceptAddressTwo.getText().toString(),
                                        txtAcceptAddressThree.getText().toString()};
                                tel = new String[]{receiverOnePhone.getText().toString().trim(), receiverTwoPhone.getText().toString().trim(),
                                        receiverThreePhone.getText().toString().trim()};
                                packageName = new String[]{goodsNameOne.getText().toString().trim(), goodsNameTwo.getText().toString().trim(), goodsNameThree.getText().toString().trim()};
                                endBuilding = new String[]{acceptAddress.getBuilding(), acceptAddressTwo.getBuilding(), acceptAddressThree.getBuilding()};
                                reaName = new String[]{receiverOneName.getText().toString().trim(), receiverTwoName.getText().toString().trim(), receiverThreeName.getText().toString().trim()};
                                //注意事项没填也要提交
                                if (TextUtils.isEmpty(goodsMarkerOne.getText().toString())) {
                                    goodsMarkerOne.setText("无");
                                }
                                if (TextUtils.isEmpty(goodsMarkerTwo.getText().toString())) {
                                    goodsMarkerTwo.setText("无");
                                }
                                if (TextUtils.isEmpty(goodsMarkerThree.getText().toString())) {
                                    goodsMarkerThree.setText("无");
                                }
                                marker = new String[]{goodsMarkerOne.getText().toString(), goodsMarkerTwo.getText().toString(), goodsMarkerThree.getText().toString()};
                                //所有收件人全部填写完毕
                                receiverBeanList = new ArrayList<>();
                                OrderInfoBean.ReceiverBean receiverBean = new OrderInfoBean.ReceiverBean();
                                receiverBean.setReceiverAddress(txtAcceptAddress.getText().toString());
                                receiverBean.setReceiverName(receiverOneName.getText().toString().trim());
                                receiverBean.setReceiverTel(receiverOnePhone.getText().toString().trim());
                                receiverBean.setGoodsName(goodsNameOne.getText().toString().trim());
                                if (txtAcceptBuilding.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuilding.getText().toString())) {
                                    receiverBean.setReceiverBuilding(txtAcceptBuilding.getText().toString());
                                }
                                OrderInfoBean.ReceiverBean receiverBeanTwo = new OrderInfoBean.ReceiverBean();
                                receiverBeanTwo.setReceiverAddress(txtAcceptAddressTwo.getText().toString());
                                receiverBeanTwo.setReceiverName(receiverTwoName.getText().toString().trim());
                                receiverBeanTwo.setReceiverTel(receiverTwoPhone.getText().toString().trim());
                                receiverBeanTwo.setGoodsName(goodsNameTwo.getText().toString().trim());
                                if (txtAcceptBuildingTwo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuildingTwo.getText().toString())) {
                                    receiverBeanTwo.setReceiverBuilding(txtAcceptBuildingTwo.getText().toString());
                                }
                                OrderInfoBean.ReceiverBean receiverBeanThree = new OrderInfoBean.ReceiverBean();
                                receiverBeanThree.setReceiverAddress(txtAcceptAddressThree.getText().toString());
                                receiverBeanThree.setReceiverName(receiverThreeName.getText().toString().trim());
                                receiverBeanThree.setReceiverTel(receiverThreePhone.getText().toString().trim());
                                receiverBeanThree.setGoodsName(goodsNameThree.getText().toString().trim());
                                if (txtAcceptBuildingThree.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtAcceptBuildingThree.getText().toString())) {
                                    receiverBeanThree.setReceiverBuilding(txtAcceptBuildingThree.getText().toString());
                                }
                                receiverBeanList.add(receiverBean);
                                receiverBeanList.add(receiverBeanTwo);
                                receiverBeanList.add(receiverBeanThree);

                                // This branch passes orderTime where the other two pass time. For
                                // immediate pickup, orderTime is the current time formatted as
                                // "MM月dd日 HH:mm"; for scheduled pickup it equals time.
                                submitOrderCompl.submitOrder(String.valueOf(postAddress.getLongitude()), String.valueOf(postAddress.getLatitude()),
                                        lngEnd, latEnd, txtPostAddress.getText().toString(), endAddress, tel, packageName, marker, postAddress.getBuilding(),
                                        endBuilding, orderPriceBean.getValue().getTotalDistance(), price, orderTime,
                                        LocationUtils.getInstance().getCityCode(), reaName, weight, orderType, post_name.getText().toString(),
                                        post_tel.getText().toString(), tipPrice);

                                // 把填写的发件人和收件人信息写入数据库
                                DBbean dBbean = new DBbean();
                                // The same four-row history write as above, covering the sender
                                // and all three receivers.
                                dBbean.setTel(post_tel.getText().toString());
                                dBbean.setName(post_name.getText().toString());
                                dBbean.setAddress(txtPostAddress.getText().toString());
                                dBbean.setBuilding(postAddress.getBuilding());
                                dBbean.setLatitude(postAddress.getLatitude());
                                dBbean.setLongtitude(postAddress.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean);
                                DBbean dBbean1 = new DBbean();
                                dBbean1.setTel(receiverOnePhone.getText().toString());
                                dBbean1.setName(receiverOneName.getText().toString());
                                dBbean1.setAddress(acceptAddress.getAddress());
                                dBbean1.setBuilding(acceptAddress.getBuilding());
                                dBbean1.setLatitude(acceptAddress.getLatitude());
                                dBbean1.setLongtitude(acceptAddress.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean1);
                                DBbean dBbean2 = new DBbean();
                                dBbean2.setTel(receiverTwoPhone.getText().toString());
                                dBbean2.setName(receiverTwoName.getText().toString());
                                dBbean2.setAddress(acceptAddressTwo.getAddress());
                                dBbean2.setBuilding(acceptAddressTwo.getBuilding());
                                dBbean2.setLatitude(acceptAddressTwo.getLatitude());
                                dBbean2.setLongtitude(acceptAddressTwo.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean2);
                                DBbean dBbean3 = new DBbean();
                                dBbean3.setTel(receiverThreePhone.getText().toString());
                                dBbean3.setName(receiverThreeName.getText().toString());
                                dBbean3.setAddress(acceptAddressThree.getAddress());
                                dBbean3.setBuilding(acceptAddressThree.getBuilding());
                                dBbean3.setLatitude(acceptAddressThree.getLatitude());
                                dBbean3.setLongtitude(acceptAddressThree.getLongitude());
                                DbUtil.writeHistoryAddress(this, dBbean3);
                            } else {
                                ToastUtils.showShortToast(SubmitOrderAct.this, "请填写收件人姓名");
                            }
                        } else {
                            ToastUtils.showShortToast(SubmitOrderAct.this, "请填写物品名称");
                        }
                    } else {
                        ToastUtils.showShortToast(SubmitOrderAct.this, "请正确填写收件人手机号");
                    }
                } else {
                    ToastUtils.showShortToast(SubmitOrderAct.this, "请选择收件地址");
                }
            }
        }
    }

    /**
     * Size 2 hides slot 3, clears its fields and nulls acceptAddressThree. Size 1 does the same to
     * slot 2. Size 3 only shows slot 3 and hides the add button. Going from 3 to 2 keeps slot 2's
     * data; going from 1 to 2 shows slot 2 empty, because size 1 cleared it.
     */
    @Override
    public void refreshReceiverList(int size) {

        if (size == 2) {
            receiverTwo.setVisibility(View.VISIBLE);
            receiverThree.setVisibility(View.GONE);
            addReceiver.setVisibility(View.VISIBLE);
            reduceReceiver.setVisibility(View.VISIBLE);
            acceptAddressThree = null;
            receiverThreeName.setText("");
            receiverThreePhone.setText("");
            goodsNameThree.setText("");
            goodsMarkerThree.setText("");
            txtAcceptAddressThree.setText("");
        } else if (size == 3) {
            receiverThree.setVisibility(View.VISIBLE);
            addReceiver.setVisibility(View.GONE);
            reduceReceiver.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            reduceReceiver.setVisibility(View.GONE);
            receiverTwo.setVisibility(View.GONE);
            addReceiver.setVisibility(View.VISIBLE);
            acceptAddressTwo = null;
            receiverTwoName.setText("");
            receiverTwoPhone.setText("");
            goodsNameTwo.setText("");
            goodsMarkerTwo.setText("");
            txtAcceptAddressTwo.setText("");
        }
        // The receiver set changed, so the estimate is fetched again. Slots cleared above are null
        // and therefore left out of the coordinate arrays.
        getOrderPrice();
    }

    @Override
    public void addReceiverInfo(String[] phoneContacts, int index) {
        //整理电话号码格式
        String tel = TrimPhoneUtil.trimTelNum(phoneContacts[1]);
        if (index == 1) {
            receiverOneName.setText(phoneContacts[0]);
            receiverOnePhone.setText(tel);
        } else if (index == 2) {
            receiverTwoName.setText(phoneContacts[0]);
            receiverTwoPhone.setText(tel);
        } else if (index == 3) {
            receiverThreeName.setText(phoneContacts[0]);
            receiverThreePhone.setText(tel);
        } else {
            post_name.setText(phoneContacts[0]);
            post_tel.setText(tel);
        }
    }

    /**
     * A null model changes no slot, but getOrderPrice still runs at the end. A non-null model
     * overwrites the name and phone typed for that slot with the model's own values.
     */
    @Override
    public void addReceiverAddress(AddressChooseModel acceptAddress, int index) {
        if (index == 1) {
            if (acceptAddress != null) {
                this.acceptAddress = acceptAddress;
                txtAcceptAddress.setText(acceptAddress.getAddress());
                if (TextUtils.isEmpty(acceptAddress.getBuilding())) {
                    txtAcceptBuilding.setVisibility(View.GONE);
                } else {
                    txtAcceptBuilding.setVisibility(View.VISIBLE);
                    txtAcceptBuilding.setText(acceptAddress.getBuilding());
                }
                receiverOneName.setText(acceptAddress.getName());
                receiverOnePhone.setText(acceptAddress.getTel());
            }
        } else if (index == 2) {
            if (acceptAddress != null) {
                this.acceptAddressTwo = acceptAddress;
                txtAcceptAddressTwo.setText(acceptAddress.getAddress());
                if (TextUtils.isEmpty(acceptAddress.getBuilding())) {
                    txtAcceptBuildingTwo.setVisibility(View.GONE);
                } else {
                    txtAcceptBuildingTwo.setVisibility(View.VISIBLE);
                    txtAcceptBuildingTwo.setText(acceptAddress.getBuilding());
                }
                receiverTwoName.setText(acceptAddress.getName());
                receiverTwoPhone.setText(acceptAddress.getTel());
            }
        } else if (index == 3) {
            if (acceptAddress != null) {
                this.acceptAddressThree = acceptAddress;
                txtAcceptAddressThree.setText(acceptAddress.getAddress());
                if (TextUtils.isEmpty(acceptAddress.getBuilding())) {
                    txtAcceptBuildingThree.setVisibility(View.GONE);
                } else {
                    txtAcceptBuildingThree.setVisibility(View.VISIBLE);
                    txtAcceptBuildingThree.setText(acceptAddress.getBuilding());
                }
                receiverThreeName.setText(acceptAddress.getName());
                receiverThreePhone.setText(acceptAddress.getTel());
            }
        } else if (index == 4) {
            if (acceptAddress != null) {
                this.postAddress = acceptAddress;
                txtPostAddress.setText(acceptAddress.getAddress());
                if (TextUtils.isEmpty(acceptAddress.getBuilding())) {
                    txtPostBuilding.setVisibility(View.GONE);
                } else {
                    txtPostBuilding.setVisibility(View.VISIBLE);
                    txtPostBuilding.setText(acceptAddress.getBuilding());
                }
                post_name.setText(acceptAddress.getName());
                post_tel.setText(acceptAddress.getTel());
            }
        }
        // Runs for every index, so any address choice, even a cancelled one, restarts the
        // estimate.
        getOrderPrice();
    }

    /**
     * 根据收件人地址和发货人地址获取价格
     */
    private void getOrderPrice() {
        // Hiding orderPrice blocks doSubmitOrder until setOrderPrice shows it again, and hiding
        // the retry label avoids a stale failure during the new request.
        loadingView.setVisibility(View.VISIBLE);
        orderPrice.setVisibility(View.GONE);
        txtPayPrice.setVisibility(View.GONE);
        getPriceFailed.setVisibility(View.GONE);
        // The four conditions cover every null/non-null pair of slots 2 and 3 exactly once, so
        // each call sends one request. Slot 1 is always first; with slot 2 empty and slot 3 set,
        // the arrays hold slots 1 and 3.
        if (acceptAddressTwo != null && acceptAddressThree != null) {
            LogUtils.e("3");
            String[] latEnd = new String[]{String.valueOf(acceptAddress.getLatitude()), String.valueOf(acceptAddressTwo.getLatitude()), String.valueOf(acceptAddressThree.getLatitude())};
            String[] lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude()), String.valueOf(acceptAddressTwo.getLongitude()), String.valueOf(acceptAddressThree.getLongitude())};
            submitOrderCompl.getOrderPrice(LocationUtils.getInstance().getCityCode(), postAddress.getLatitude(), postAddress.getLongitude(),
                    latEnd, lngEnd, Float.valueOf(weight),takeTime);
        }
        if (acceptAddressThree == null && acceptAddressTwo != null) {
            LogUtils.e("2");
            String[] latEnd = new String[]{String.valueOf(acceptAddress.getLatitude()), String.valueOf(acceptAddressTwo.getLatitude())};
            String[] lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude()), String.valueOf(acceptAddressTwo.getLongitude())};
            submitOrderCompl.getOrderPrice(LocationUtils.getInstance().getCityCode(), postAddress.getLatitude(), postAddress.getLongitude(),
                    latEnd, lngEnd, Float.valueOf(weight), takeTime);
        }
        if (acceptAddressThree != null && acceptAddressTwo == null) {
            LogUtils.e("2");
            String[] latEnd = new String[]{String.valueOf(acceptAddress.getLatitude()), String.valueOf(acceptAddressThree.getLatitude())};
            String[] lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude()), String.valueOf(acceptAddressThree.getLongitude())};
            submitOrderCompl.getOrderPrice(LocationUtils.getInstance().getCityCode(), postAddress.getLatitude(), postAddress.getLongitude(),
                    latEnd, lngEnd, Float.valueOf(weight),takeTime);
        }
        if (acceptAddressThree == null && acceptAddressTwo == null) {
            LogUtils.e("1");
            String[] latEnd = new String[]{String.valueOf(acceptAddress.getLatitude())};
            String[] lngEnd = new String[]{String.valueOf(acceptAddress.getLongitude())};
            submitOrderCompl.getOrderPrice(LocationUtils.getInstance().getCityCode(), postAddress.getLatitude(), postAddress.getLongitude(),
                    latEnd, lngEnd, Float.valueOf(weight),takeTime);
        }
    }

    /**
     * A null bean means the estimate failed: loading is hidden, the price block stays hidden and
     * the retry label appears, whose click calls getOrderPrice again.
     */
    @Override
    public void setOrderPrice(OrderPriceBean orderPriceBean) {
        if (orderPriceBean != null) {
            this.orderPriceBean = orderPriceBean;
            loadingView.setVisibility(View.GONE);
            orderPrice.setVisibility(View.VISIBLE);
            txtPayPrice.setVisibility(View.VISIBLE);
            getPriceFailed.setVisibility(View.GONE);
            // The pattern drops the leading zero for distances below 1, so 0.56 formats as ".6"
            // and the "0" prefix shows "0.6". 12.34 formats as "12.3" with no prefix.
            DecimalFormat df = new DecimalFormat("#####.0");
            distance = df.format(orderPriceBean.getValue().getTotalDistance());
            if (orderPriceBean.getValue().getTotalDistance() < 1) {
                txtDistance.setText("距离：0" + distance + "公里");
            } else {
                txtDistance.setText("距离：" + distance + "公里");
            }
            // Fresh estimate values overwrite any earlier coupon discount in payPrice, so a set
            // coupon is priced again below. The current tip is added back to both totals.
            price = orderPriceBean.getValue().getTotalPrice();
            payPrice = orderPriceBean.getValue().getPayPrice();
            totalPayPrice = payPrice+tipPrice;
            totalPrice = price+tipPrice;
            txtPayPrice.setText(orderPriceBean.getValue().getPayPrice()+tipPrice + "元");
            txtPrice.setText("总价：" + (orderPriceBean.getValue().getTotalPrice()+tipPrice) + "元");
            if (coupon != null) {
                // Float.valueOf reads the formatted string, so ".6" parses as 0.6. The untipped
                // price is sent and the tip is added in getCouponPrice.
                submitOrderCompl.getCouponPrice(coupon.getID(), LocationUtils.getInstance().getCityCode(), price, Float.valueOf(distance));
            }
        } else {
            loadingView.setVisibility(View.GONE);
            orderPrice.setVisibility(View.GONE);
            getPriceFailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dialogLoading is inherited from BaseActivity. The text is set on every call, and cancel runs
     * only while the dialog is showing.
     */
    @Override
    public void setDialogLoadingShow(boolean visible) {
        dialogLoading.setLoadText("提交订单中...");
        if (visible) {
            dialogLoading.show();
        } else {
            if (dialogLoading.isShowing()) {
                dialogLoading.cancel();
            }
        }
    }

    @Override
    public void submitOrderSuccess(OrderCodeBean orderCodeBean) {
        // The flag is set before finish() so onDestroy skips the draft save, and the stored draft
        // is cleared because the order went through.
        isOrderSumitSuccess = true;
        MemoryDataUtils.clearMemoryData(this);
        //订单提交成功
        Intent intent = new Intent(this, OrderPayAct.class);
        Bundle bundle = new Bundle();
        //整理订单基本信息
        OrderInfoBean orderInfoBean = new OrderInfoBean();
        // The summary totals include the tip. totalPayPrice also reflects a coupon price if
        // getCouponPrice arrived after the last estimate.
        orderInfoBean.setPayPrice(totalPayPrice);
        orderInfoBean.setTotalPrice(totalPrice);
        orderInfoBean.setTime(time);
        orderInfoBean.setPostAddress(txtPostAddress.getText().toString());
        if (txtPostBuilding.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(txtPostBuilding.getText().toString())) {
            orderInfoBean.setPostBuilding(txtPostBuilding.getText().toString());
        }
        orderInfoBean.setPostTel(post_tel.getText().toString());
        orderInfoBean.setReceiverlist(receiverBeanList);
        orderInfoBean.setOrderCodeBean(orderCodeBean);
        orderInfoBean.setPostName(post_name.getText().toString());
        // distance is either the launch extra or the estimate formatted in setOrderPrice. A
        // formatted value like ".6" parses as 0.6, and a null value would make Double.valueOf
        // throw.
        orderInfoBean.setDistance(Double.valueOf(distance));
        bundle.putSerializable("orderInfo", orderInfoBean);
        // couponId is added only when a coupon is chosen, so OrderPayAct must handle the key being
        // absent.
        if (coupon != null) {
            bundle.putInt("couponId", coupon.getID());
        }
        intent.putExtras(bundle);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * totalPrice is left unchanged, so the shown total stays undiscounted while the pay amount
     * drops. For example, a discounted price of 15 with a 10 tip shows "25.0元".
     */
    @Override
    public void getCouponPrice(CouponPriceBean couponPriceBean) {
        // The discounted price replaces payPrice, and the tip is added on top of the discounted amount.
        payPrice = couponPriceBean.getValue().getPrice();
        totalPayPrice = payPrice+tipPrice;
        txtPayPrice.setText(totalPayPrice + "元");
    }

    /**
     * 读取传入的订单信息
     */
    private void getOrderInfo() {
        // The activity must be started with extras: setOrderInfo dereferences the bundle straight
        // away.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        setOrderInfo(bundle);
    }

    private void setOrderInfo(Bundle bundle) {
        // Missing keys give null addresses. The label updates below skip them, but getOrderPrice,
        // called right after from logic(), dereferences both.
        acceptAddress = (AddressChooseModel) bundle.getSerializable("accept");
        postAddress = (AddressChooseModel) bundle.getSerializable("post");
        weight = bundle.getString("weight");
        time = bundle.getString("time");
        // time must be present, because equals is called on it. Immediate pickup sets orderTime to
        // the current time and leaves takeTime null. Otherwise takeTime is parsed as "yyyy-MM-dd
        // HH:mm:ss"; a missing extra becomes an empty string, which throws ParseException and
        // leaves takeTime null.
        if (time.equals("立即取件")) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            orderTime = formatter.format(curDate);
            orderType = 0;
        } else {
            orderTime = time;
            try {
                takeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bundle.getString("takeTime", ""));
            } catch (ParseException e) {
                takeTime = null;
            }
            orderType = 1;
        }
        // Shown in "千米" until the first estimate replaces it in setOrderPrice, which uses "公里".
        distance = bundle.getString("distance");
        if (acceptAddress != null) {
            txtAcceptAddress.setText(acceptAddress.getAddress());
            if (TextUtils.isEmpty(acceptAddress.getBuilding())) {
                txtAcceptBuilding.setVisibility(View.GONE);
            } else {
                LogUtils.e("---building--->" + acceptAddress.getBuilding());
                txtAcceptBuilding.setVisibility(View.VISIBLE);
                txtAcceptBuilding.setText(acceptAddress.getBuilding());
            }
        }
        if (postAddress != null) {
            txtPostAddress.setText(postAddress.getAddress());
            if (TextUtils.isEmpty(postAddress.getBuilding())) {
                txtPostBuilding.setVisibility(View.GONE);
            } else {
                txtPostBuilding.setVisibility(View.VISIBLE);
                txtPostBuilding.setText(postAddress.getBuilding());
            }
        }
        // Goods name and remark come only from the saved draft. Sender and first-receiver fields
        // prefer the launch extras and fall back to the draft through the getString default when a
        // key is absent.
        MemoryDataBean memoryData = MemoryDataUtils.getMemoryData(this);
        goodsNameOne.setText(memoryData.getPackageName());
        goodsMarkerOne.setText(memoryData.getRemarks());
        post_name.setText(bundle.getString("postName", memoryData.getPostName()));
        post_tel.setText(bundle.getString("postTel", memoryData.getPostTel()));
        receiverOneName.setText(bundle.getString("receiverName", memoryData.getReceiverName()));
        receiverOnePhone.setText(bundle.getString("receiverTel", memoryData.getReceiverTel()));
        txtDistance.setText("距离：" + distance + "千米");
        txtWeight.setText("重量：" + weight + "公斤");
        txtPickerTime.setText(time);
    }

    /**
     * Only sender fields, first-receiver name and phone and the first goods entry are saved, so
     * slots 2 and 3 and all chosen addresses are lost when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The form closed without a submit: the typed draft fills the empty fields next time.
        if (!isOrderSumitSuccess) {
            MemoryDataBean draft = new MemoryDataBean();
            draft.setPostName(post_name.getText().toString());
            draft.setPostTel(post_tel.getText().toString());
            draft.setReceiverName(receiverOneName.getText().toString());
            draft.setReceiverTel(receiverOnePhone.getText().toString());
            draft.setPackageName(goodsNameOne.getText().toString());
            draft.setRemarks(goodsMarkerOne.getText().toString());
            MemoryDataUtils.saveMemoryData(this, draft);
        }
    }

    /**
     * A null data intent is ignored entirely, so nothing reaches the presenter either. A coupon
     * result that is not RESULT_OK is forwarded to the presenter like any other request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == COUPON_CODE && resultCode == RESULT_OK) {
                // Choosing a coupon takes effect on the price at the next estimate, when
                // setOrderPrice re-prices it. "不使用优惠券" returns isUseCoupon false and no coupon.
                if (data.getBooleanExtra("isUseCoupon", false)) {
                    coupon = (CouponListBean.ValueBean) data.getSerializableExtra("coupon");
                    tv_coupon.setText(coupon.getDescription());
                } else {
                    coupon = null;
                    tv_coupon.setText("使用优惠券");
                }
            } else {
                submitOrderCompl.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
