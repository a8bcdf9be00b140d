/*
 * Lets the user pick a company city and a detailed address, then returns them with a coordinate to
 * the calling activity. Tapping the city field opens a province and city popup whose choice sets
 * the city and province codes and the city label. Tapping the address field opens a suggestion
 * popup that queries the map search service with the typed text inside the chosen city. Picking a
 * suggestion stores its coordinate in startPoint, and the confirm button requires that coordinate
 * before it packs the text, codes and coordinate into the result intent. A location client runs
 * between onStart and onStop and records only its first fix.
 */
package com.midalin.dudu.activity.personCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.BasePopWin;
import com.midalin.dudu.common.popwin.SelectAddressPopWin;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公司地址
 * 
 */
public class SelectCompanyAddressActivity extends DuduBaseActivity {
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.header_title)
	private View header_title;
	@ViewInject(R.id.tv_startCity)
	private TextView tv_startCity;
	@ViewInject(R.id.tv_startAddress)
	private TextView tv_startAddress;

	/**
	 * These initial city and province codes go into the result if the user confirms without
	 * opening the city popup; each popup choice overwrites them.
	 */
	private String startCity = "52";
	private String cityCode = "52";
	private String provinceCode = "2";
	private Activity mContext;

	/**
	 * A new popup is built on every tap of the city field, and onTouchEvent dismisses whichever
	 * instance is current.
	 */
	SelectAddressPopWin cityPopwin = null;
	/**
	 * These fields are static, so the first fix is shared by every instance of this activity and
	 * remains after it finishes.
	 */
	public static double mLatitude;
	public static double mLongitude;
	private LocationClient mLocationClient;
	private MyLocationLisener myLocationListener;
	private String mCity;
	/**
	 * The flag is per instance, so each new activity overwrites the static coordinates once, with
	 * its first location callback.
	 */
	private boolean isFirstIn = true;
	/**
	 * Only picking a suggestion row sets this; while it is null, confirming is refused.
	 */
	private LatLng startPoint = null;
	/**
	 * These coordinates run parallel to the suggestion popup's text list: index i here belongs to
	 * row i there.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();

	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialised before the layout is set and before any suggestion search is
		// created.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_company_address);
		mContext = this;
		ViewUtils.inject(this);
		initGlobleHeader();
		// mLocationClient is created here because onStart, which runs after onCreate, dereferences
		// it.
		initLocation();
	}

	private void initGlobleHeader() {
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title.setText("选择公司地址");
		tv_global_title.setVisibility(View.VISIBLE);
	}

	/**
	 * Touches that reach the activity close an open city popup before normal handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (cityPopwin != null && cityPopwin.isShowing()) {
			cityPopwin.dismiss();
		}
		return super.onTouchEvent(event);
	};

	@OnClick({ R.id.tv_global_title_left, R.id.tv_startCity,
			R.id.tv_startAddress, R.id.btn_confirm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.tv_startCity:
			cityPopwin = new SelectAddressPopWin(SelectCompanyAddressActivity.this,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							cityPopwin.dismiss();
							// The popup's public city list and province are read at the moment of
							// the tap, so the codes match the row the user saw.
							startCity = cityPopwin.mCitys.get(position)
									.getRegion_name();
							cityCode = cityPopwin.mCitys.get(position)
									.getRegion_id();
							provinceCode = cityPopwin.mProvince.getRegion_id();
							// The label shows province and city separated by a space; finishSelect
							// and the suggestion search use this label, not the startCity field.
							tv_startCity.setText(cityPopwin.mProvince
									.getRegion_name() + " " + startCity);
						}

					}, null);
			cityPopwin.showAsDropDown(header_title);
			break;
		case R.id.tv_startAddress:
			// startCity starts with a default value and popup choices replace it, so this check
			// looks at that field rather than the label.
			if (TextUtil.isNotNull(startCity)) {
				BaiduPoiPopWin pop = new BaiduPoiPopWin(
						SelectCompanyAddressActivity.this);
				pop.showAtLocation(tv_startAddress, Gravity.CENTER, 0, 0);

			} else {
				Toast.makeText(SelectCompanyAddressActivity.this, "请选择出发地城市",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_confirm:
			finishSelect();
			break;
		}
	}

	/**
	 * 点击确定 保存搜索信息 并且finish
	 */
	private void finishSelect() {
		// This local startCity shadows the field and holds the label text: province A and city B
		// give "A B", so company_address becomes "A B" followed by the address text.
		String startCity = tv_startCity.getText().toString().trim();
		if (!TextUtil.isNotNull(startCity)) {
			Toast.makeText(mContext, "请填写公司所在城市", Toast.LENGTH_SHORT).show();
			return;
		}
		String startAddress = tv_startAddress.getText().toString().trim();
		if (!TextUtil.isNotNull(startAddress)) {
			Toast.makeText(mContext, "请填写公司详细地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Typed address text alone is not enough, because a coordinate exists only after a
		// suggestion row was picked.
		if (startPoint == null) {
			Toast.makeText(mContext, "位置信息错误，请重新选择详细地址",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("company_address", startCity + startAddress);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("provinceCode", provinceCode);
		// The coordinates are sent as strings built by concatenation, so the caller must parse
		// them.
		intent.putExtra("lat", startPoint.latitude + "");
		intent.putExtra("lng", startPoint.longitude + "");
		setResult(0, intent);
		finish();
	}

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		// The client asks for bd09ll coordinates with address details and GPS, repeating every
		// 3000 ms while started.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
	}

	private class MyLocationLisener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Only the first callback is stored, and later periodic fixes are ignored for the life
			// of this instance.
			if (isFirstIn) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				isFirstIn = false;
			}
		}
	}

	@Override
	protected void onResume() {
		KeybordUtil.demissKeybord(this);
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
		// The client runs only between onStart and onStop, so periodic fixes stop while the
		// activity is hidden.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	};

	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	};

	/**
	 * In this popup, typing sends suggestion requests, replies fill mList and the outer points
	 * list in step, and picking a row fills the address field and startPoint.
	 */
	class BaiduPoiPopWin extends BasePopWin {
		private ListView mListView;
		PoiAdapter mAdapter;
		SuggestionSearch mSuggestSearch = null;
		/**
		 * This keeps a reference to the popup for the anonymous listeners, where "this" would mean
		 * the listener.
		 */
		BasePopWin me;
		// 显示的地址结果（区域 + 关键字）
		List<String> mList;
		LayoutInflater inflater;

		/**
		 * The listener clears both lists first so text and coordinates are rebuilt together.
		 * Entries with a null key are skipped in both, which keeps row i matched with point i.
		 */
		OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {

				mList.clear();
				points.clear();
				// A missing or empty result shows a single placeholder row with no coordinate, and
				// the click handler recognises it by its text.
				if (res == null || res.getAllSuggestions() == null) {
					mList.add("抱歉,没有搜寻到结果");
					mAdapter.notifyDataSetChanged();
					return;
				}
				for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
					if (info.key != null) {
						mList.add(info.district + info.key);
						points.add(info.pt);

					}
				}
				mAdapter.notifyDataSetChanged();

			}
		};

		public BaiduPoiPopWin(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
			mList = new ArrayList<String>();
			me = this;
			ColorDrawable dw = new ColorDrawable(0xa0000000);
			setBackgroundDrawable(dw);
			initView(context);
			mSuggestSearch = SuggestionSearch.newInstance();
			mSuggestSearch.setOnGetSuggestionResultListener(suggestionListener);
			// Closing the popup by any route hides the keyboard.
			setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					KeybordUtil.demissKeybord((Activity) context);

				}
			});
		}

		private void initView(final Context context) {
			View view = inflater.inflate(R.layout.search_baidu_poi, null);
			final EditText actv_search = (EditText) view
					.findViewById(R.id.actv_search);

			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					me.dismiss();
				}
			});

			actv_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int start,
						int before, int count) {

					// Emptying the box shows the placeholder without sending a request; points
					// keeps its old entries, and the placeholder row is never looked up in it.
					if (cs.length() <= 0) {
						mList.clear();
						mList.add("抱歉,没有搜寻到结果");
						mAdapter.notifyDataSetChanged();
						return;
					}

					// Requests are asynchronous: each text change sends one, and the listener
					// above replaces the rows when its reply arrives. The city filter is the label
					// text, for example "A B" after a popup choice.
					mSuggestSearch.requestSuggestion((new SuggestionSearchOption())
							.keyword(cs.toString()).city(tv_startCity
							.getText().toString().trim()));

				}

				@Override
				public void beforeTextChanged(CharSequence cs, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable cs) {

				}
			});

			// The keyboard opens on the search box as soon as the popup is built.
			KeybordUtil.openKeybord(actv_search, context);

			mListView = (ListView) view.findViewById(R.id.lv_suggest);
			mAdapter = new PoiAdapter(context);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 选中的结果作为详细地址，并记录其坐标
					String item = (String) parent.getItemAtPosition(position);
					// The placeholder row is skipped because it has no entry in points.
					if (!item.equals("抱歉,没有搜寻到结果")) {
						// This relies on points and mList being filled in step, so the same
						// position gives the matching coordinate.
						startPoint = points.get(position);
						tv_startAddress.setText(item);
						KeybordUtil.demissKeybord(mContext);
						// After an address is picked, the window keeps the keyboard hidden and
						// resizes for input.
						getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

						me.dismiss();

					}

				}
			});

			setContentView(view);
		}

		/**
		 * The adapter reads the enclosing mList directly, so every change to that list is followed
		 * by notifyDataSetChanged.
		 */
		class PoiAdapter extends BaseAdapter {
			private LayoutInflater inflater;

			class ViewHolder {
				TextView tv;
			}

			public PoiAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {

				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder v = null;
				// A row is inflated only when no recycled view is offered; recycled views carry
				// their holder as the tag.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.poi_result, null);
					v = new ViewHolder();
					v.tv = (TextView) convertView.findViewById(R.id.actv_poi);
					convertView.setTag(v);
				} else {
					v = (ViewHolder) convertView.getTag();
				}
				v.tv.setText(mList.get(position));
				return convertView;

			}

		}

	}
}
