/*
 * Shows a two-column province and city picker as a focusable popup that fills the screen. The left
 * list holds every province from GetCityUtil.list_province, loading it first if it is empty.
 * Tapping a province highlights it, reveals the right list and points the right adapter at that
 * province's cities. mProvince and mCitys are public, so the right-list and reset listeners passed
 * to the constructor can read the last tapped province and its cities. Until the first left tap,
 * the right adapter holds the first province's cities while mProvince is still null.
 */
package com.midalin.dudu.activity.personCenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.PopWinUtils;
import com.midalin.dudu.model.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectRegionPopWin2 extends PopupWindow {

	private Context mContext;

	private View mView;
	private ListView leftListView;
	public ListView rightListView;
	public ArrayList<Region> mCitys;
	public Region mProvince;

	LeftListAdapter leftAdapter;
	RightListAdapter rightAdapter;
	public android.view.View.OnClickListener mBtn_reset_click;
	public TextView btn_reset;

	/**
	 * 点击右边的list的item的点击事件的实现
	 */
	public AdapterView.OnItemClickListener mRightListView_itemClick;

	List<HashMap<String, String>> rightList = new ArrayList<HashMap<String, String>>();
	/**
	 * This is the highlighted left row, or -1 for none; tapping the same row twice clears it.
	 */
	private int forwardPosition = -1;
	/**
	 * It becomes false on the first left tap, after which the right list stays visible.
	 */
	private boolean isHide_rightListView = true;
	private PopupWindow me = this;

	public SelectRegionPopWin2(Context context, AdapterView.OnItemClickListener rightListView_itemClick,
			android.view.View.OnClickListener btn_reset_click) {
		super();
		// The region data is loaded on first use, and the first province's cities serve as the
		// starting right-list data.
		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		mCitys = GetCityUtil.list_province.get(0).getChlid();
		this.mContext = context;
		this.mBtn_reset_click = btn_reset_click;

		this.mRightListView_itemClick = rightListView_itemClick;
		// initView must run before initAdapter, because initAdapter attaches adapters to the list
		// views that initView finds.
		initView(mContext);
		initAdapter(mContext);
		setPopWin();
	}

	public void initView(Context context) {

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mLayoutInflater.inflate(R.layout.popwin_select_region2, null);

		leftListView = (ListView) mView.findViewById(R.id.leftListView);

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// For example, tapping row 3 sets the value to 3, and tapping row 3 again sets it
				// to -1, yet mProvince and mCitys still switch to province 3.
				if (forwardPosition != position) {
					forwardPosition = position;
				} else {
					forwardPosition = -1;
				}
				if (isHide_rightListView) {
					rightListView.setVisibility(View.VISIBLE);
					isHide_rightListView = false;
				}
				leftAdapter.notifyDataSetChanged();
				mProvince = GetCityUtil.list_province.get(position);
				mCitys = GetCityUtil.list_province.get(position).getChlid();

				rightList.clear();
				// The right adapter is pointed at the new province's city list rather than having
				// rows copied into it.
				rightAdapter.mRightList = mCitys;
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightListView = (ListView) mView.findViewById(R.id.rightListView);
		// Both listeners come from the caller, so this class does not handle picking a city or
		// resetting.
		rightListView.setOnItemClickListener(mRightListView_itemClick);
		btn_reset = (TextView) mView
				.findViewById(R.id.destination_popwin_reset);
		btn_reset.setOnClickListener(mBtn_reset_click);

	}

	private void initAdapter(Context context) {

		ArrayList<HashMap<String, String>> aaList = new ArrayList<HashMap<String, String>>();
		if (GetCityUtil.list_province.size() == 0) {
			GetCityUtil.getRegion(context);
		}
		leftAdapter = new LeftListAdapter(GetCityUtil.list_province, mContext);
		rightAdapter = new RightListAdapter(mCitys, mContext);
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
	}

	public void setPopWin() {
		// The popup fills the screen, takes focus and closes on outside touches.
		PopWinUtils.setPopupWindowTouchModal(this, false);

		setContentView(mView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xFFFFFF);
		this.setOutsideTouchable(true);

	}

	class LeftListAdapter extends BaseAdapter {
		private ArrayList<Region> mLeftList;
		private Context mContext;

		class Holder {
			TextView car_list_item;
		}

		public LeftListAdapter(ArrayList<Region> leftList, Context mContext) {
			this.mLeftList = leftList;
			this.mContext = mContext;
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
			Holder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwin_select_region2_item_left, null);
				h = new Holder();
				h.car_list_item = (TextView) convertView
						.findViewById(R.id.car_list_item);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			// The row at forwardPosition gets bg_diqu and every other row gets bg_quanguo, which
			// also resets the background of recycled views.
			if (forwardPosition == position) {
				h.car_list_item.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_diqu));
			} else {
				h.car_list_item.setBackgroundResource(R.drawable.bg_quanguo);
			}
			h.car_list_item.setText(mLeftList.get(position).getRegion_name());
			return convertView;
		}
	}

	class RightListAdapter extends BaseAdapter {
		private ArrayList<Region> mRightList;
		private Context mContext;

		class Holder {
			TextView car_list_item;
		}

		public RightListAdapter(ArrayList<Region> rightList, Context mContext) {
			this.mRightList = rightList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mRightList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRightList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwin_select_region2_item_right, null);
				h = new Holder();
				h.car_list_item = (TextView) convertView
						.findViewById(R.id.car_list_item);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			// The right list compares against the same forwardPosition as the left list, so the
			// right row at the tapped province's index gets the bg_diqu background.
			if (forwardPosition == position) {
				h.car_list_item.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.bg_diqu));
			} else {
				h.car_list_item.setBackgroundResource(R.drawable.bg_quanguo);
			}
			h.car_list_item.setText(mRightList.get(position).getRegion_name());
			return convertView;
		}
	}
}
