package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDLocation: one position fix of the device (see LocationClient). A fix is
 * that of a device at rest: accuracy 10 m, speed 0, 8 satellites when it comes from GPS.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String time;
	private final String addrStr;

	BDLocation(double latitude, double longitude, int locType, String time, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
		this.time = time;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 10f;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return locType == TypeGpsLocation ? 8 : 0;
	}

	/** The address of the nearest city of the region data, or null unless the option asked for addresses. */
	public String getAddrStr() {
		return addrStr;
	}
}
