/*
 * Custom view that draws one circle per page of a ViewPager. It registers itself as the pager's
 * page-change listener, keeps the selected index in mCurrentPage and redraws on selection. Every
 * page callback is forwarded to an optional outer listener. Size and dot spacing are derived from
 * a 3 dp radius.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器: 每页一个圆点,当前页为实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Three density-independent pixels. At density 2 this is 6 px, which makes the step between
	 * centres 18 px.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	/**
	 * The outer listener receives every page event, because setViewPager takes over the pager's
	 * own listener slot.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFFFFFFF);
		mPaintStroke.setStrokeWidth(1);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	/**
	 * Returns 0 until a pager with an adapter is attached, so drawing and measuring work without
	 * one.
	 */
	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 3;
		// Centres the row across the full width. For example, width 200, count 4 and step 18 give
		// left = (200-54)/2 = 73, so the centres sit at 73, 91, 109 and 127.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requests one step per page, with at least one step even for zero pages. For example, 4
		// pages at step 18 need 72 px plus padding. The extra 1 px in the height leaves room for
		// the 1 px stroke.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(getCount(), 1) * mRadius * 3);
		int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again does nothing, which avoids re-registering and relayout.
		if (mViewPager == view) {
			return;
		}
		mViewPager = view;
		// Replaces any listener already on the pager. Other code should register through
		// setOnPageChangeListener on this view instead.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// The page count may have changed the measured width, so layout runs as well as redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Call this after the adapter's count changes, because onMeasure and onDraw read the count
		// again.
		requestLayout();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		// Also set here so the dot moves even when no pager is attached.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot in step when the user swipes, not only on setCurrentItem.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
