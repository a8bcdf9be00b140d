/*
 * Hosts an InfoDetailFragment, giving the fragment the extras that opened this activity as its
 * arguments.
 */
package com.midalin.dudu.activity.distribution;

import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.distribution.InfoDetailFragment;

public class InfoDetailAcitvity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		InfoDetailFragment info = new InfoDetailFragment();
		info.setArguments(getPrevExtras());
		return info;
	}
}
