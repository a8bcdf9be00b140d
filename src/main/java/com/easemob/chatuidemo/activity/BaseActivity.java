/*
 * Base activity whose back method can be bound to a view's click to close the screen.
 */
package com.easemob.chatuidemo.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
