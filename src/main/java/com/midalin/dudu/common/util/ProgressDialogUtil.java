/*
 * Keeps one shared loading dialog in a static field. show reuses it when its base context matches
 * and builds a new one otherwise; destory dismisses it and clears the field.
 */
package com.midalin.dudu.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

public class ProgressDialogUtil extends ProgressDialog {

	public static ProgressDialogUtil p;
	
	public ProgressDialogUtil(Context context) {
		super(context);
	}

	public static ProgressDialogUtil getInstance(Context mContext){
		// Compares the base context, so the cast relies on the dialog's context being a
		// ContextWrapper, as a Dialog's themed context is.
		if(p == null || ((ContextWrapper) p.getContext()).getBaseContext() != mContext){
			p = new ProgressDialogUtil(mContext);
		}
		return p;
	}
	
	public static void show(Context mContext){
		p = getInstance(mContext);
        p.setMessage("加载中...");
        p.setCancelable(true);
        p.setCanceledOnTouchOutside(false);
        if (!p.isShowing()) {
        	p.show();
		}
	}
	
	public static void destory(){
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
		p = null;
	}
}
