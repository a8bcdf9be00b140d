/*
 * Passes the bundle returned by getPrevExtras to a new InfoDetailPositionFragment as its arguments
 * when BaseFragmentActivity asks for the screen's fragment.
 */
package com.midalin.dudu.activity;

import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.distribution.InfoDetailPositionFragment;

public class InfoDetailPositionActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        InfoDetailPositionFragment info=new InfoDetailPositionFragment();
        info.setArguments(getPrevExtras());
        return info;
    }

}
