/*
 * Contract for a page indicator that follows a ViewPager as its page-change listener, can forward
 * those events to another listener and can select a page directly.
 */
package com.midalin.dudu.common.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	public void notifyDataSetChanged();
	
	public void setCurrentItem(int item);

}
