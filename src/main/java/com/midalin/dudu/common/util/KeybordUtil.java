/*
 * Two keyboard helpers: one hides the soft input through the window token of the activity's decor
 * view, and the other asks for it on an EditText and then forces it on with a toggle.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtil {
	public static void demissKeybord(Activity mContext)
	{
		//强制隐藏Android输入法窗口
		View view = mContext.getWindow().peekDecorView();
		// peekDecorView returns null before the window content exists; in that case hiding is
		// skipped rather than the decor view being created.
		if(view != null){
			InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public static void openKeybord(EditText et,Context context)
	{
		InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
