/*
 * Base for popups that cover the whole screen. It sets full width and height, takes focus so the
 * popup receives key events, applies a shared background drawable and turns off dismissal on
 * outside touches. Subclasses set their own content view after calling this constructor.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midalin.dudu.R;

/**
 * PopWin的基类
 *
 */
public class BasePopWin extends PopupWindow {
	public BasePopWin(Context context){
		super();
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popwin));
		this.setOutsideTouchable(false);
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				BasePopWin.this.dismiss();
			}
		});
	
	}
	

}
