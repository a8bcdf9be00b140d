package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Map SDK's MapStatus: the map's centre (target) and zoom level. */
public final class MapStatus {
	public final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	boolean sameAs(MapStatus other) {
		return target.latitude == other.target.latitude && target.longitude == other.target.longitude
				&& zoom == other.zoom;
	}
}
