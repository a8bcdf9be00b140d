/*
 * Calls PopupWindow's setTouchModal through reflection on the given window.
 */
package com.midalin.dudu.common.util;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * PopupWindow是否拦截窗口外的触摸（setTouchModal不是公开接口，反射调用）
 */
public class PopWinUtils {

	public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		try {
			Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
