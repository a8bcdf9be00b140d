/*
 * Popup offering three load choices (empty, half or full) as text views inflated from a layout.
 * All three share the caller's click listener, which must tell them apart by the clicked view, for
 * example by id. The popup does not dismiss itself on these clicks.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.PopWinUtils;

public class HalfAndNullLoadPopWin extends BasePopWin {
	
	private View mView;
	Context mContext;
	private HalfAndNullLoadPopWin me;
	
	public HalfAndNullLoadPopWin(Context context,TextView t1,View.OnClickListener itemClick) {
		super(context);
		PopWinUtils.setPopupWindowTouchModal(this, false);
		mContext = context;
		me = this;
		mView = LayoutInflater.from(context).inflate(R.layout.half_and_null_load, null);
		
		TextView tv_null = (TextView) mView.findViewById(R.id.tv_null);
		TextView tv_half = (TextView) mView.findViewById(R.id.tv_half);
		TextView tv_all = (TextView) mView.findViewById(R.id.tv_all);
		
		tv_null.setOnClickListener(itemClick);
		tv_half.setOnClickListener(itemClick);
		tv_all.setOnClickListener(itemClick);
		
		setContentView(mView);
		
	}
	
	
}
