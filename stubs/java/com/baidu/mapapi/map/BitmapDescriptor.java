package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker image, kept as its drawable resource id. */
public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
