package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu Map SDK's MapView (the map renderer): a plain view holding its BaiduMap. Nothing is drawn;
 * an info window's view is added as a child, so it can be seen and clicked; a touch on the map itself goes to the
 * BaiduMap's OnMapTouchListener.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is drawn, so there is no drawing to pause. */
	public void onPause() {
	}

	/**
	 * Nothing is drawn, so unlike the SDK nothing resumes.
	 */
	public void onResume() {
	}

	/** Nothing is drawn, so there is nothing to free. */
	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		return true;
	}
}
