/*
 * Full-screen popup with a grid of choices built from a label array and an optional parallel image
 * array. Without images it retitles itself for goods types and shows text only. The constructor
 * stores the caller's grid-item and reset listeners, inflates and fills the view, then configures
 * the window. This order matters because setPopWin sets mView as the content, so the view must
 * already exist.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.PopWinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCarOrGoodsPopWin extends PopupWindow {
	private View mView;
	private String[] mDataStyle;
	private int[] mImgSource;
	private GridView mGridView;
	private Context mContext;

	private TextView btn_reset;
	private View.OnClickListener mBtn_reset_clickListener;
	private AdapterView.OnItemClickListener mGridView_itemClickListener;

	private PopupWindow me = this;

	public SelectCarOrGoodsPopWin(Context context, String[] mDataStyle,
			int[] mImgSource, View.OnClickListener mBtn_reset_click,
			OnItemClickListener mGridView_itemClick) {
		this.mDataStyle = mDataStyle;
		this.mImgSource = mImgSource;
		this.mBtn_reset_clickListener = mBtn_reset_click;
		this.mGridView_itemClickListener = mGridView_itemClick;
		this.mContext = context;

		getMView(context);
		setPopWin();
	}

	/**
	 * Builds one map per label, keyed by names that SimpleAdapter maps to the item layout's view
	 * ids and copies into those views.
	 */
	private void getMView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwin_select_car_or_goods, null);
		mGridView = (GridView) mView.findViewById(R.id.mGridView);
		SimpleAdapter adapter = null;
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mDataStyle.length; i++) {
			HashMap<String, Object> h = new HashMap<String, Object>();
			h.put("goods_and_car_item_Btn", mDataStyle[i]);
			if (mImgSource != null) {
				// The image array must be at least as long as the label array, or this indexing
				// throws.
				h.put("goods_and_car_item_iconCar", mImgSource[i]);
			}
			mapList.add(h);
		}
		// With two keys SimpleAdapter binds both a text and an image resource id; with one key
		// only the label is bound.
		if (mImgSource != null) {
			adapter = new SimpleAdapter(context, mapList,
					R.layout.popwin_select_car_type_item, new String[] {
							"goods_and_car_item_Btn",
							"goods_and_car_item_iconCar" }, new int[] {
							R.id.goods_and_car_item_Btn,
							R.id.goods_and_car_item_iconCar });
		} else {
			TextView car_type = (TextView) mView.findViewById(R.id.car_type);
			car_type.setText("请选择货物类型");
			adapter = new SimpleAdapter(context, mapList,
					R.layout.popwin_select_car_type_item,
					new String[] { "goods_and_car_item_Btn" }, new int[] { R.id.goods_and_car_item_Btn });
		}

		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(mGridView_itemClickListener);
		btn_reset = (TextView) mView
				.findViewById(R.id.popwin_goods_and_car_reset);
		btn_reset.setOnClickListener(mBtn_reset_clickListener);
	}

	public void setPopWin() {
		PopWinUtils.setPopupWindowTouchModal(this, false);

		this.setContentView(this.mView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// Focusable, so the grid and the back key receive input while the popup is shown.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xffffff);
		this.setOutsideTouchable(true);
	}
}
