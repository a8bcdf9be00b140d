/*
 * Places a car marker on a map at a user's coordinates and attaches that user to the marker.
 */
package com.midalin.dudu.common.util;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.R;
import com.midalin.dudu.model.distribution.InfoUser;

public class BaiduMapUtil {

	/**
	 * 在地图上标注信息部用户的位置，点击标注时从extraInfo的"info"取出该用户
	 */
	public static void initPosition(InfoUser info, int type, BaiduMap baiduMap) {
		// Coordinates arrive as strings; a non-numeric value throws NumberFormatException and null
		// throws NullPointerException.
		LatLng latLng = new LatLng(Double.parseDouble(info.getU_lat()),
				Double.parseDouble(info.getU_lng()));
		// zIndex 5 draws this marker above overlays with a lower z-index.
		OverlayOptions options = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_specialcar)).zIndex(5);
		Marker marker = (Marker) (baiduMap.addOverlay(options));
		Bundle bundle = new Bundle();
		// Click handlers read the user back under the same "info" key.
		bundle.putSerializable("info", info);
		marker.setExtraInfo(bundle);
	}
}
