/*
 * Callback a hosting activity implements so that each BaseFragment can register itself as the
 * current fragment.
 */
package com.midalin.dudu.base;

public interface BackHandedFragment {
	
	/**
	 * 把自己的fragment设置进去
	 * 
	 * */
    public void setSelectedFragment(BaseFragment backHandledFragment);
}
