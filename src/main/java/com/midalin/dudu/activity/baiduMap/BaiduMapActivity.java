/*
 * Shows a map with the device location and markers for a list of car and goods items, as a base
 * screen that subclasses finish. onCreate builds the views, marker icons and a location client,
 * and onStart starts locating. The first location fix centers the map, stores the position and
 * address, and asks the subclass to load data through getDataFromNet. A subclass fills mList and
 * calls updateUI, which adds one marker per located item and passes the points to addMarkerLine.
 * Tapping a marker opens an info window built from that item, and tapping the window opens the car
 * or goods detail screen.
 */
package com.midalin.dudu.activity.baiduMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findCar.CarDetailActivity;
import com.midalin.dudu.activity.findGoods.GoodsDetailActivity;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.easemob.dudu.DuduBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply getDataFromNet, addMarkerLine and setClick, plus onClick from
 * View.OnClickListener.
 */
public abstract class BaiduMapActivity extends DuduBaseActivity implements
		View.OnClickListener {
	MapView mMapView = null;
	protected BaiduMap mBaiduMap;
	/**
	 * True until the first location fix, so recentering and getDataFromNet happen only once per
	 * activity instance.
	 */
	private boolean isFirstIn = true;
	private MyLocationConfiguration.LocationMode mLocationMode;
	private MyLocationLisener myLocationListener;
	private LocationClient mLocationClient;
	/**
	 * Icon for the marker being added in addOverlayouts. It is not reset between items, so it
	 * keeps its value from one item to the next, and no marker is added while it is still null.
	 */
	private BitmapDescriptor mMarker;
	Context mContext;
	protected TextView selectedAddress;
	protected LinearLayout mark_layout;
	protected LatLng mLatlng;
	/**
	 * Static, so the first fix of any instance is visible to all code reading these fields.
	 */
	public static double mLatitude;
	public static double mLongitude;
	protected Location mLocation;
	protected String myLocation;
	protected Commen_CarAndGoodsEntity mJson_entity;
	/**
	 * Holds car entries and goods entries together; each kind is told apart by whether getDuc_id
	 * or getDg_id is set.
	 */
	protected ArrayList<FindGoodsOrFindCarItem> mList = new ArrayList<FindGoodsOrFindCarItem>();
	private BitmapDescriptor noload;// 空车
	private BitmapDescriptor halfLoad;// 半满
	private BitmapDescriptor pin;// 拼车
	private BitmapDescriptor no_pin;// 不拼车
	public FindGoodsOrFindCarItem info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.baidu_map);
		mContext = this;
		// initView calls setMapSize and setClick, so subclass overrides of those run here, before
		// the rest of the subclass's onCreate.
		initView();
		initMarker();
		// Only configures the client; locating starts in onStart.
		initLocation();
	}

	@SuppressLint("NewApi")
	public void updateUI() {
		// A null or empty list leaves the map as it is.
		if ((mList == null) || (mList.size() == 0)) {
			return;
		}
		addOverlayouts();
	}

	/**
	 * 自定义标注
	 */
	private void initMarker() {
		noload = BitmapDescriptorFactory.fromResource(R.drawable.icon_noload);
		halfLoad = BitmapDescriptorFactory.fromResource(R.drawable.icon_halfload);
		pin = BitmapDescriptorFactory.fromResource(R.drawable.icon_carpool);
		no_pin = BitmapDescriptorFactory.fromResource(R.drawable.icon_specialcar);
	}

	/**
	 * 定位设置
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(this);
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener);
		mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates match what the map draws. The address is requested because
		// onReceiveLocation reads getAddrStr, and a fix is requested every 3000 ms.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 设置地图级别
	 */
	protected void setMapSize() {
		// Default zoom of 15; subclasses may override this method to choose another level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
	};

	/**
	 * 获取控件并进行一系列的设置 与事件监听
	 */
	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		selectedAddress = (TextView) findViewById(R.id.selectedAddress);
		mark_layout = (LinearLayout) findViewById(R.id.mark_layout);
		setMapSize();
		// 为所有覆盖物添加的Marker设置点击监听事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker maker) {
				View mark_layout = LayoutInflater.from(mContext).inflate(
						R.layout.view_infowindow, null);
				// The Bundle under "info" is attached in addOverlayouts. It is stored in the field
				// info, so both detail click listeners open the item of the most recently tapped
				// marker.
				info = (FindGoodsOrFindCarItem) maker.getExtraInfo()
						.getSerializable("info");
				ImageView img_avatar = (ImageView) mark_layout
						.findViewById(R.id.userImg);
				String u_avatar = info.getDu_avatar();
				if (TextUtil.isNotNull(u_avatar)) {
					BitmapUtil.getNetBitmap(BaiduMapActivity.this, img_avatar,
							"http://images.example/pic/" + u_avatar);
				}
				TextView tv_userName = (TextView) mark_layout
						.findViewById(R.id.userName);
				String userName = info.getDu_name();
				if (TextUtil.isNotNull(userName)) {
					tv_userName.setText(userName);
				} else {
					tv_userName.setText("匿名用户");
				}
				// 找车与找货并列存放在同一个集合里面
				// 所以根据对象是否为null来进行判断
				ImageView img_status = (ImageView) mark_layout
						.findViewById(R.id.img_status);
				// Car entry: shows the start time and the car type and length, and opens
				// CarDetailActivity with the item under "carEntity".
				if (info.getDuc_id() != null) {
					TextView sendDate = (TextView) mark_layout
							.findViewById(R.id.sendDate);
					sendDate.setText(info.getStart_time());
					TextView tv_carDetail = (TextView) mark_layout
							.findViewById(R.id.carDetail);
					String carType = info.getDct_name();
					String carLength = info.getDcl_name();
					tv_carDetail.setText("车型概要： " + carType + " " + carLength);
					tv_carDetail.setVisibility(View.VISIBLE);
					mark_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									CarDetailActivity.class);
							intent.putExtra("carEntity", info);
							startActivity(intent);
						}
					});
				}
				// Goods entry: an empty id counts as absent. is_pin "1" shows the accepting image
				// and anything else shows the other one; a tap opens GoodsDetailActivity with the
				// item under "mInfo".
				if ((info.getDg_id() != null) && (info.getDg_id().length() > 0)) {
					TextView sendDate = (TextView) mark_layout
							.findViewById(R.id.sendDate);
					sendDate.setText(info.getStart_time());
					mark_layout.findViewById(R.id.ll_sendDate).setVisibility(
							View.VISIBLE);
					TextView goodsType = (TextView) mark_layout
							.findViewById(R.id.goodsType);
					goodsType.setText(info.getDgt_name());
					String isPin = info.getIs_pin();
					if ("1".equals(isPin)) {
						img_status.setImageResource(R.drawable.img_jieshou);
					} else {
						img_status.setImageResource(R.drawable.img_bujieshou);
					}
					mark_layout.findViewById(R.id.ll_goodType).setVisibility(
							View.VISIBLE);
					mark_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									GoodsDetailActivity.class);
							intent.putExtra("mInfo", info);
							startActivity(intent);
						}
					});
				}
				TextView tv_distance = (TextView) mark_layout
						.findViewById(R.id.distance);
				tv_distance.setText(info.getRemoving());
				LatLng position = maker.getPosition();
				// The y offset of -45 places the window relative to the marker point so it does
				// not sit on the icon.
				InfoWindow infoWindow = new InfoWindow(mark_layout, position,
						-45);
				mBaiduMap.showInfoWindow(infoWindow);
				// Returning true reports the click as handled.
				return true;
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// Any touch on the map closes an open info window.
				mBaiduMap.hideInfoWindow();
			}
		});
		setClick();
	}

	/**
	 * 根据标点的经纬度绘制折现
	 */
	public abstract void addMarkerLine(List<LatLng> latLngs);

	@SuppressLint("NewApi")
	private void addOverlayouts() {
		// Holds the point last parsed in the loop; the marker for the current item is placed here.
		LatLng latLng = null;
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for (int i = 0; i < mList.size(); i++) {
			FindGoodsOrFindCarItem info = mList.get(i);
			// Car entries also take their coordinates from getDg_lat and getDg_lng, the same
			// fields that goods entries use.
			if ((info.getDuc_id() != null) && (info.getDuc_id().length() > 0)) {
				String lats = info.getDg_lat();
				String lngs = info.getDg_lng();
				String lat = "";
				String lng = "";
				if (TextUtil.isNotNull(lats)) {
					// The field may hold several values separated by '|', and only the first is
					// used: "30.5|31.2" gives "30.5". The pipe is escaped because split takes a
					// regular expression.
					String[] lat_arr = lats.split("\\|");
					if (lat_arr != null && lat_arr.length > 0) {
						lat = lat_arr[0];
					}
				}
				if (TextUtil.isNotNull(lngs)) {
					String[] lng_arr = lngs.split("\\|");
					if (lng_arr != null && lng_arr.length > 0) {
						lng = lng_arr[0];
					}
				}
				// Items without both coordinates get no point and no marker. A non-numeric value
				// would make Double.parseDouble throw NumberFormatException.
				if (lat.length() == 0 || lng.length() == 0) {
					continue;// 没有经纬度的不标注
				}
				latLng = new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng));
				latLngs.add(latLng);
				String dcw_type = info.getDcw_type();
				if (!(dcw_type == null || dcw_type.length() == 0)) {
					// dcw_type "1" chooses the empty-car icon and "2" the half-full icon. Any
					// other value leaves mMarker unchanged.
					if (dcw_type.equals("1")) {
						mMarker = noload;
					} else if (dcw_type.equals("2")) {
						mMarker = halfLoad;
					}
				}
			}
			// An item that has both ids runs through both branches and adds its point twice; this
			// branch's icon is the one used.
			if ((info.getDg_id() != null) && (info.getDg_id().length() > 0)) {
				String lats = info.getDg_lat();
				String lngs = info.getDg_lng();
				String lat = "";
				String lng = "";
				if (TextUtil.isNotNull(lats)) {
					String[] lat_arr = lats.split("\\|");
					if (lat_arr != null && lat_arr.length > 0) {
						lat = lat_arr[0];
					}
				}
				if (TextUtil.isNotNull(lngs)) {
					String[] lng_arr = lngs.split("\\|");
					if (lng_arr != null && lng_arr.length > 0) {
						lng = lng_arr[0];
					}
				}
				if (lat.length() == 0 || lng.length() == 0) {
					continue;// 没有经纬度的不标注
				}
				latLng = new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng));
				latLngs.add(latLng);
				String isPin = info.getIs_pin();
				if (!(isPin == null || isPin.length() == 0)) {
					// is_pin "1" chooses the carpool icon and "2" the other icon.
					if (isPin.equals("1")) {
						mMarker = pin;
					} else if (isPin.equals("2")) {
						mMarker = no_pin;
					}
				}
			}
			if (mMarker != null && mBaiduMap != null) {
				OverlayOptions options = new MarkerOptions().position(latLng)
						.icon(mMarker).zIndex(5);
				Marker marker = (Marker) (mBaiduMap.addOverlay(options));
				Bundle bundle = new Bundle();
				// Attaches the item so onMarkerClick can rebuild the info window from it.
				bundle.putSerializable("info", info);
				marker.setExtraInfo(bundle);
			}
		}
		// Called with every parsed point in list order, even when none were found.
		addMarkerLine(latLngs);
	}

	/**
	 * 从网络获取数据获取数据
	 */
	public abstract void getDataFromNet(double latitude, double longitude);

	/**
	 * 回到我的位置
	 */
	private void toMyLocation() {
		// mLatlng is set on the first location fix and is null before it.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLatlng);
		mBaiduMap.animateMapStatus(msu);
	}

	private void myLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
	}

	/**
	 * 定位SDK监听函数
	 */

	private class MyLocationLisener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			if (isFirstIn) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				mLatlng = new LatLng(mLatitude, mLongitude);
				LatLng latlng = new LatLng(latitude, longitude);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(msu);
				isFirstIn = false;
				myLocation = location.getAddrStr();
				getDataFromNet(latitude, longitude);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);
		// The client is stopped in onStop and restarted here when the screen returns to the
		// foreground; the isStarted check avoids a second start.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭定位
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放地图和定位监听
		mMapView.onDestroy();
		// Unregisters the listener so later fixes no longer reach this destroyed activity.
		mLocationClient.unRegisterLocationListener(myLocationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	/**
	 * Called at the end of initView, during onCreate.
	 */
	public abstract void setClick();

}
