/*
 * Callbacks a map address screen implements: toggling a loading dialog, centering on a coordinate,
 * receiving a location fix, refreshed addresses, and the map's settled center.
 */
package com.prirebex.address.view;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.prirebex.address.model.AddressModel;

import java.util.List;

public interface IAddressMapView {
    //设置加载对话框是否显示
    void onSetDialogLoading(boolean isShow);

    void centerMyLocation(LatLng latLng);

    void locationSucceed(BDLocation location);//获取经纬度成功

    void refreshData(List<AddressModel> addressData);//刷新地址

    void onMapStatusChangeFinished(LatLng target); //地图移动结束监听
}
