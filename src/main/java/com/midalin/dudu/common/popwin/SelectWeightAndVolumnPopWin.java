/*
 * Shows a window for choosing a unit, weight or volume, with a text field and a confirm button.
 * Tapping the left or right label switches the isWeight flag and the unit text between "吨" and
 * "方". Confirm closes the window. The instance is cached in a static field, so getPopWin returns
 * the same window on later calls.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.dudu.R;

public class SelectWeightAndVolumnPopWin extends BasePopWin {
	private View mView;
	/**
	 * True selects weight and false selects volume; it starts as weight, matching the "吨" unit.
	 */
	private boolean isWeight = true;// 是否选择重量
	Context mContext;
	LinearLayout ll_background_weight;

	private static SelectWeightAndVolumnPopWin mPopWin;
	private EditText edt_select_weight_or_volume;
	private TextView tv;

	public SelectWeightAndVolumnPopWin(Context context) {
		super(context);
		mContext = context;

		mView = LayoutInflater.from(context).inflate(
				R.layout.select_weight_or_volume, null);
		ll_background_weight = (LinearLayout) mView
				.findViewById(R.id.ll_background_weight);
		TextView leftWeight = (TextView) mView
				.findViewById(R.id.select_weight_or_volume_leftWeight);
		TextView rightVolume = (TextView) mView
				.findViewById(R.id.select_weight_or_volume_rightVolume);
		tv = (TextView) mView
				.findViewById(R.id.select_weight_or_volume_tv);		
		edt_select_weight_or_volume = (EditText) mView.findViewById(R.id.edt_select_weight_or_volume);
		TextView btn_confirm = (TextView) mView
				.findViewById(R.id.select_weight_or_volume_btn);
		// A single listener serves the three clickable views and tells them apart by view id.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.select_weight_or_volume_leftWeight:
					// Changes the state only when it differs, so repeated taps on the active unit
					// do nothing.
					if (isWeight == false) {
						isWeight = true;
						tv.setText("吨");
					}
					break;
				case R.id.select_weight_or_volume_rightVolume:
					if (isWeight == true) {
						isWeight = false;
						tv.setText("方");
					}
					break;
				// Both branches dismiss the cached mPopWin; this relies on the window having been
				// created through getPopWin.
				case R.id.select_weight_or_volume_btn:
					if(edt_select_weight_or_volume.getText().toString().trim().equals("")){
						
						mPopWin.dismiss();
					}else{
						
						mPopWin.dismiss();
					}
						
					break;
				}
			}
		};
		leftWeight.setOnClickListener(ocl);
		rightVolume.setOnClickListener(ocl);
		btn_confirm.setOnClickListener(ocl);// 确定按钮
		this.setContentView(mView);
	}

	/**
	 * Creates the window only on the first call. Later calls return the cached window and ignore
	 * their context argument.
	 */
	public static PopupWindow getPopWin(Context context) {
		if (mPopWin == null){
			mPopWin = new SelectWeightAndVolumnPopWin(context);
			
		}
		return mPopWin;
	}

}
