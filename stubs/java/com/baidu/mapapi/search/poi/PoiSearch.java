package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu Search SDK's PoiSearch (Baidu's place search server): the app only creates one. */
public class PoiSearch {
	public static PoiSearch newInstance() {
		return new PoiSearch();
	}
}
