/*
 * Hosts a LoginFragment that receives this activity's intent extras as its arguments, and keeps
 * each live instance in a shared static list from onCreate until onDestroy.
 */
package com.midalin.dudu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.midalin.dudu.base.BaseFragmentActivity;
import com.midalin.dudu.fragment.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseFragmentActivity {
    /**
     * Shared by all instances; entries are added in onCreate and removed in onDestroy, so the list
     * holds only login screens not yet destroyed.
     */
    public static List<Activity> acs=new ArrayList<Activity>();

    @Override
    protected Fragment createFragment() {
        // getExtras returns null when the intent carries no extras, in which case the fragment
        // gets null arguments.
        Bundle b=getIntent().getExtras();
        LoginFragment loginFragment=new LoginFragment();
        loginFragment.setArguments(b);
        return loginFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acs.add(this);
    }

    @Override
    protected void onDestroy() {
        acs.remove(this);
        super.onDestroy();
    }
}
