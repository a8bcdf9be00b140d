/*
 * Shows a confirm dialog whose positive button runs the given listener and keeps it so it can be
 * closed later.
 */
package com.midalin.dudu.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：确定时调用监听，dimiss关闭当前的对话框
 */
public class CofirmDialogBuilder {
	/**
	 * Only the most recently shown dialog is kept, so dimiss closes that one.
	 */
	private static AlertDialog dialog;

	public static void showDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
		// Cancel has no listener and just closes the dialog.
		dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", onConfirm)
				.setNegativeButton("取消", null).create();
		dialog.show();
	}

	public static void dimiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
