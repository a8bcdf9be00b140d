/*
 * Two-column region picker: provinces on the left and the cities of the chosen province on the
 * right, both read from the shared static province list in GetCityUtil. The constructor loads that
 * list if it is empty, preselects the first province, and calls initView before initAdapter,
 * because the adapters are set on list views that initView looks up. Tapping a province swaps the
 * right list's contents. Tapping a city goes to the caller's listener, which can read the public
 * mProvince and mCitys. Touching the root view dismisses the popup.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.model.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HalfRegionPopWin extends PopupWindow {

	public TextView btn_reset;
	public AdapterView.OnItemClickListener mRightListView_itemClick;

	private View mView;

	private Context mContext;
	LeftListAdapter leftAdapter;
	SimpleAdapter rightAdapter;

	private ListView leftListView;
	public ListView rightListView;

	/**
	 * Backing list of the right SimpleAdapter. It is cleared and refilled in place, so the adapter
	 * keeps seeing the same object.
	 */
	List<HashMap<String, String>> rightList = new ArrayList<HashMap<String, String>>();

	/**
	 * Index of the highlighted province row, or -1 for none; LeftListAdapter reads it when binding
	 * rows.
	 */
	private int forwardPosition = -1;
	public View.OnClickListener mBtn_reset_click;
	public Region mProvince;
	public ArrayList<Region> mCitys;

	public HalfRegionPopWin(Context context,
			AdapterView.OnItemClickListener rightListView_itemClick,
			View.OnClickListener quanguoListener) {
		// After loading, the list must hold at least one province, or get(0) throws.
		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		mCitys = GetCityUtil.list_province.get(0).getChlid();
		mProvince = GetCityUtil.list_province.get(0);
		mContext = context;
		mRightListView_itemClick = rightListView_itemClick;
		initView(mContext, quanguoListener);
		initAdapter(mContext);
		setPopWin();
	}

	public void initView(Context context, View.OnClickListener quanguoListener) {

		mView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwin_half_region, null);
		Button btn_quanguo = (Button) mView.findViewById(R.id.btn_quanguo);
		btn_quanguo.setOnClickListener(quanguoListener);

		mView.setOnTouchListener(new View.OnTouchListener() {// 设置触屏点击事件，点击消除窗口

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismiss();
						return true;
					}
				});

		leftListView = (ListView) mView.findViewById(R.id.leftListView);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Toggle example: tapping row 2 while the value is -1 highlights row 2. Tapping
				// row 2 again sets -1 and removes the highlight, yet the cities of province 2 are
				// still loaded on the right.
				if (forwardPosition != position) {
					forwardPosition = position;
				} else {
					forwardPosition = -1;
				}
				leftAdapter.notifyDataSetChanged();
				mProvince = GetCityUtil.list_province.get(position);
				mCitys = GetCityUtil.list_province.get(position).getChlid();
				rightList.clear();
				for (int i = 0; i < mCitys.size(); i++) {
					HashMap<String, String> h = new HashMap<String, String>();
					h.put("car_list_item_right", mCitys.get(i).getRegion_name());
					rightList.add(h);
				}
				rightAdapter.notifyDataSetChanged();

			}
		});

		rightListView = (ListView) mView.findViewById(R.id.rightListView);
		rightListView.setOnItemClickListener(mRightListView_itemClick);

	}

	private void initAdapter(Context context) {
		// Repeats the constructor's empty-list check before building the left adapter on the
		// shared list.
		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		leftAdapter = new LeftListAdapter(GetCityUtil.list_province, mContext);
		// Fills the right list with the first province's cities so that something shows before any
		// tap. Each map has the single key car_list_item_right, which SimpleAdapter maps to the
		// car_list_item view.
		for (int i = 0; i < mCitys.size(); i++) {
			HashMap<String, String> h2 = new HashMap<String, String>();
			h2.put("car_list_item_right", mCitys.get(i).getRegion_name());
			rightList.add(h2);
		}
		rightAdapter = new SimpleAdapter(context, rightList,
				R.layout.popwin_select_region_item_right,
				new String[] { "car_list_item_right" },
				new int[] { R.id.car_list_item });
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
	}

	public void setPopWin() {
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		this.setBackgroundDrawable(dw);
		// Outside touches dismiss the popup, and the translucent black background dims what lies
		// behind it.
		this.setOutsideTouchable(true);
		this.setTouchable(true);

	}

	class LeftListAdapter extends BaseAdapter {

		private ArrayList<Region> mLeftList;
		private Context mContext;

		public LeftListAdapter(ArrayList<Region> leftList, Context context) {
			mLeftList = leftList;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mLeftList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLeftList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwin_select_region_item_left, null);
				h = new Holder();
				h.car_list_item = (TextView) convertView
						.findViewById(R.id.car_list_item);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			// Rows are recycled, so the background must be set on every bind, not only on
			// inflation; otherwise a reused row would keep a stale highlight.
			if (forwardPosition == position) {
				h.car_list_item.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_diqu));
			} else {
				h.car_list_item.setBackgroundResource(R.drawable.bg_quanguo);
			}
			h.car_list_item.setText(mLeftList.get(position).getRegion_name());

			return convertView;
		}

		class Holder {
			TextView car_list_item;
		}
	}
}
