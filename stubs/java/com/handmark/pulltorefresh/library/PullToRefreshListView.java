/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshListView):
 * a ListView wrapper inflated from XML; the adapter and item clicks go to the inner ListView.
 * Pulls are triggered with pullDown() / pullUp() (see PullToRefreshBase), which replace the touch gesture.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs; the library hands them to the inner ListView.
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
