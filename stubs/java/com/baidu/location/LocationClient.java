package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.baidu.Geography;

/**
 * Stand-in for the Baidu Location SDK's LocationClient (the device's positioning and Baidu's location server).
 * The device's position is read, at each fix, from the JVM system properties
 *   dudu.location.lat  and  dudu.location.lng   (bd09ll degrees, e.g. 39.9042 and 116.4074);
 * while either is unset the device has no fix and nothing is reported.
 * start() delivers a fix to every registered BDLocationListener on the main thread at once, then every scanSpan ms
 * while started (one fix only when scanSpan is below 1000); stop() ends it. With setIsNeedAddress(true) the fix
 * carries the address of the nearest city of the app's region data (assets/region.json).
 */
public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private void report() {
		String lat = System.getProperty("dudu.location.lat");
		String lng = System.getProperty("dudu.location.lng");
		// No fix calls no listener here; the SDK calls back with an error type.
		if (lat == null || lng == null) {
			return;
		}
		// Used as given, whatever coorType the option names, unlike the SDK.
		double latitude = Double.parseDouble(lat);
		double longitude = Double.parseDouble(lng);
		String address = option.isNeedAddress
				? Geography.nearest(Geography.cities(context), latitude, longitude).address() : null;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		BDLocation location = new BDLocation(latitude, longitude,
				option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, time, address);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
