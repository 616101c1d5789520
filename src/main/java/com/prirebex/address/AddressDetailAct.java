/*
 * Shows a map with a marker for the "post" address and a marker for each address in "list", both
 * read from the extras as Serializable values. initMap prepares the map that logic, the load
 * callback and the lifecycle methods use. The map is centred at zoom 13 on the post address only;
 * the other markers are added without moving the view. The loading dialog shown in loadLayout is
 * cancelled when the map reports it has loaded.
 */
package com.prirebex.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.homepage.model.AddressChooseModel;

import java.util.ArrayList;

/**
 * 地址详细信息
 */

public class AddressDetailAct extends BaseActivity {

    // 地图
    private MapView mMapView;
    /**
     * Assigned only inside initMap's null check on the map view; every later use assumes it is
     * set.
     */
    private BaiduMap mBaiduMap;

    private ArrayList<AddressChooseModel> addressList;
    private AddressChooseModel postAddress;
    private TextView title;
    private ImageView back;


    @Override
    protected void logic() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must exist and list must be non-null, because the loop below iterates
        // it; a missing post only skips the centring and its marker.
        addressList = (ArrayList<AddressChooseModel>) bundle.getSerializable("list");
        postAddress = (AddressChooseModel) bundle.getSerializable("post");
        if (postAddress != null) {
            LatLng postLatLng = new LatLng(postAddress.getLatitude(), postAddress.getLongitude());
            centerLocation(postLatLng);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_post_marker);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(postLatLng)
                    .icon(bitmap);
            mBaiduMap.addOverlay(option);
        }
        // The list addresses use the accept icon, unlike the post icon above, so the two kinds can
        // be told apart.
        for (int i = 0; i < addressList.size(); i++) {
            AddressChooseModel addressChooseModel = addressList.get(i);
            LatLng latLng = new LatLng(addressChooseModel.getLatitude(), addressChooseModel
                    .getLongitude());
            addOverlay(latLng);
        }
    }

    @Override
    protected void setAllClick() {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Cancels only while the dialog is still showing, so a dialog already closed is
                // left alone.
                if (dialogLoading.isShowing()) {
                    dialogLoading.cancel();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        initMap();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        title.setText("地址信息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapView = findViewById(R.id.baidu_map_view);
        if (mMapView != null) {
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mBaiduMap.setBuildingsEnabled(true);
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.getUiSettings().setCompassEnabled(false);// 设置指南针是否显示
            // 设置是否允许当前地图上移和下移，使用手势俯仰地图时，拖动效果不明显。
            mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);// 设置地图是否允许手势旋转
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mMapView.showZoomControls(false);
        }
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_address_detail);
        // dialogLoading comes from the base class; it stays up until onMapLoaded, registered in
        // setAllClick, cancels it.
        dialogLoading.setLoadText("地图加载中...");
        dialogLoading.show();
    }

    /**
     * 显示地图到指定的地点
     *
     * @param ll 地点坐标
     */
    private void centerLocation(LatLng ll) {
        // 显示到当前位置
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 13);
        // The zoom level 13 is fixed, and the camera move is animated rather than applied at once.
        mBaiduMap.animateMapStatus(u);
    }

    private void addOverlay(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_accept_marker);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume, pause and destroy calls forwarded to it to run
        // its own lifecycle.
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
}
