package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu Search SDK's GeoCodeResult: named by the listener only; no forward geocode is asked. */
public class GeoCodeResult {
}
