/*
 * Full-screen two-column region picker: the left list shows every province from the shared city
 * utility, and the right list shows the cities of the chosen province. The constructor loads the
 * province list if it is empty and starts on the first province. It then builds views, adapters
 * and window settings in that order, since initAdapter needs the list views and setPopWin needs
 * mView. Tapping a province toggles its highlight, rebuilds the right list in place and refreshes
 * both adapters. City taps and the reset button go to the caller's listeners, which can read the
 * public mProvince and mCitys.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.PopWinUtils;
import com.midalin.dudu.model.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectRegionPopWin extends PopupWindow {
	private View mView;
	private Context mContext;
	private ListView leftListView;
	public ListView rightListView;
	public Region mProvince;
	public ArrayList<Region> mCitys;
	LeftListAdapter leftAdapter;
	SimpleAdapter rightAdapter;
	List<HashMap<String, String>> rightList = new ArrayList<HashMap<String, String>>();
	/**
	 * Left row drawn with the highlight background, or -1 for none; the left click handler toggles
	 * it and LeftListAdapter.getView reads it.
	 */
	private int forwardPosition = -1;
	public View.OnClickListener mBtn_reset_click;
	public AdapterView.OnItemClickListener mRightListView_itemClick;
	public TextView btn_reset;

	private PopupWindow me = this;

	public SelectRegionPopWin(Context context,
			OnItemClickListener mRightListView_itemClick,
			OnClickListener mBtn_reset_click) {
		// The province list must be non-empty after loading, because the first entry is read
		// without a check.
		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		mCitys = GetCityUtil.list_province.get(0).getChlid();
		mProvince = GetCityUtil.list_province.get(0);
		mContext = context;
		this.mBtn_reset_click = mBtn_reset_click;
		this.mRightListView_itemClick = mRightListView_itemClick;
		initView(mContext);
		initAdapter(mContext);
		setPopWin();
	}

	public void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwin_select_region, null);
		leftListView = (ListView) mView.findViewById(R.id.leftListView);
		leftListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping row 2 highlights it; tapping row 2 again sets -1 and clears the
				// highlight, though the right list still shows row 2's cities.
				if (forwardPosition != position) {
					forwardPosition = position;
				} else {
					forwardPosition = -1;
				}
				leftAdapter.notifyDataSetChanged();
				mProvince = GetCityUtil.list_province.get(position);
				mCitys = GetCityUtil.list_province.get(position).getChlid();

				// Cleared and refilled rather than replaced, because the right adapter holds this
				// same list object.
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
		btn_reset = (TextView) mView.findViewById(R.id.destination_popwin_reset);
		btn_reset.setOnClickListener(mBtn_reset_click);
	}

	private void initAdapter(Context context) {
		ArrayList<Region> mLeftList = new ArrayList<Region>();

		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		// The adapter wraps the utility's province list directly, so its rows follow whatever that
		// list holds.
		leftAdapter = new LeftListAdapter(GetCityUtil.list_province, mContext);
		for (int i = 0; i < mCitys.size(); i++) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("car_list_item_right", mCitys.get(i).getRegion_name());
			rightList.add(h);
		}

		rightAdapter = new SimpleAdapter(context, rightList,
				R.layout.popwin_select_region_item_right, new String[] {
						"car_list_item_right" },
				new int[] { R.id.car_list_item });
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
	}

	public void setPopWin() {
		PopWinUtils.setPopupWindowTouchModal(this, false);

		this.setContentView(this.mView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xffffff);
		this.setOutsideTouchable(true);
	}

	/**
	 * Adapter for the province column; each item id is simply its position.
	 */
	class LeftListAdapter extends BaseAdapter {
		private ArrayList<Region> mLeftList;
		private Context mContext;

		public LeftListAdapter(ArrayList<Region> mLeftList, Context context) {
			this.mLeftList = mLeftList;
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

			// Rows are recycled, so both branches must set the background; otherwise a reused row
			// would keep a stale highlight.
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
