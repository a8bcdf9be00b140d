/*
 * Shows a full-screen, two-pane region picker. The left list shows the provinces in
 * GetCityUtil.list_province, and the right list shows the child regions of whichever province was
 * last tapped. The constructor loads the region data if it is empty and starts on the first
 * province. It then builds the views, the adapters and the window settings, in that order. A left
 * tap rebuilds the shared rightList in place. Right-list taps go to the caller's listener, which
 * can read the public mProvince and mCitys to learn the current province and its cities.
 */
package com.midalin.dudu.common.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class SelectAddressPopWin extends PopupWindow{
	
	private View mView;
	private ListView leftListView;
	public  ListView rightListView;
	
	LeftListAdapter leftAdapter;
	SimpleAdapter rightAdapter;

	public TextView	 btn_reset;


	public ArrayList<Region> mCitys;

	
	/**
	 * Backing list for rightAdapter, which keeps this same instance, so it is always cleared and
	 * refilled rather than replaced.
	 */
	List<HashMap<String, String>> rightList = new ArrayList<HashMap<String,String>>();
	
	//当前被点击的item。（若再次点击该item，则取消选中）
	private int forwardPosition = -1;
	
	private Context mContext;
	
	private PopupWindow me = this;
	
	public Region mProvince;
	public View.OnClickListener mBtn_reset_click;
	public AdapterView.OnItemClickListener mRightListView_itemClick;
	
	@SuppressWarnings("deprecation")
	public SelectAddressPopWin(Context context, AdapterView.OnItemClickListener rightListView_itemClick, View.OnClickListener btn_reset_click){
		if(GetCityUtil.list_province.size() == 0)
			GetCityUtil.getRegion(context);
		// Requires at least one province after loading, because get(0) fails on an empty list.
		mCitys = GetCityUtil.list_province.get(0).getChlid();
		mProvince = GetCityUtil.list_province.get(0);
		mContext = context;
		mBtn_reset_click = btn_reset_click;
		mRightListView_itemClick = rightListView_itemClick;
		// The caller's listener is stored before initView, because initView attaches
		// mRightListView_itemClick to the right list; the adapters also need the views that
		// initView inflates.
		initView(mContext);
		initAdapter(mContext);
		setPopWin();
	}

	public void initView(Context context){
		mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_select_address, null);
		leftListView = (ListView) mView.findViewById(R.id.leftListView);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,	int position, long arg3) {
				// Tapping the highlighted row again resets forwardPosition to -1 and clears the
				// highlight. The lines below still select that province, so the right list keeps
				// its cities. Example: tap 3 gives 3, tap 3 again gives -1, and the right list
				// still shows row 3's cities.
				if(forwardPosition!=position)
					forwardPosition = position;
				else
					 forwardPosition = -1;
				leftAdapter.notifyDataSetChanged();
				mProvince = GetCityUtil.list_province.get(position);
				mCitys = GetCityUtil.list_province.get(position).getChlid();
				// Cleared in place so the notifyDataSetChanged below refreshes the same list the
				// SimpleAdapter holds.
				rightList.clear();
				for (int i = 0; i < mCitys.size(); i++) {  
					HashMap<String, String> h = new HashMap<String, String>();  
					// This key must match the from-key given to rightAdapter in initAdapter, or
					// the row text stays blank.
					h.put("car_list_item_right", mCitys.get(i).getRegion_name());
					rightList.add(h);  
				} 
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightListView = (ListView) mView.findViewById(R.id.rightListView);
		rightListView.setOnItemClickListener(mRightListView_itemClick);
	}
	/*设置适配器*/
	private void initAdapter(Context context) {
		ArrayList<String> leftList = new ArrayList<String>();
		if(GetCityUtil.list_province.size() == 0)
			GetCityUtil.getRegion(context);
		// Wraps the shared province list directly, so its positions line up with the
		// list_province.get(position) lookups in the left click handler.
		leftAdapter = new LeftListAdapter(GetCityUtil.list_province,mContext);
		for (int i = 0; i < mCitys.size(); i++) {  
			HashMap<String, String> h = new HashMap<String, String>();  
			h.put("car_list_item_right", mCitys.get(i).getRegion_name());
			rightList.add(h);  
		} 
		// Binds each map's "car_list_item_right" value to R.id.car_list_item in the right-row
		// layout.
		rightAdapter = new SimpleAdapter(context, rightList, R.layout.popwin_select_region_item_right, new String[] { "car_list_item_right" }, new int[] { R.id.car_list_item });
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
	}
	
	/**设置pop属性
	 */
	public void setPopWin(){
		
		PopWinUtils.setPopupWindowTouchModal(me,false);
		
		this.setContentView(mView);
		
		// Both dimensions use MATCH_PARENT, so the window covers its anchor area; the background
		// drawable below supplies a translucent black scrim with alpha 0xB0.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		@SuppressWarnings("deprecation")
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
	}
	
	/**
	 * Adapter for the province column; it reads the outer forwardPosition to decide which row is
	 * highlighted.
	 */
	class LeftListAdapter extends BaseAdapter{

		private ArrayList<Region> mLeftList;
		private Context mContext;
		
		public LeftListAdapter(ArrayList<Region> leftList,Context context) {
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
			// Uses the view-holder pattern: inflates and tags a Holder only when no recycled view
			// is passed in, and otherwise reuses the tagged Holder.
			Holder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popwin_select_region_item_left, null);

				h = new Holder();
			
				h.car_list_item = (TextView) convertView.findViewById(R.id.car_list_item);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			
			// Both branches set a background because recycled rows keep the background from their
			// previous position.
			if(forwardPosition==position)
				h.car_list_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_diqu));
			else
				h.car_list_item.setBackgroundResource(R.drawable.bg_quanguo);
			h.car_list_item.setText(mLeftList.get(position).getRegion_name());
			return convertView;
		}
		
		class Holder {
			
			TextView car_list_item;
		} 
		
	}

}
