/*
 * Shows one order's details in a fragment. On creation it hides the content behind a loading view,
 * registers as an Observer of an OrderHttp instance, and requests both the order's progress and
 * its details. Replies arrive in update as a Bundle whose http_type string picks the branch. A
 * detail reply fills the views through setData and reveals the content; a progress reply is
 * forwarded to the host activity through IOrderProgressListener. The host must implement that
 * interface and must also be an OrderInfoAct, since both buttons pass their clicks to it.
 */
package com.prirebex.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirebex.BaseFragment;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.adapter.ReceiverAddressDetailAdapter;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.OrderInfoDetailBean;
import com.prirebex.model.OrderProBean;
import com.prirebex.order.presenter.IOrderProgressListener;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;
import com.prirebex.widget.NestListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener, Observer {
    private View view;
    private NestListView receiverListView;
    /**
     * The same list instance is handed to the adapter in initView, so setData refills it in place
     * instead of replacing it, which keeps the adapter in step.
     */
    private List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list;
    private ReceiverAddressDetailAdapter adapter;
    private TextView txtPrice;
    private TextView txtDistance;
    private TextView txtWeight;
    private TextView txtOrderId;
    private TextView postAddress;
    private TextView postBuilding;
    private TextView postName;
    private TextView postTel;
    private TextView acceptTime;
    private TextView txtOrderPrice;
    private TextView txtPayPrice;
    private TextView orderStatus;
    private TextView validateCode;
    private Button toOrderDetailMap;
    private ScrollView main_view;

    private IOrderProgressListener orderProgressListener;
    private TextView tv_pay_method;
    private LinearLayout pay_layout;
    private Button to_order_pay;
    private OrderHttp orderHttp;
    /**
     * Both ids are read from the fragment arguments in getData and reused by refreshData; each is
     * 0 when its argument is absent.
     */
    private int orderId;
    private int orderItemId;
    private LoadingRelativeLayout loadingRelativeLayout;

    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // IOrderProgressListener. update calls this reference for every successful progress reply.
        orderProgressListener = ((IOrderProgressListener) activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_detail, null);
        // initView must run first, because setListener and getData use the views it looks up.
        initView();
        setListener();
        getData();
        return view;
    }

    private void setListener() {
        toOrderDetailMap.setOnClickListener(this);
        to_order_pay.setOnClickListener(this);
    }

    private void initView() {
        receiverListView = view.findViewById(R.id.receiver_address_list_view);
        list = new ArrayList<>();
        adapter = new ReceiverAddressDetailAdapter(list);
        receiverListView.setAdapter(adapter);
        txtPrice = view.findViewById(R.id.txt_price);
        txtDistance = view.findViewById(R.id.txt_distance);
        txtWeight = view.findViewById(R.id.txt_weight);
        txtOrderId = view.findViewById(R.id.order_id);
        postAddress = view.findViewById(R.id.post_address);
        postBuilding = view.findViewById(R.id.post_building);
        postName = view.findViewById(R.id.post_name);
        postTel = view.findViewById(R.id.post_tel);
        acceptTime = view.findViewById(R.id.accept_time);
        txtOrderPrice = view.findViewById(R.id.txt_order_price);
        txtPayPrice = view.findViewById(R.id.txt_pay_price);
        toOrderDetailMap = view.findViewById(R.id.to_order_detail_map);
        orderStatus = view.findViewById(R.id.order_status);
        validateCode = view.findViewById(R.id.validate_code);
        tv_pay_method = view.findViewById(R.id.tv_pay_method);
        pay_layout = view.findViewById(R.id.pay_layout);
        to_order_pay = view.findViewById(R.id.to_order_pay);
        loadingRelativeLayout = view.findViewById(R.id.loading_view);
        main_view = view.findViewById(R.id.main_view);
    }

    private void getData() {
        // getArguments() returns null when the fragment was created without arguments, and the
        // next line then throws. A Bundle holding orderId and orderItemId must be set before the
        // view is created.
        Bundle bundle = getArguments();
        orderId = bundle.getInt("orderId", 0);
        orderItemId = bundle.getInt("orderItemId", 0);
        orderHttp = new OrderHttp(getActivity());

        // The content stays hidden until an order_detail reply with code 0 arrives; if that reply
        // fails, the loading view switches to its error type instead.
        main_view.setVisibility(View.GONE);
        loadingRelativeLayout.setVisibility(View.VISIBLE);
        // Registers before the requests are sent so that their replies reach update.
        orderHttp.addObserver(this);
        orderHttp.orderProgress(orderItemId);
        orderHttp.orderInfo(orderId);
    }

    /**
     * Reuses the ids and the OrderHttp set up in getData, so it can only be called after
     * onCreateView. It does not show the loading view, so the old values stay on screen until the
     * new replies arrive.
     */
    public void refreshData() {
        orderHttp.orderProgress(orderItemId);
        orderHttp.orderInfo(orderId);
    }

    private void setData(OrderInfoDetailBean.ValueBean value) {
        // Only the first order item is shown; an empty item list makes this line throw
        // IndexOutOfBoundsException.
        OrderInfoDetailBean.ValueBean.OrderItemsBean item = value.getOrderItems().get(0);
        txtPrice.setText("总价：" + item.getToalPrice() + "元");
        txtDistance.setText("距离：" + item.getDistance() + "公里");
        txtWeight.setText("重量：" + item.getWeight() + "公斤");
        txtOrderId.setText(value.getOrderNo());
        postAddress.setText(item.getStartAddress());
        postName.setText(item.getPickupUser());
        postTel.setText(item.getPickupTel());
        // A null or empty building hides its row instead of leaving a blank line.
        if (TextUtils.isEmpty(item.getStartBuilding())) {
            postBuilding.setVisibility(View.GONE);
        } else {
            postBuilding.setVisibility(View.VISIBLE);
            postBuilding.setText(item.getStartBuilding());
        }
        acceptTime.setText(item.getPickupTime());
        tv_pay_method.setText(item.getPayMethod());
        // The same total price fills the total, order price and pay price texts.
        txtOrderPrice.setText(item.getToalPrice() + "元");
        txtPayPrice.setText(item.getToalPrice() + "元");
        validateCode.setText(value.getValidateCode());
        // Clearing and refilling the shared list and then notifying redraws the consignees with
        // the existing adapter. Repeated calls through refreshData therefore replace the entries
        // rather than append to them.
        list.clear();
        list.addAll(item.getConsignees());
        adapter.notifyDataSetChanged();
        // A status that matches none of these constants leaves the previous label unchanged.
        // ORDER_STATUS_WAIT_GET and ORDER_STATUS_WAIT_GET_2 show the same label.
        if (item.getStatus() == Constant.ORDER_STATUS_WAIT_ROB) {
            orderStatus.setText("待抢单");
        } else if (item.getStatus() == Constant.ORDER_STATUS_WAIT_GET) {
            orderStatus.setText("待取件");
        } else if (item.getStatus() == Constant.ORDER_STATUS_ON_SEND) {
            orderStatus.setText("送货中");
        } else if (item.getStatus() == Constant.ORDER_STATUS_CANCEL) {
            orderStatus.setText("已取消");
        } else if (item.getStatus() == Constant.ORDER_STATUS_COMPLETE) {
            orderStatus.setText("已完成");
        } else if (item.getStatus() == Constant.ORDER_STATUS_WAIT_PAY) {
            orderStatus.setText("待支付");
        } else if (item.getStatus() == Constant.ORDER_STATUS_WAIT_GET_2) {
            orderStatus.setText("待取件");
        }

        // Exactly one of the pay area and the map button is visible: the pay area for the wait-pay
        // status, and the map button for every other status, including unmatched ones.
        if (item.getStatus() == Constant.ORDER_STATUS_WAIT_PAY) {//待支付状态不能查看司机位置
            pay_layout.setVisibility(View.VISIBLE);
            toOrderDetailMap.setVisibility(View.GONE);
        } else {
            pay_layout.setVisibility(View.GONE);
            toOrderDetailMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons are handled by the host's onClick, so the cast throws ClassCastException if
        // the host is not an OrderInfoAct.
        switch (v.getId()) {
            case R.id.to_order_detail_map:
            case R.id.to_order_pay:
                ((OrderInfoAct) getActivity()).onClick(v);
                break;
            default:
                break;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a Bundle, and any other payload throws ClassCastException. An http_type
        // that is missing, empty, or other than the two handled here is ignored.
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("order_progress")) {
                OrderProBean orderProBean = (OrderProBean) bundle
                        .getSerializable("response");
                // A null response shows a network-failure toast. A non-zero code shows the
                // response's message, or a generic fallback when that message is empty.
                if (orderProBean != null) {
                    if (orderProBean.getCode() == 0) {
                        // On code 0, the status and reviewed flag reach the host first, then the
                        // latitude, longitude, name, avatar and rank. Progress replies never
                        // change whether the loading view or the content is visible.
                        orderProgressListener.onOrderStatusChangedListener(orderProBean.getValue().getStatus(), orderProBean.getValue().isReviewed());
                        orderProgressListener.onDriverLocationChangedListener(
                                orderProBean.getValue().getLat(),
                                orderProBean.getValue().getLng(),
                                orderProBean.getValue().getRealName(),
                                orderProBean.getValue().getAvatar(),
                                orderProBean.getValue().getRank()
                        );
                    } else {
                        if (!TextUtils.isEmpty(orderProBean.getMsg())) {
                            ToastUtils.showShortToast(getActivity(), orderProBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(getActivity(), "未知错误");
                        }
                    }
                } else {
                    ToastUtils.showShortToast(getActivity(), "网络连接失败");
                }
            } else if (type.equals("order_detail")) {
                OrderInfoDetailBean orderDetailBean = (OrderInfoDetailBean) bundle
                        .getSerializable("response");
                // Any detail failure, whether a null response or a non-zero code, switches the
                // loading view to its error type and leaves the content hidden.
                if (orderDetailBean != null) {
                    if (orderDetailBean.getCode() == 0) {
                        // The views are filled before the content is revealed, so the empty layout
                        // is never shown.
                        setData(orderDetailBean.getValue());
                        main_view.setVisibility(View.VISIBLE);
                        loadingRelativeLayout.setVisibility(View.GONE);
                    } else {
                        loadingRelativeLayout.changType(LoadingRelativeLayout.TYPE_ERROR);
                    }
                } else {
                    loadingRelativeLayout.changType(LoadingRelativeLayout.TYPE_ERROR);
                }
            }
        }
    }

}
