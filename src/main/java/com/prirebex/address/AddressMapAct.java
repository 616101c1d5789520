/*
 * Lets the user pick a place on a map. The presenter polls for the device location, centers the
 * map there and asks for a reverse geocode. Each finished map move that follows a user touch
 * repeats that lookup for the new center. Results replace a shared list of AddressModel rows, with
 * the center address first and checked. Tapping a row recenters the map and moves the check, and
 * the ensure button hands the chosen row to AddressComplementAct, whose OK result is returned to
 * this screen's caller. logic and setAllClick use fields set in initViews, so they must run after
 * it.
 */
package com.prirebex.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prirebex.Constant;
import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.adapter.AddressListAdapter;
import com.prirebex.address.model.AddressModel;
import com.prirebex.address.presenter.AddressMapPresenterCompl;
import com.prirebex.address.view.IAddressMapView;
import com.prirebex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressMapAct extends BaseActivity implements IAddressMapView, View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BDLocation mLocation;
    private ListView listView;
    private AddressListAdapter adapter;
    /**
     * The single list instance given to the adapter in logic; refreshData changes it in place
     * rather than assigning a new list, so the adapter keeps reading the same data.
     */
    private List<AddressModel> addressModelList;
    private ImageView back;
    private TextView ensure;
    private AddressMapPresenterCompl addressMapPresenterCompl;
    /**
     * Set by any touch on the map and cleared by a list tap, so only user-driven moves start a new
     * lookup; the animation that centerMyLocation starts after a list tap must not replace the
     * list.
     */
    private boolean isTouchMap = false;
    /**
     * Index into addressModelList of the checked row; reset to 0 each time a lookup rebuilds the
     * list, since the center address is always placed first.
     */
    private int currentPosition = 0;
    /**
     * Matched in onActivityResult to recognise the reply from AddressComplementAct.
     */
    private static int REQUSET_CODE = 99;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_address_map);
    }

    /**
     * The MapView is told about each lifecycle step of the activity, so onResume, onPause and
     * onDestroy are forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void initViews() {
        findView();
        initMap();
        // Creating the presenter starts location polling at once. Its result calls back into
        // centerMyLocation and onMapStatusChangeFinished, which use the mBaiduMap that initMap set
        // up just above.
        addressMapPresenterCompl = new AddressMapPresenterCompl(this, this);
    }

    private void findView() {
        mMapView = findViewById(R.id.baidu_map_view);
        listView = findViewById(R.id.list_view);
        back = findViewById(R.id.back);
        ensure = findViewById(R.id.ensure);
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        if (mMapView != null) {
            //获取地图控制器
            mBaiduMap = mMapView.getMap();
            //设置地图类型（普通地图）
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            //打开3D建筑物
            mBaiduMap.setBuildingsEnabled(true);
            //设置显示自己当前定位位置（ture：显示）
            mBaiduMap.setMyLocationEnabled(true);
            //禁止3D指南针
            mBaiduMap.getUiSettings().setCompassEnabled(false);
            //禁止翻转手势
            mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            //禁止旋转手势
            mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
            //设置地图显示类型（普通地图）
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            //隐藏地图缩放控制器
            mMapView.showZoomControls(false);
        }
    }

    @Override
    protected void logic() {
        addressModelList = new ArrayList<>();
        adapter = new AddressListAdapter(addressModelList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setAllClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the flag first means the map animation started below ends without a
                // reverse geocode, so the list and its new check survive.
                isTouchMap = false;
                currentPosition = position;
                centerMyLocation(addressModelList.get(position).getLatLng());
                // Only one row stays checked: every row is unchecked, then the tapped one is set.
                for (int i = 0; i < addressModelList.size(); i++) {
                    addressModelList.get(i).setChecked(false);
                }
                addressModelList.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch arms the flag, even one that does not move the map, and it stays set
                // until the next list tap.
                isTouchMap = true;
            }
        });
        //实例化一个地图地图状态变化的状态过程监听器
        BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 触摸地图之后地图中心点会发生变化
             * 停止变化之后的地图状态的回调
             * 方法名:onMapStatusChangeFinish()当地图状态改变结束(停止移动以后)的时候会进入此回调
             * 参数:mapStatus地图状态改变之后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (isTouchMap) {
                    //获取到当前地图中心点的经纬度
                    onMapStatusChangeFinished(mapStatus.target);
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        };
        //监听地图新状态改变时的状态
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        back.setOnClickListener(this);
        ensure.setOnClickListener(this);
    }

    /**
     * Reverse-geocodes latLng and replaces the whole list with the center address followed by the
     * nearby POIs. Each call creates its own GeoCoder, destroyed when its result comes back through the listener.
     */
    @Override
    public void onMapStatusChangeFinished(LatLng latLng) {
        // Each call gets its own GeoCoder, so overlapping requests keep separate listeners;
        // whichever result arrives last decides the list.
        GeoCoder geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                // A failed search gives no result or no address: the list stays as it was.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddress() == null) {
                    ToastUtils.showShortToast(AddressMapAct.this, "获取地址失败");
                    return;
                }
                List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                List<AddressModel> newAddressModels = new ArrayList<>();
                // 把地图中心点对应的地址加入列表第一个
                AddressModel mAddressModel = new AddressModel();
                mAddressModel.setName(reverseGeoCodeResult.getAddress());
                // 去掉"市"之前的省市部分，没有"市"时保留完整地址
                String[] addressParts = reverseGeoCodeResult.getAddress().split("市", 2);
                mAddressModel.setAddress(addressParts.length > 1 ? addressParts[1] : reverseGeoCodeResult.getAddress());
                mAddressModel.setLatLng(reverseGeoCodeResult.getLocation());
                newAddressModels.add(mAddressModel);
                // The center entry sits at index 0 and is checked, which matches currentPosition =
                // 0 below.
                mAddressModel.setChecked(true);
                // A null POI list leaves only the center entry in the new list.
                for (int i = 0; poiInfoList != null && i < poiInfoList.size(); i++) {
                    PoiInfo poiInfo = poiInfoList.get(i);
                    AddressModel addressModel = new AddressModel();
                    addressModel.setAddress(poiInfo.address);
                    addressModel.setName(poiInfo.name);
                    addressModel.setLatLng(poiInfo.location);
                    addressModel.setCity(poiInfo.city);
                    addressModel.setChecked(false);
                    newAddressModels.add(addressModel);
                }
                // 第一个条目为选中项
                currentPosition = 0;
                refreshData(newAddressModels);
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void locationSucceed(BDLocation bdLocation) {
        mLocation = bdLocation;
    }

    @Override
    public void centerMyLocation(LatLng location) {
        // Zoom 17 is applied on every recenter, so a list tap or the first location resets any
        // zoom the user chose.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(location, 17.0f);
        mBaiduMap.animateMapStatus(statusUpdate);
    }

    @Override
    public void onSetDialogLoading(boolean isShowLoading) {
        if (isShowLoading) {
            dialogLoading.show();
        } else {
            dialogLoading.cancel();
        }
    }

    @Override
    public void refreshData(List<AddressModel> list) {
        // Clear followed by addAll keeps the adapter's list instance. An empty input leaves an
        // empty list, and ensure then does nothing because currentPosition is not below the size.
        addressModelList.clear();
        addressModelList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ensure:
                // The bounds check covers the time before the first lookup finishes, when the list
                // is still empty.
                if (currentPosition < addressModelList.size() && addressModelList.get(currentPosition) != null) {
                    Intent intent = new Intent(this, AddressComplementAct.class);
                    intent.putExtra("name", addressModelList.get(currentPosition).getName());
                    // A null or empty address, as a POI may have, falls back to the name, so the
                    // next screen always receives some address text.
                    if (!TextUtils.isEmpty(addressModelList.get(currentPosition).getAddress())) {
                        intent.putExtra("address", addressModelList.get(currentPosition).getAddress());
                    } else {
                        intent.putExtra("address", addressModelList.get(currentPosition).getName());
                    }
                    intent.putExtra("latitude", addressModelList.get(currentPosition).getLatLng().latitude);
                    intent.putExtra("longitude", addressModelList.get(currentPosition).getLatLng().longitude);
                    intent.putExtra("building", addressModelList.get(currentPosition).getName());
                    // Whatever ADDRESS_TYPE this screen was opened with is passed on unchanged, or
                    // 0 if none was sent.
                    intent.putExtra(Constant.ADDRESS_TYPE, getIntent().getIntExtra(Constant.ADDRESS_TYPE, 0));
                    startActivityForResult(intent, REQUSET_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply closes this screen, passing its data straight back to whoever opened
        // the map; any other result leaves the user here to pick again.
        if (requestCode == REQUSET_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
