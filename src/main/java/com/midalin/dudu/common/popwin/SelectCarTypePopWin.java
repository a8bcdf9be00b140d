/*
 * Shows a grid of car types, each with a label from Constant.CAR_STYLE and an icon from
 * Constant.CAR_TYPE_IMAGES. A tap writes the chosen type into the target EditText, stores it on
 * the optional PersonalEntity and closes the window. The reset text writes "不限" instead. The
 * target field, the entity and the current instance are static, so each new window replaces the
 * previous one's. The listeners close me, so the window must come from getPopWin.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.model.personalCenter.PersonalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCarTypePopWin extends BasePopWin{
	
	private String[] car_text_type;
	public static SelectCarTypePopWin me;

	public static EditText view;
	private int itemPosition;
	public static PersonalEntity mEntity;
	public SelectCarTypePopWin( Context context, String[] carType_txt, EditText view, PersonalEntity entity) {
		super(context);
		car_text_type = carType_txt;
		// Stored statically, so the click handlers below write into the EditText of the most
		// recently built window.
		SelectCarTypePopWin.view = view;
		mEntity = entity;
		addView(context);
	}
	
	private void addView(final Context context){
		
		final View _view = LayoutInflater.from(context).inflate(R.layout.popwin_select_car_type, null);
		
		GridView _gridView = (GridView) _view.findViewById(R.id.mGridView);
		TextView reset = (TextView) _view.findViewById(R.id.popwin_goods_and_car_reset);
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setText("不限");
				me.dismiss();
				
			}
		});
		
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String,Object>>();  
		for (int i = 0; i < Constant.CAR_STYLE.length; i++) {  
			HashMap<String, Object> h = new HashMap<String, Object>();  
			h.put("goods_and_car_item_Btn", Constant.CAR_STYLE[i]);
			// Indexed with the same i, so CAR_TYPE_IMAGES needs at least as many entries as
			// CAR_STYLE.
			h.put("goods_and_car_item_iconCar", Constant.CAR_TYPE_IMAGES[i]);
			mapList.add(h);  
		}  
		SimpleAdapter adapter = new SimpleAdapter(context,mapList,R.layout.popwin_select_car_type_item,new String[] { "goods_and_car_item_Btn","goods_and_car_item_iconCar" }, new int[] { R.id.goods_and_car_item_Btn,R.id.goods_and_car_item_iconCar });
		_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
				// The grid rows follow the order of CAR_STYLE, so the tapped position maps
				// straight to its label.
				String car_type = Constant.CAR_STYLE[position];
				view.setText(car_type);
				
				// The entity is optional; with null, only the EditText is updated.
				if(mEntity != null){
					mEntity.setC_type(car_type);
				}
				me.dismiss();
			}
		});
		_gridView.setAdapter(adapter);

		_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SelectCarTypePopWin.this.dismiss();
				return true;
			}
		});
		this.setContentView(_view);
	}
	
	public static PopupWindow getPopWin(Context context, String[] carType_txt, EditText et, PersonalEntity entity){
		me = null;
		me = new SelectCarTypePopWin(context, carType_txt, et, entity);
		return me;
	}
	
	/**
	 * Returns the entity of the last window built, including any type set by a tap.
	 */
	public static PersonalEntity getEntity(){
		return mEntity ;
	}
}
