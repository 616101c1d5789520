/*
 * Shows an order on a Baidu map: the pickup point of the first order item, each of its consignees
 * and, when the order carries a driver position, the driver's marker plus name, rating, avatar and
 * a status-dependent distance or status line. initMap creates the BaiduMap that centerLocation and
 * addOverlay draw on, so it has to have run before logic places markers. The MapView is told of
 * the activity's resume, pause and destroy. Tapping the phone icon opens a confirm dialog whose
 * confirm callback opens the dialer with the driver's number.
 */
package com.prirebex.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.model.OrderInfoDetailBean;
import com.prirebex.util.AppUtils;
import com.prirebex.widget.DialogChoice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 订单详情地图展示界面
 * 
 */
public class OrderDetailMapAct extends BaseActivity implements View.OnClickListener,DialogChoice.BtnOnclickListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Read once in logic; MakeSureListener later takes the driver's phone number from it.
	 */
	private OrderInfoDetailBean.ValueBean value;//订单对象
	private RatingBar ratingBar;
	/**
	 * Created on the first tap of the phone icon and reused afterwards; both dialog callbacks
	 * close it.
	 */
	private DialogChoice dialogChoice;
	private TextView driver_name, driver_distance;//快递员姓名、距离
	private ImageView iv_user_icon;//快递员头像
	private RelativeLayout person_detail;//快递员详细信息区域

	@Override
	protected void logic() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The order must arrive as a Serializable extra named "value"; getExtras returns null when
		// the intent carries no extras.
		value = (OrderInfoDetailBean.ValueBean) bundle.getSerializable("value");
		// Only the first order item is read; its start coordinates are the pickup point, centered
		// at zoom 13 and marked. An empty item list throws here.
		LatLng latLngPost=new LatLng(value.getOrderItems().get(0).getStartLatitude(), value.getOrderItems().get(0).getStartLongitude());
		centerLocation(latLngPost);
		addOverlay(latLngPost,R.drawable.icon_post_location);
		 if(value!=null){
			 // A driver latitude of exactly 0 counts as no driver position: no driver marker is
			 // drawn and the whole driver info area is hidden.
			 if(value.getDriver().getLatitude()!=0){
				 LatLng latLngDriver=new LatLng(value.getDriver().getLatitude(), value.getDriver().getLongtitude());
				 addOverlay(latLngDriver,R.drawable.icon_driver_location);
				 driver_name.setText(value.getDriver().getRealName());
				 // The driver's rating sets how many stars the bar shows.
				 ratingBar.setNumStars(value.getDriver().getRating());
				 // An empty avatar URL skips loading and leaves the view's default image.
				 if(!TextUtils.isEmpty(value.getDriver().getAvatar())){
					 	ImageAware imageAware = new ImageViewAware(iv_user_icon, false);
						ImageLoader.getInstance().displayImage(value.getDriver().getAvatar(), imageAware, App.getInstance().getOptions());
					}
				  
					// The first item's status picks the text: waiting or cancelled orders get a
					// plain label, the two pickup statuses get the distance to the start point,
					// on-send gets the distance to the end point and complete gets a finished
					// line. Any other status leaves the text unchanged.
					switch (value.getOrderItems().get(0).getStatus()) {
					case Constant.ORDER_STATUS_WAIT_ROB:
					case Constant.ORDER_STATUS_WAIT_PAY:
					case Constant.ORDER_STATUS_CANCEL:
						driver_distance.setText("取件位置");
						break;
					case Constant.ORDER_STATUS_WAIT_GET:
					case Constant.ORDER_STATUS_WAIT_GET_2:
						//类型转换成有效数字
						if((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getStartLatitude(),
								value.getOrderItems().get(0).getStartLongitude()), latLngDriver))/1000<1){
							// DistanceUtil returns meters, so dividing by 1000 gives kilometres.
							// Below 1 km a "0" is put in front of convertFloatForTwo's text; at 1
							// km or more that text is used as is. For example 650 m gives 0.65 km
							// and takes this branch.
							String distance="0"+AppUtils.convertFloatForTwo((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getStartLatitude(),
									value.getOrderItems().get(0).getStartLongitude()), latLngDriver))/1000);
							driver_distance.setText("距离取件" + distance + "公里");
						}else{
							String distance=AppUtils.convertFloatForTwo((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getStartLatitude(),
									value.getOrderItems().get(0).getStartLongitude()), latLngDriver))/1000);
							driver_distance.setText("距离取件" + distance + "公里");
						}
						break;
					case Constant.ORDER_STATUS_ON_SEND:
						//类型转换成有效数字
						if((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getEndLatitude(),
								value.getOrderItems().get(0).getEndLongitude()), latLngDriver))/1000<1){
							// Same split as for pickup, but measured from the end coordinates, the
							// delivery point, to the driver.
							String distance="0"+AppUtils.convertFloatForTwo((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getEndLatitude(),
									value.getOrderItems().get(0).getEndLongitude()), latLngDriver))/1000);
							driver_distance.setText("距离收件" + distance + "公里");
						}else{
							String distance=AppUtils.convertFloatForTwo((DistanceUtil.getDistance(new LatLng(value.getOrderItems().get(0).getEndLatitude(),
									value.getOrderItems().get(0).getEndLongitude()), latLngDriver))/1000);
							driver_distance.setText("距离收件" + distance + "公里");
						}
						break;
					case Constant.ORDER_STATUS_COMPLETE:
						driver_distance.setText("今日快递员已完成送件");
						break;
					}
			 }else{
				 person_detail.setVisibility(View.GONE);
			 }
			 // Each consignee of the first item gets a receiver marker, whether or not a driver
			 // position exists.
			 List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> consignees = value.getOrderItems().get(0).getConsignees();
			 for(int i=0;i<consignees.size();i++){
				 LatLng latLng=new LatLng(consignees.get(i).getLatitude(), consignees.get(i).getLongitude());
				 addOverlay(latLng, R.drawable.icon_accept_location);
			 }
		 }
	}

	@Override
	protected void setAllClick() {
		// The back button's listener is set in initViews instead.
		findViewById(R.id.tel_driver).setOnClickListener(this);//快递员电话图标
	}

	@Override
	protected void initViews() {
		// Only initMap assigns mBaiduMap, which every centering and marker call uses.
		initMap();
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("今日快递员位置");
		ratingBar=findViewById(R.id.rating_star_small);
		driver_name=findViewById(R.id.driver_name);
		iv_user_icon =findViewById(R.id.iv_user_icon);
		driver_distance =findViewById(R.id.driver_distance);
		person_detail=findViewById(R.id.person_detail);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_ordetail_map);
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap() { 
		mMapView=findViewById(R.id.baidu_map_view);
		// If the layout has no map view, mBaiduMap stays null.
		if (mMapView != null) {
			mBaiduMap = mMapView.getMap(); 
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); 
			mBaiduMap.setBuildingsEnabled(true); 
			mBaiduMap.setMyLocationEnabled(true);
			// Compass, overlooking and rotation are turned off so the map stays flat and
			// unrotated.
			mBaiduMap.getUiSettings().setCompassEnabled(false);
			mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapView.showZoomControls(false);
		}
	}
	
	/**
	 * 中心点定位
	 * 
	 * @param latlng 经纬度
	 */
	private void centerLocation(LatLng latlng) {
		// The move is animated, not instant.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latlng, 13.0f);
		mBaiduMap.animateMapStatus(msu);
	}
	
	/**
	 * 添加物流点覆盖物
	 * 
	 * @param latlng 经纬度
	 * @param resource 物流点对应的drawable
	 */
	private void addOverlay(LatLng latlng,int resource) {
		// Each call adds one more marker; none are ever removed.
		BitmapDescriptor bdpin = BitmapDescriptorFactory.fromResource(resource);
		OverlayOptions option = new MarkerOptions().position(latlng).icon(bdpin);
		mBaiduMap.addOverlay(option);
	}
	
	@Override
	public void MakeSureListener() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +value.getDriver().getTel()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 启动
		startActivity(intent);
		// The dialog is closed after the dialer is started.
		dialogChoice.cancel();
	}

	@Override
	public void CancelListener() {
		dialogChoice.cancel();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView has to receive the activity's lifecycle events to resume, pause and release
		// its own resources.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tel_driver://拨打快递员电话
			// The dialog is built and wired to this activity's callbacks once, then reused on
			// later taps.
			if(null==dialogChoice){
				dialogChoice=new DialogChoice(this);
				dialogChoice.setContent("是否拨打今日快递员电话？");
				dialogChoice.setBtnOnclickListener(this);
			}
			dialogChoice.show();
			break;
		}
	}
}
