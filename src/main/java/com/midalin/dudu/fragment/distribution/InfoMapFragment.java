/*
 * Shows a map of nearby logistics users centred on the device's current position. onCreateView
 * initialises the map SDK, injects the views and configures a location client; onStart starts
 * location updates and onStop stops them. Only the first location fix centres the map and sends
 * one POST request with the coordinates, user id and token. A successful reply fills map_list, and
 * refreshUI adds a marker per entry. Tapping a marker fills the info panel from the InfoUser
 * carried by that marker, and tapping the panel opens the detail screen and finishes the host
 * activity.
 */
package com.midalin.dudu.fragment.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.distribution.InfoDetailAcitvity;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.BaiduMapUtil;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.model.distribution.InfoListEntity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 发现物流 地图 模式
 */
public class InfoMapFragment extends BaseFragment {
	Activity mContext;

	private View mV;

	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationLisener myLocationListener;

	@ViewInject(R.id.companyDetail)
	private TextView companyDetail;
	@ViewInject(R.id.distance)
	private TextView distance;
	@ViewInject(R.id.userImg)
	private ImageView userImg;
	@ViewInject(R.id.userName)
	private TextView userName;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	ArrayList<InfoUser> map_list;

	@ViewInject(R.id.mark_layout)
	private LinearLayout mark_layout;

	// 界面中map控件
	@ViewInject(R.id.map_info_detail_position)
	MapView mMapViewNearby;

	/** 纬度 **/
	protected double mLatitude;
	/** 经度 **/
	protected double mLongitude;
	private boolean isFirstIn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The SDK is initialised before the layout is inflated so that the MapView inside it can
		// be created.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		mV = inflater.inflate(R.layout.fg_info_detail_position, null);
		mContext = getActivity();

		// Injection fills the @ViewInject fields, including mMapViewNearby, which initLocation
		// reads next, so this must run first.
		ViewUtils.inject(this, mV);
		setHeader(mV, "附近物流", true);
		initLocation();
		return mV;
	}

	/**
	 * 初始化定位参数
	 */
	private void initLocation() {
		mBaiduMap = mMapViewNearby.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		mLocationClient = new LocationClient(getActivity());
		myLocationListener = new MyLocationLisener();

		mLocationClient.registerLocationListener(myLocationListener);

		LocationClientOption option = new LocationClientOption();
		// Requests coordinates in the bd09ll system so that fixes line up with map positions
		// without conversion.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// While the client is started, a fix arrives about every 3000 ms; each one moves the
		// location dot, but only the first one fetches data.
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);

	}

	/**
	 * 获取数据
	 */
	private void getDataFromNet(double lat, double lng) {
		String url = "https://freight-api.example/index.php"
				+ "?c=information&m=messagelist";
		RequestParams params = new RequestParams();

		params.addBodyParameter("type", "1");
		// Coordinates are sent as their decimal string form, e.g. 31.2 becomes "31.2".
		params.addBodyParameter("u_lng", lng + "");
		params.addBodyParameter("u_lat", lat + "");
		String token = SharePreUtil.getOauth(mContext);
		params.addBodyParameter("token", token);
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));

		HttpUtil.getInstance().postRequest(getActivity(), url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						InfoListEntity infoList = gson.fromJson(json_str,
								InfoListEntity.class);
						// Errcode "0" means success; any other code shows the server's err_info as
						// a toast and leaves the map unchanged.
						if (infoList.getErrcode().equals("0")) {
							map_list = infoList.getList();
							refreshUI();
						} else {
							ToastUtils.showMessage(infoList.getErr_info(),
									getActivity());
						}
					}
				});
	}

	@Override
	public void refreshUI() {
		// A null or empty list adds no markers and registers no marker click listener.
		if (map_list != null && map_list.size() > 0) {
			for (int i = 0; i < map_list.size(); i++) {
				InfoUser info = map_list.get(i);
				// The click handler below reads the InfoUser back from the marker's extras under
				// the key "info", so each marker placed here needs that bundle.
				BaiduMapUtil.initPosition(info, 0, mBaiduMap);
			}
			// 标记点击监听
			mBaiduMap
					.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							// The cast assumes every marker on this map carries an InfoUser;
							// returning true at the end consumes the click.
							final InfoUser info = (InfoUser) marker
									.getExtraInfo().getSerializable("info");

							String u_avatar = info.getU_avatar();
							if (TextUtil.isNotNull(u_avatar)) {
								BitmapUtil
										.getNetBitmap(
												mContext,
												userImg,
												"http://freight-img.example/pic/"
														+ u_avatar);
							}

							String u_name = info.getU_name();
							if (TextUtil.isNotNull(u_name)) {
								userName.setText(u_name);
							} else {
								// Fallback label used when u_name fails TextUtil.isNotNull.
								userName.setText("匿名用户");
							}

							companyDetail.setText(info.getU_com_name());
							distance.setText(info.getRemoving());

							mark_layout.setVisibility(View.VISIBLE);
							// The panel's listener is replaced on every marker tap, so the panel
							// always opens the user that was tapped most recently.
							mark_layout
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													mContext,
													InfoDetailAcitvity.class);
											intent.putExtra("infoUser", info);
											startActivity(intent);
											// After the detail screen is launched, the host
											// activity is finished, so the map does not stay on
											// the back stack.
											mContext.finish();
										}
									});
							return true;
						}
					});
		}
	}

	@Override
	protected void rightOnClick(View v) {
		// Switches to the list mode of the same data and finishes the host activity.
		openActivity(InfoListActivity.class);
		mContext.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);
		// The isStarted check avoids a second start when onStart runs again after onStop.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	public void onStop() {
		// 关闭定位
		super.onStop();
		mBaiduMap.setMyLocationEnabled(false);
		// Stops periodic fixes while the fragment is not visible; onStart starts them again.
		mLocationClient.stop();
	}

	/**
	 * 定位SDK监听类
	 */
	private class MyLocationLisener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every fix updates the location overlay, using the fix's radius as the accuracy
			// circle.
			MyLocationData data = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(data);

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			// isFirstIn limits centring and fetching to the first fix of this fragment instance.
			if (isFirstIn) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				LatLng latlng = new LatLng(latitude, longitude);
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(latlng);
				mBaiduMap.animateMapStatus(msu);
				isFirstIn = false;
				getDataFromNet(latitude, longitude);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放地图和定位监听
		mMapViewNearby.onDestroy();
		// The listener registered in initLocation is removed so that the client no longer calls
		// into this fragment.
		mLocationClient.unRegisterLocationListener(myLocationListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MapView must follow the fragment's pause and resume calls.
		mMapViewNearby.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapViewNearby.onResume();
	}
}
