/*
 * Wrap-content, focusable popup with a fully transparent background that shows the caller's view
 * and accepts touches outside its bounds.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class TimeSelectPopwin extends PopupWindow {

	public TimeSelectPopwin(Context context, View view) {
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		this.setContentView(view);
	}
}
