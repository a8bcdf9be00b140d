/*
 * Helpers for the platform fragment manager: adding a fragment to a container and switching which
 * fragment of a list is visible.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.List;

/**
 * 主界面的Fragment切换
 */
public class FragmentUtil {

	public static void addFragment(Activity activity, int containerId, Fragment fragment) {
		activity.getFragmentManager().beginTransaction().add(containerId, fragment).commit();
	}

	/** 显示第index个，隐藏其余的 */
	public static void showFragment(FragmentManager manager, int index, List<Fragment> fragments) {
		FragmentTransaction transaction = manager.beginTransaction();
		// All changes go into one transaction; e.g. index 1 of three shows the second and hides
		// the other two, and an index outside the list hides them all.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				transaction.show(fragments.get(i));
			} else {
				transaction.hide(fragments.get(i));
			}
		}
		transaction.commit();
	}
}
