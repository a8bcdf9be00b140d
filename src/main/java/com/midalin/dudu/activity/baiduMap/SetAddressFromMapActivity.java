/*
 * Lets the user pick a place by panning the map: after each move ends, the map center is
 * reverse-geocoded and the address is shown in selectedAddress. While the map is moving, a
 * placeholder text replaces the address, and the confirm button refuses to return while that
 * placeholder or the initial text is shown. On confirm, the center coordinates and the address are
 * returned as the activity result. The starting zoom depends on the "from" extra. The data and
 * marker hooks are empty, so no markers are drawn.
 */
package com.midalin.dudu.activity.baiduMap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.midalin.dudu.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SetAddressFromMapActivity extends BaiduMapActivity {

	@ViewInject(R.id.tv_global_title_left)
	protected TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	protected TextView tv_global_title_right;
	@ViewInject(R.id.centerLocation)
	protected Button centerLocationBtn;
	@ViewInject(R.id.tv_global_title)
	protected TextView tv_global_title;
	GeoCoder geocoder;
	private int from;
	private int code;
	/**
	 * Map center after the last completed move; 0.0 until one finishes.
	 */
	private double pass_place_latitude;
	private double pass_place_longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mBaiduMap exists only after super.onCreate has run initView.
		mBaiduMap.setOnMapStatusChangeListener(mBaiduMapStatusChangeListener);
		// Fills the @ViewInject fields; it must come before initView, which uses them.
		ViewUtils.inject(this);
		initGeoCode();
		// This private initView does not override the parent's private one. Both run, the parent's
		// first inside super.onCreate.
		initView();
	}

	private void initView() {
		tv_global_title_right.setText(R.string.confirm);
		tv_global_title.setText(R.string.start_end);
		tv_global_title_right.setVisibility(View.VISIBLE);
		tv_global_title_right.setOnClickListener(this);
		centerLocationBtn.setVisibility(View.VISIBLE);
		selectedAddress.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetAddressFromMapActivity.this.finish();
			}
		});

	}

	@Override
	protected void setMapSize() {
		// Runs from the parent's onCreate, before this class's onCreate body. A missing extra
		// gives 10 and therefore zoom 15; from 0 gives 20 and from 1 gives 9.
		from = getIntent().getIntExtra("from", 10);
		MapStatusUpdate msu;
		if (from == 0) {
			msu = MapStatusUpdateFactory.zoomTo(20.0f);
		} else if (from == 1) {
			msu = MapStatusUpdateFactory.zoomTo(9.0f);
		} else {
			msu = MapStatusUpdateFactory.zoomTo(15.0f);
		}
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_right:// 地址选定
			Intent intent = new Intent();
			intent.putExtra("pass_place_latitude", pass_place_latitude);
			intent.putExtra("pass_place_longitude", pass_place_longitude);
			String str_passPlace = selectedAddress.getText().toString().trim();
			// Either placeholder means no geocoded address has arrived yet for the current center.
			if (str_passPlace.equals("正在获取地理位置...")
					|| str_passPlace.equals("选择地区")) {
				Toast.makeText(this, "还没加载出数据", Toast.LENGTH_SHORT).show();
			} else {
				intent.putExtra("address", str_passPlace);
				setResult(code, intent);
				finish();
			}
			break;
		}
	}

	BaiduMap.OnMapStatusChangeListener mBaiduMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// target is the map center, which is the point being picked.
			LatLng latLng = mapStatus.target;
			pass_place_latitude = latLng.latitude;
			pass_place_longitude = latLng.longitude;
			getAddress(latLng);

		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			// Shown on every movement step, so the confirm button cannot return an address for an
			// earlier center.
			selectedAddress.setText("正在获取地理位置...");
		}
	};
	String address = "";

	public void initGeoCode() {
		geocoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Result of the request made in getAddress; it replaces the placeholder.
				address = result.getAddress();
				selectedAddress.setText(address);
			}
		};
		geocoder.setOnGetGeoCodeResultListener(listener);
	}

	public void getAddress(LatLng loc) {
		// Asynchronous; the answer arrives in onGetReverseGeoCodeResult.
		geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(loc));
	}

	@Override
	public void getDataFromNet(double latitude, double longitude) {
	}

	@Override
	public void addMarkerLine(List<LatLng> latLngs) {
	}

	@Override
	public void setClick() {
	}

}
