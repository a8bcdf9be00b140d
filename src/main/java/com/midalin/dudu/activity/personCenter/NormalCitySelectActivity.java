/*
 * Lets the user pick a city from a province list and a city list, shown in a full-screen popup
 * under the title bar. onCreate injects the views and builds the popup, and onWindowFocusChanged
 * shows it. Tapping a province points the popup's mCitys at that province's cities and reveals the
 * city list, whose adapter reads mCitys directly. Tapping a city highlights it, enables the header
 * confirm button and stores its region id in select_city. Both lists draw from
 * GetCityUtil.list_province, and forwardPosition and forwardPosition2 track the highlighted rows.
 */
package com.midalin.dudu.activity.personCenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.PopWinUtils;
import com.midalin.dudu.model.Region;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalCitySelectActivity extends DuduBaseActivity {
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	/**
	 * Region id of the city tapped last; it stays empty until a city row is tapped.
	 */
	private String select_city="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_city_select);
		ViewUtils.inject(this);
		// initHeader uses views filled in by ViewUtils.inject, so it must run after it. The popup
		// is only built here; it is shown later from onWindowFocusChanged.
		initHeader();
		initPopWin();
	}

	private void initHeader() {
		// The confirm button starts unclickable and is enabled by the city list's click listener
		// after the first city tap.
		tv_global_title_right.setText("确认");
		tv_global_title_right.setClickable(false);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.tv_global_title_right })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.tv_global_title_right:
			break;
		}
	}
	@ViewInject(R.id.rl_globle_title)
	RelativeLayout rl_globle_title;
	private MySelectRegionPopWin mPopWin;
	public void initPopWin() {
		mPopWin = new MySelectRegionPopWin(this);
		
	}
	private boolean isClickable;// 用来标记右边的确认按钮是否能点击：false为不可以，true为可以
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// showAsDropDown needs the anchor to be attached to a window, so the popup is shown here
		// rather than in onCreate. The popup is focusable, so closing it gives focus back to the
		// activity and this check shows it again; the picker reappears each time it is dismissed.
		if (!mPopWin.isShowing()) {
			mPopWin.showAsDropDown(rl_globle_title);
		}
	}
	class MySelectRegionPopWin extends PopupWindow {

		private Context mContext = null;
		RightListAdapter rightAdapter;
		LeftListAdapter leftAdapter;
		private ListView leftListView;
		public ListView rightListView;
		private View mView;
		public ArrayList<Region> mCitys ;
		List<HashMap<String, String>> rightList = new ArrayList<>();
		public Region mProvince;
		/**
		 * -1 means no province row is highlighted; otherwise it is the highlighted row's index in
		 * list_province.
		 */
		private int forwardPosition = -1;
		/**
		 * Same as forwardPosition, but for the row index in the current mCitys.
		 */
		private int forwardPosition2 = -1;
		private boolean isHide_rightListView = true;//刚打开的时候，隐藏rightListview

		public MySelectRegionPopWin(Context context) {
			// list_province is loaded on demand when it is empty. get(0) then needs at least one
			// province, so the city adapter starts on the first province's cities while the city
			// list view is still hidden.
			if (GetCityUtil.list_province.size() == 0) {
				GetCityUtil.getRegion(context);
			}
			mCitys = GetCityUtil.list_province.get(0).getChlid();
			this.mContext = context;
			initView(mContext);
			initAdapter(mContext);
			setPopWin();
		}

		public void initView(Context context) {
			// 获得LayoutInflater实例,用来动态加载布局
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.popwin_select_region2, null);

			leftListView = (ListView) mView.findViewById(R.id.leftListView);// 列表1(省份)
			rightListView = (ListView) mView.findViewById(R.id.rightListView);// 列表2(城市)

			// 设置点击操作
			leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A second tap on the highlighted province clears the highlight. For example,
					// tapping row 3 sets forwardPosition to 3, and tapping row 3 again sets it to
					// -1, but mProvince and mCitys below are still set from row 3.
					if (forwardPosition != position) {
						forwardPosition = position;
					} else {
						forwardPosition = -1;
					}
					if (isHide_rightListView) {
						rightListView.setVisibility(View.VISIBLE);
						isHide_rightListView = false;
					}
					leftAdapter.notifyDataSetChanged();// 刷新ListView
					// 设置要显示的内容
					mProvince = GetCityUtil.list_province.get(position);
					// Reassigning mCitys is enough to change the city list, because
					// RightListAdapter reads this field on every call; the notifyDataSetChanged
					// below redraws it.
					mCitys = GetCityUtil.list_province.get(position).getChlid();
					rightList.clear();
					rightAdapter.notifyDataSetChanged();
				}
			});

			rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 设置选中突变
					if (forwardPosition2 != position) {
						// Same toggle as the province list: a second tap on the highlighted city
						// resets forwardPosition2 to -1.
						forwardPosition2 = position;
					} else {
						forwardPosition2 = -1;
					}
					rightAdapter.notifyDataSetChanged();// 刷新ListView

					// isClickable makes the confirm button's background and clickable state be set
					// only once, on the first city tap.
					if (!isClickable) {
						tv_global_title_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_queren_normal));
						tv_global_title_right.setClickable(true);
						isClickable = true;
					}
					// The id comes from mCitys at the tapped index, so it belongs to the province
					// tapped last.
					select_city=mCitys.get(position).getRegion_id();
				}
			});
			rightListView = (ListView) mView.findViewById(R.id.rightListView);
		}

		/**
		 * 绑定适配器
		 * 
		 * @param context
		 */
		private void initAdapter(Context context) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (GetCityUtil.list_province.size() == 0) {
				GetCityUtil.getRegion(context);
			}
			// The left adapter keeps a reference to the shared province list. The right adapter
			// gets mCitys as a constructor argument it never stores.
			leftAdapter = new LeftListAdapter(GetCityUtil.list_province, mContext);
			rightAdapter = new RightListAdapter(mCitys, mContext);
			leftListView.setAdapter(leftAdapter);
			rightListView.setAdapter(rightAdapter);
		}

		public void setPopWin() {
			// Sizes the popup to fill the screen and makes it focusable, so it takes input focus
			// from the activity window while it is shown.
			PopWinUtils.setPopupWindowTouchModal(this, false);
			// 设置SelectPicPopupWindow的View
			this.setContentView(mView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
			this.setOutsideTouchable(true);
		}

		class LeftListAdapter extends BaseAdapter {
			private ArrayList<Region> mLeftList;
			private Context mContext;

			public LeftListAdapter(ArrayList<Region> leftList, Context context) {
				this.mLeftList = leftList;
				this.mContext = context;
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
				// The Holder is kept in the view tag, so findViewById runs only when a row is
				// first inflated. The background is set in both branches because a recycled row
				// may still carry another row's highlight.
				Holder h = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.popwin_select_region2_item_left, null);
					h = new Holder();
					h.car_list_item = (TextView) convertView.findViewById(R.id.car_list_item);
					convertView.setTag(h);
				} else {
					h = (Holder) convertView.getTag();
				}
				// 设置选中突变
				if (forwardPosition == position) {
					h.car_list_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.province2));
				} else {
					h.car_list_item.setBackgroundResource(R.drawable.bg_province);
				}
				h.car_list_item.setText(mLeftList.get(position).getRegion_name());
				return convertView;
			}

			class Holder {
				TextView car_list_item;
			}
		}

		/**
		 * Shows the cities in the popup's current mCitys and highlights the row at
		 * forwardPosition2. getCount reads mCitys each time, so mCitys must not be null while the
		 * list is attached.
		 */
		class RightListAdapter extends BaseAdapter {

			private Context mContext;

			public RightListAdapter(ArrayList<Region> rightList, Context context) {
				this.mContext = context;
			}

			@Override
			public int getCount() {
				return mCitys.size();
			}

			@Override
			public Object getItem(int position) {
				return mCitys.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder h = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.popwin_select_region2_item_right, null);
					h = new Holder();
					h.car_list_item = (TextView) convertView.findViewById(R.id.car_list_item);
					convertView.setTag(h);
				} else {
					h = (Holder) convertView.getTag();
				}
				// 设置选中突变
				if (forwardPosition2 == position) {
					h.car_list_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_city_selected));
				} else {
					h.car_list_item.setBackgroundResource(R.drawable.bg_province);
				}
				h.car_list_item.setText(mCitys.get(position).getRegion_name());
				return convertView;
			}

			class Holder {
				TextView car_list_item;
			}
		}
	}
}
