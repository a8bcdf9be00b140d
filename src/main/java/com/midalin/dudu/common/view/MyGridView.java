/*
 * GridView that measures itself tall enough for all rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部内容的GridView(嵌在ListView的条目中使用,不滚动)
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec packs the mode into the top two bits, so the size must fit in 30 bits.
		// MAX_VALUE >> 2 is the largest size that does, and AT_MOST lets the grid take the full
		// height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
