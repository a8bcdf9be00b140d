/*
 * Popup window created from an activity. Its constructor only obtains the layout inflater and
 * inflates the popup layout, leaving the size, the content and the list fields at their defaults.
 */
package com.midalin.dudu.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.midalin.dudu.R;

/**
 * 当前页面的popwin
 */

public class CarlistPopWinView extends PopupWindow {

	private View mMenuView;
	private ListView leftView;
	private ListView rightView;

	public CarlistPopWinView(Activity context, View qu) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 加载布局，结果未被使用
		inflater.inflate(R.layout.popwin, null);
	}

}
