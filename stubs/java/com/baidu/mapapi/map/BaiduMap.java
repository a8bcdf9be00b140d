package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's BaiduMap (the map renderer's state): keeps the overlays added, the map status
 * (centre and zoom, starting where the real SDK starts: Beijing, zoom 12), the info window, the map type and the
 * "my location" data. A status change reaches the OnMapStatusChangeListener at once (start, change, finish).
 * There is no touch renderer, so two members exist only here: getOverlays() (what addOverlay added) and
 * performMarkerClick(Marker) (a tap on a marker).
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
	private InfoWindow infoWindow;
	private int mapType = MAP_TYPE_NORMAL;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnMapTouchListener mapTouchListener;
	private OnMapStatusChangeListener mapStatusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/**
	 * No animation here: the status changes at once, as with setMapStatus, where the SDK moves the
	 * map gradually.
	 */
	public final void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		MapStatus old = status;
		MapStatus next = update.applyTo(old);
		if (next.sameAs(old)) {
			return;
		}
		status = next;
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeStart(old);
			mapStatusChangeListener.onMapStatusChange(next);
			mapStatusChangeListener.onMapStatusChangeFinish(next);
		}
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	/** Shows the window's view over the map (as a child of the MapView), in place of the one shown before. */
	public final void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		// The window's position and yOffset are ignored here; the SDK draws the view above that
		// point.
		mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public final void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	void touched(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
	}

	/** Stand-in only: the overlays added, in order (what a renderer would draw). */
	public final List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/** Stand-in only: a tap on the marker, as the renderer reports it; returns what the listener returned. */
	public final boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
