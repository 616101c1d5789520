/*
 * Shows the progress steps of one order item in a pull-to-refresh list and reports the item's
 * status and driver details to its host activity. It sends requests through an OrderHttp object it
 * observes, and responses come back in update as a Bundle tagged with http_type; only
 * "order_progress" is handled. The host must implement IOrderProgressListener and supply
 * orderItemId in the arguments. A call button on a row opens a confirm dialog that launches the
 * phone dialer.
 */
package com.prirebex.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.BaseFragment;
import com.prirebex.R;
import com.prirebex.adapter.OrderProgressAdapter;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.OrderProBean;
import com.prirebex.order.presenter.IOrderProgressListener;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.DialogChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 订单进度
 */
public class OrderProgressFragment extends BaseFragment implements OrderProgressAdapter.ListBtnClickListener, Observer {
    private View view;
    private PullToRefreshListView progressListVie;
    private OrderProgressAdapter adapter;
    private OrderHttp orderHttp;
    private OrderProBean.ValueBean orderProBean;
    private IOrderProgressListener orderProgressListener;
    private DialogChoice dialogChoice;
    private String driverTel;
    private List<OrderProBean.ValueBean.ProgressesBean> list;
    private int orderId;
    private int orderItemId;

    /**
     * Creates the fragment with no arguments; the caller must set a Bundle before the fragment is
     * shown, because getData reads getArguments() without a null check.
     */
    public static OrderProgressFragment newInstance() {
        OrderProgressFragment fragment = new OrderProgressFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time if the host activity does not implement
        // IOrderProgressListener.
        orderProgressListener = (IOrderProgressListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_progress, null);
        getData();
        initView();
        return view;
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Both IDs default to 0 when absent; only orderItemId is used in requests.
        orderId = bundle.getInt("orderId", 0);
        orderItemId = bundle.getInt("orderItemId", 0);
    }

    /**
     * Lets the host reload the progress; it works only after onCreateView has created orderHttp.
     */
    public void refreshData() {
        orderHttp.orderProgress(orderItemId);
    }

    private void initView() {
        orderHttp = new OrderHttp(getActivity());
        // The observer is registered before the first request so that the response reaches update.
        orderHttp.addObserver(this);
        orderHttp.orderProgress(orderItemId);
        progressListVie = view.findViewById(R.id.list_view_progress);
        // Pull-down only, so the pull-up callback below stays empty.
        progressListVie.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        progressListVie.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                orderHttp.orderProgress(orderItemId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        list = new ArrayList<>();
        orderProBean = new OrderProBean.ValueBean();
        adapter = new OrderProgressAdapter(list);
        adapter.setOnListBtnClickListener(this);
        progressListVie.setAdapter(adapter);
    }

    @Override
    public void TelBtnClickListener(View view, final String tel) {
        // Kept in a field because the dialog and its confirm listener are built once and reused.
        // Each tap updates driverTel, and the listener reads it on confirm, so it dials the latest
        // number instead of the first one.
        driverTel = tel;
        if (dialogChoice == null) {
            dialogChoice = new DialogChoice(getContext());
            dialogChoice.setContent("是否拨打今日快递员电话？");
            dialogChoice.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                @Override
                public void MakeSureListener() {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialogChoice.cancel();
                }

                @Override
                public void CancelListener() {
                    dialogChoice.cancel();
                }
            });
        }
        dialogChoice.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ends the pull indicator on every response, whether it succeeded or failed.
        if (progressListVie.isRefreshing()) {
            progressListVie.onRefreshComplete();
        }
        // Expects OrderHttp to notify with a Bundle; any other payload type fails this cast.
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {//服务器请求后给回调，判断请求的是什么接口
            if (type.equals("order_progress")) {//处理查看物流接口的返回
                OrderProBean orderProBean = (OrderProBean) bundle.getSerializable("response");
//                不为空则请求成功。
                if (orderProBean != null) {
//                    =0 则是请求成功了。
                    if (orderProBean.getCode() == 0) {
                        list.clear();
                        list.addAll(orderProBean.getValue().getProgresses());
                        adapter.setProBean(orderProBean.getValue());
                        adapter.notifyDataSetChanged();
                        orderProgressListener.onOrderStatusChangedListener(orderProBean.getValue().getStatus(),orderProBean.getValue().isReviewed());
                        orderProgressListener.onDriverLocationChangedListener(
                                orderProBean.getValue().getLat(),
                                orderProBean.getValue().getLng(),
                                orderProBean.getValue().getRealName(),
                                orderProBean.getValue().getAvatar(),
                                orderProBean.getValue().getRank()
                        );

                    } else {
//                        Msg不为空则接口返回的错误js进行提示
                        if (!TextUtils.isEmpty(orderProBean.getMsg())) {
                            ToastUtils.showShortToast(getActivity(), orderProBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(getActivity(), "未知错误");
                        }
                    }
                } else {
                    // A null response is shown as a network connection failure.
                    ToastUtils.showShortToast(getActivity(), "网络连接失败");
                }

            }
        }
    }
}
