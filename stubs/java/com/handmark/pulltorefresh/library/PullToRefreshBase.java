/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase):
 * a layout wrapping one refreshable view, with pull-down and pull-up refresh callbacks, both directions enabled.
 * There is no finger here: pullDown() and pullUp() replace the touch gesture (a pull past the header / footer).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新结束: 收起头部/底部 */
	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	/** 代替手势: 下拉刷新 */
	public final void pullDown() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}

	/** 代替手势: 上拉加载 */
	public final void pullUp() {
		if (mRefreshing) {
			return;
		}
		// Runs whatever the mode, whereas the library's default mode refreshes on pull-down only.
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}
}
