/*
 * Shows a receipt history list. On view creation it builds the list and adapter, subscribes to a
 * ReceiptHttp instance and requests the first page. Responses arrive in update as a Bundle. A
 * successful "receipt_history" response hides the loading view, appends its values to the list the
 * adapter was built on and refreshes the adapter. Failures only show a toast and leave the loading
 * view in place.
 */
package com.prirebex.menu.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.BaseFragment;
import com.prirebex.R;
import com.prirebex.adapter.ReceiptHistoryAdapter;
import com.prirebex.http.ReceiptHttp;
import com.prirebex.model.ReceiptHistoryBean;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ReceiptHistoryFragment extends BaseFragment implements Observer {
    private View view;
    private PullToRefreshListView listView;
    private TextView emptyView;

    private LoadingRelativeLayout loadingView;
    private ReceiptHttp receiptHttp;
    /**
     * Page number sent with the request made in onCreateView.
     */
    private int page=1;

    private List<ReceiptHistoryBean.ValueBean> historyList;
    private ReceiptHistoryAdapter receiptHistoryAdapter;
    private ReceiptHistoryBean receiptHistoryBean;

    public static ReceiptHistoryFragment newInstance() {
        ReceiptHistoryFragment fragment = new ReceiptHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as ReceiptPriceFragment, which supplies list_view, empty_view
        // and loading_view.
        view= LayoutInflater.from(getContext()).inflate(R.layout.fragment_receipt_price,null);
        initView();
        receiptHttp=new ReceiptHttp(getContext());
        // Registration comes before the request, so update receives its result.
        receiptHttp.addObserver(this);
        receiptHttp.receiptHistory(page);

        return view;
    }

    private void initView() {
        listView= view.findViewById(R.id.list_view);
        // Pull-to-refresh is disabled, so rows come only from the request made in onCreateView.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView= view.findViewById(R.id.empty_view);
        loadingView= view.findViewById(R.id.loading_view);
        // The adapter is given this list instance, so later rows must be added to it and followed
        // by notifyDataSetChanged.
        historyList=new ArrayList<>();
        receiptHistoryAdapter=new ReceiptHistoryAdapter(historyList);
        listView.setAdapter(receiptHistoryAdapter);
    }

    @Override
    public void update(Observable observable, Object o) {
        Bundle bundle= (Bundle) o;
        String type=bundle.getString("http_type");
        // Responses of other types, or with no type, are ignored.
        if (!TextUtils.isEmpty(type)){
            if (type.equals("receipt_history")){
                receiptHistoryBean = (ReceiptHistoryBean) bundle.getSerializable("response");
                if (receiptHistoryBean!=null){
                    if (receiptHistoryBean.getCode()==0){
                        loadingView.setVisibility(View.GONE);
                        // Appends rather than replaces. getValue must be non-null, since
                        // ArrayList.addAll throws on null.
                        historyList.addAll(receiptHistoryBean.getValue());
                        // The empty view is attached only after data arrives, so an empty list
                        // shows its empty text only once a successful response has been handled.
                        listView.setEmptyView(emptyView);
                        receiptHistoryAdapter.notifyDataSetChanged();
                    }else {
                        // On a non-zero code the server message is shown, or an unknown-error text
                        // when the message is empty; the loading view stays visible.
                        if (!TextUtils.isEmpty(receiptHistoryBean.getMsg())){
                            ToastUtils.showShortToast(getContext(),receiptHistoryBean.getMsg());
                        }else {
                            ToastUtils.showShortToast(getContext(),"未知错误");
                        }
                    }
                }else {
                    ToastUtils.showShortToast(getContext(),"网络连接失败");
                }
            }
        }
    }
}
