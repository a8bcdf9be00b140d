/*
 * Progress dialog that a touch outside cannot close. It shows a default loading message, or the
 * caller's message when the text utility accepts it.
 */
package com.midalin.dudu.common.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.midalin.dudu.common.util.TextUtil;

public class MyDialogPro extends ProgressDialog {

	public MyDialogPro(Context context) {
		super(context);
		setMessage("加载中...");
		setCanceledOnTouchOutside(false);
	}

	public MyDialogPro(Context context, String msg) {
		super(context);
		// When this check fails no message is set, unlike the default text in the one-argument
		// constructor.
		if (TextUtil.isNotNull(msg)) {
			setMessage(msg);
		}
		setCanceledOnTouchOutside(false);
	}

}
