package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import stubs.baidu.Geography;

/**
 * Stand-in for the Baidu Search SDK's GeoCoder (Baidu's geocoding server): a reverse geocode answers with the
 * address (province and city) of the city of the app's region data nearest to the point, on the main thread.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(Geography.nearest(Geography.cities(),
				option.location.latitude, option.location.longitude).address());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
