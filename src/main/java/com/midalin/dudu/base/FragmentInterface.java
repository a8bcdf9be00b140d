/*
 * Single refresh hook, which BaseFragment implements with an empty default body.
 */
package com.midalin.dudu.base;

interface FragmentInterface {
	void refreshUI();
}
