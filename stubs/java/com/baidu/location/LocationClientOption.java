package com.baidu.location;

/** Stand-in for the Baidu Location SDK's LocationClientOption, with the real SDK's defaults. */
public class LocationClientOption {
	String coorType = "gcj02";
	boolean isNeedAddress;
	boolean openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Milliseconds between fixes; below 1000 there is one fix per start, as in the real SDK. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
