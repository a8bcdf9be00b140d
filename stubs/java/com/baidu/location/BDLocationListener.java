package com.baidu.location;

/** Stand-in for the Baidu Location SDK's BDLocationListener: receives the device's position fixes. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
