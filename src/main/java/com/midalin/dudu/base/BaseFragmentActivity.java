/*
 * Hosts one fragment in the window content and lets a registered fragment claim the back key
 * first.
 */
package com.midalin.dudu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 只有一个Fragment的界面：createFragment()返回的Fragment放满整个界面，返回键先交给它处理
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements BackHandedFragment {
	private BaseFragment mSelectedFragment;

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Only on first creation; after recreation the fragment manager restores the fragment,
			// and adding again would stack a second copy.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commit();
		}
	}

	/** 上一个界面传来的参数 */
	protected Bundle getPrevExtras() {
		return getIntent().getExtras();
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mSelectedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// Normal back handling runs when no fragment is registered or it returns false.
		if (mSelectedFragment == null || !mSelectedFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
