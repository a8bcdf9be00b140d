/*
 * Hosts an InfoListFragment through BaseFragmentActivity, with no arguments passed.
 */
package com.midalin.dudu.activity.distribution;

import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.distribution.InfoListFragment;

public class InfoListActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new InfoListFragment();
	}
}
