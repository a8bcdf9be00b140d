/*
 * Full-screen, focusable popup that shows a caller-supplied view over a translucent dark
 * background. A static field keeps one instance, and getAlertPopWin hands that instance out,
 * creating it on the first call.
 */
package com.midalin.dudu.common.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class AlertPopWin extends PopupWindow {

	private View mView;
	private static PopupWindow me;

	/**
	 * Each construction overwrites the shared static instance, so getAlertPopWin then returns the
	 * newest popup.
	 */
	public AlertPopWin(View view) {
		mView = view;
		me = this;
		this.setContentView(this.mView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		setOutsideTouchable(false);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				me.dismiss();
			}
		});
	}

	/**
	 * 给予或传出自己
	 * 
	 * @param mView
	 * @return
	 */
	public static PopupWindow getAlertPopWin(View mView) {
		// Only the view passed on the first call is used; later calls ignore their argument and
		// return the stored popup.
		if (me == null) {
			me = new AlertPopWin(mView);
		}
		return me;
	}

}
