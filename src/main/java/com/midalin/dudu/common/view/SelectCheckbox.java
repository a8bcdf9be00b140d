/*
 * CheckBox subclass with the three standard view constructors. isChecked returns the parent's
 * checked state unchanged while exporting it as a property for the view debugger.
 */
package com.midalin.dudu.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.CheckBox;

public class SelectCheckbox extends CheckBox {

	public SelectCheckbox(Context context) {
		super(context);
	}

	public SelectCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	@ViewDebug.ExportedProperty
	public boolean isChecked() {
		boolean checked = super.isChecked();
		return checked;

	}

}
