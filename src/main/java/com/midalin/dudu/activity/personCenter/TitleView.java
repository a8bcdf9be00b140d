/*
 * Fills in a shared title bar found by id in an activity's window. It sets the title text and a
 * left-hand image when they are given. Unless noBackButton is true, it shows the left button and
 * makes it finish the activity. The three shorter init overloads all call the four-argument one
 * with the back button shown.
 */
package com.midalin.dudu.activity.personCenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.dudu.R;

import java.lang.ref.WeakReference;

public class TitleView {
	/**
	 * Set only on the first init call, so later calls on the same instance keep working on that
	 * first activity.
	 */
	private WeakReference<Activity> weakActivity;
	
	public void init(Activity activity,String titleText, Drawable titleImage,boolean noBackButton) {
		if (weakActivity == null) {
			weakActivity = new WeakReference<Activity>(activity);
		}
		View decorView = weakActivity.get().getWindow().getDecorView();
		TextView title = (TextView)decorView.findViewById(R.id.tv_global_title);
		if (!TextUtils.isEmpty(titleText)) {
			title.setText(titleText);
		}
		if (titleImage != null) {
			title.setCompoundDrawablesWithIntrinsicBounds(titleImage, null, null, null);
		}
		
		if (!noBackButton) {
			Button back = (Button)decorView.findViewById(R.id.btn_left);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The activity is held weakly, so the button checks that it is still reachable
					// before finishing it.
					if (weakActivity.get() != null) {
						weakActivity.get().finish();
					}
				}
			});
		}
	}
	
	public void init(Activity activity,String titleText, Drawable titleImage) {
		init(activity, titleText, titleImage, false);
	}
	
	public void init(Activity activity,String titleText) {
		init(activity, titleText, null, false);
	}
	
	public void init(Activity activity,Drawable titleImage) {
		init(activity, null, titleImage, false);
	}
	

}
