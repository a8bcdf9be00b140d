/*
 * Hosts an InfoMapFragment, passing the extras that opened this activity on as the fragment's
 * arguments.
 */
package com.midalin.dudu.activity.distribution;

import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.distribution.InfoMapFragment;

public class InfoMapActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		InfoMapFragment info = new InfoMapFragment();
		info.setArguments(getPrevExtras());
		return info;
	}
}
