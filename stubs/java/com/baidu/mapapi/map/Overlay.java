package com.baidu.mapapi.map;

import android.os.Bundle;

/** Stand-in for the Baidu Map SDK's Overlay: something drawn on the map, with its z-index and extra info. */
public abstract class Overlay {
	final int zIndex;
	private Bundle extraInfo;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
