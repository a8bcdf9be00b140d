package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's MyLocationConfiguration: only its LocationMode is named. */
public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
