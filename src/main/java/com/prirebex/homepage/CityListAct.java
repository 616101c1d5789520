/*
 * Lets the user pick a city and hands the choice back to the calling activity as its result. The
 * city grid is filled asynchronously: logic starts a CityHttp request with this activity as
 * observer, and update copies the returned cities into the list the adapter already wraps. A
 * second choice, the city from LocationUtils' last fix, is shown at the top and returned the same
 * way when tapped. Both paths put cityName and cityCode extras and finish with RESULT_OK.
 */
package com.prirebex.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.adapter.CityListAdapter;
import com.prirebex.http.CityHttp;
import com.prirebex.model.CityListBean;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CityListAct extends BaseActivity implements Observer, View.OnClickListener {
    private GridView                      gridView;
    /**
     * Shared between the adapter and update; it is created once and filled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<CityListBean.ValueBean> list;
    private CityListAdapter               adapter;
    private TextView                      tvLocationName;
    private TextView                      tv_current_address;
    private LoadingRelativeLayout         loading_view;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_city_list);
    }

    @Override
    protected void initViews() {
        gridView = findViewById(R.id.city_list);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText("选择所在城市");
        tvLocationName = findViewById(R.id.tv_location_name);
        tv_current_address = findViewById(R.id.tv_current_address);
        loading_view = findViewById(R.id.loading_view);
        list = new ArrayList<>();
        adapter = new CityListAdapter(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes straight into list because the adapter was built over this same
                // list.
                intent.putExtra("cityName", list.get(position).getName());
                intent.putExtra("cityCode", list.get(position).getID());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void logic() {
        CityHttp http = new CityHttp(this);
        // The observer is attached before the request is sent so the response reaches update.
        http.addObserver(this);
        http.getCityList();


        BDLocation location = LocationUtils.getInstance().getCurrentLocation();
        // With no fix at all the header views are left as the layout defines them.
        if (location != null) {
            // 61: GPS, 161: network, 167: server-side result
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeServerError) {
                tvLocationName.setText(location.getCity());
                // Prefers the name of the first nearby POI and falls back to the street address
                // line.
                if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                    tv_current_address.setText(location.getPoiList().get(0).getName());
                } else {
                    tv_current_address.setText(location.getAddress().address);
                }
            } else {
                // Any other fix type hides the city label, which also removes its tap target, and
                // shows a locating message.
                tvLocationName.setVisibility(View.GONE);
                tv_current_address.setText("定位中...");
            }
        }
    }

    @Override
    protected void setAllClick() {
        findViewById(R.id.back).setOnClickListener(this);
        tvLocationName.setOnClickListener(this);

    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        String http_type = bundle.getString("http_type");
        // Only the city list response is handled; other http_type values are ignored.
        if (http_type.equals("get_city_list_code")) {
            CityListBean bean = (CityListBean) bundle.getSerializable("response");
            if (bean != null) {
                // A code of 0 counts as success: the cities are appended, the grid redrawn and the
                // loading overlay hidden. Any other code switches the overlay to its error state
                // and toasts the server message, or a generic network-failure text when the
                // message is empty.
                if (bean.getCode() == 0) {
                    list.addAll(bean.getValue());
                    adapter.notifyDataSetChanged();
                    loading_view.setVisibility(View.GONE);
                } else {
                    loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.showShortToast(this, bean.getMsg());
                    } else {
                        ToastUtils.showShortToast(this, "网络连接失败");
                    }
                }
            } else {
                // A null bean, meaning no parsed response, is treated like a network failure.
                loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
                ToastUtils.showShortToast(this, "网络连接失败");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_location_name:
                BDLocation location = LocationUtils.getInstance().getCurrentLocation();
                // Until a fix with a numeric city code arrives there is no located city to return.
                if (location == null || TextUtils.isEmpty(location.getCityCode()) || !TextUtils.isDigitsOnly(location.getCityCode())) {
                    ToastUtils.showShortToast(this, "正在定位中...");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("cityName", location.getCity());
                // The isDigitsOnly check above keeps this parse from failing on letters; e.g. city
                // code "289" is returned as the int 289.
                intent.putExtra("cityCode", Integer.valueOf(location.getCityCode()).intValue());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
