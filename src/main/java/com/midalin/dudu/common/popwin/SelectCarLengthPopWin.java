/*
 * Shows a grid of car lengths taken from Constant.CAR_LENGHT, with a fixed title. A tap on a grid
 * item goes to the caller's listener, which decides what to do and when to close. A touch that
 * reaches the root view closes the window. getPopWin keeps the newest instance in the static me,
 * so the static dimiss() can close it from elsewhere.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.PopWinUtils;
import com.midalin.dudu.config.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCarLengthPopWin extends BasePopWin{
	
	/**
	 * Set only by getPopWin; an instance built with the constructor directly is not recorded here.
	 */
	public static SelectCarLengthPopWin me;

	public TextView tv_kong;
	private AdapterView.OnItemClickListener mItemClick;
	public SelectCarLengthPopWin( Context context, EditText view, AdapterView.OnItemClickListener itemClick) {
		super(context);
		mItemClick = itemClick;
		addView(context);
		PopWinUtils.setPopupWindowTouchModal(this,false);
	}
	
	private void addView(Context context){
		
		final View _view = LayoutInflater.from(context).inflate(R.layout.popwin_select_car_length, null);
		
		GridView _gridView = (GridView) _view.findViewById(R.id.mGridView);
		TextView tv2 = (TextView) _view.findViewById(R.id.tv_car);
		tv2.setText("选择车长");
		
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String,Object>>();  
		for (int i = 0; i < Constant.CAR_LENGHT.length; i++) {  
			HashMap<String, Object> h = new HashMap<String, Object>();  
			// The key must match the from-key passed to the SimpleAdapter below.
			h.put("goods_and_car_item_Btn", Constant.CAR_LENGHT[i]);
			mapList.add(h);  
		}  
		SimpleAdapter adapter = new SimpleAdapter(context,mapList,R.layout.popwin_select_car_length_item,new String[] { "goods_and_car_item_Btn" }, new int[] { R.id.goods_and_car_item_Btn });
		_gridView.setOnItemClickListener(mItemClick);
		_gridView.setAdapter(adapter);

		// Touches that the grid does not consume reach this root listener, which dismisses the
		// window and returns true to consume the event.
		_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SelectCarLengthPopWin.this.dismiss();
				return true;
			}
		});
		this.setContentView(_view);
	}
	
	/**
	 * Each call replaces me without dismissing the previous instance.
	 */
	public static SelectCarLengthPopWin getPopWin(Context context, EditText view, AdapterView.OnItemClickListener itemClick){
		me = new SelectCarLengthPopWin(context, view, itemClick);
		return me;
	}
	
	/**
	 * Does nothing when getPopWin has never been called.
	 */
	public static void dimiss(){
		if(me != null)
			me.dismiss();
	}
}
