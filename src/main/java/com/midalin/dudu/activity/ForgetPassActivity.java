/*
 * Supplies a new ForgetPassFragment whenever BaseFragmentActivity asks for the screen's fragment.
 */
package com.midalin.dudu.activity;

import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.ForgetPassFragment;

public class ForgetPassActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ForgetPassFragment();
    }

}
