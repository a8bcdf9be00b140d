/*
 * Publishes a vehicle route: the user picks start and end cities from a city popup, then a precise
 * address on each side from a Baidu suggestion search that also records a coordinate, optionally
 * records a voice note and types a message, and finally posts everything to the server. The
 * clickId field ties the steps together: each click on a city or address field sets it, and the
 * search popup reads it to choose which city to search in and which point and label to fill.
 * Suggestion rows and their coordinates live in two parallel lists shared by the popup's
 * listeners. A Baidu location client runs between onStart and onStop and keeps only its first fix
 * in static fields.
 */
package com.midalin.dudu.activity.findGoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.midalin.dudu.activity.RecordActivity;
import com.midalin.dudu.common.popwin.BasePopWin;
import com.midalin.dudu.common.popwin.SelectAddressPopWin;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.view.AutoRecorderButton;
import com.midalin.dudu.common.view.MediaManager;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布车源，起止地址通过百度poi搜索选择
 * 
 */
public class KongCarActivity2 extends DuduBaseActivity {
	/**
	 * These fields are filled by ViewUtils.inject in onCreate and stay null before that call.
	 */
	@ViewInject(R.id.tv_startCity)
	private TextView tv_startCity;
	@ViewInject(R.id.tv_startAddress)
	private TextView tv_startAddress;
	@ViewInject(R.id.tv_endCity)
	private TextView tv_endCity;
	@ViewInject(R.id.tv_endAddress)
	private TextView tv_endAddress;
	@ViewInject(R.id.tv_release)
	private TextView tv_release;
	@ViewInject(R.id.tv_redio)
	private TextView tv_redio;

	@ViewInject(R.id.header_title)
	private View header_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.edt_content)
	private EditText edt_content;// 留言内容

	@ViewInject(R.id.ll_recorder)
	private LinearLayout ll_recorder;
	@ViewInject(R.id.tv_recorder_time)
	private TextView tv_recorder_time;
	@ViewInject(R.id.btn_audioBtn)
	AutoRecorderButton btn_audioBtn;
	@ViewInject(R.id.tv_play_recorder)
	TextView tv_play_recorder;

	private MyLocationLisener myLocationListener;
	private LocationClient mLocationClient;
	private String mCity;

	/**
	 * Id of the last city or address field clicked. The search popup reads it, and it keeps its
	 * value until another of those fields is clicked.
	 */
	private int clickId;
	/**
	 * Starts non-empty, so the start address search and the release check pass before any start
	 * city is picked. endCity stays null until a city is chosen, so both of those are blocked on
	 * the end side.
	 */
	private String startCity = "53";
	private String endCity;
	private String endCityCode;
	private int screenWidth = 0;
	private int maxRecorderLength;
	private String recorderFilePath;
	/**
	 * Length in seconds at which the voice bar reaches its full width.
	 */
	private int time = 25;// 录音秒数
	/**
	 * Every recording path in the order made. Only the latest one is uploaded, but all of them are
	 * deleted.
	 */
	private List<String> str_list = new ArrayList<String>();// 保存录音列表
	/**
	 * Written only on the first location fix. Being static, they outlive this activity instance.
	 */
	public static double mLatitude;
	public static double mLongitude;

	SelectAddressPopWin cityPopwin = null;
	private boolean isFirstIn = true;
	private String startCityCode="53";
	private LatLng startPoint = null;
	private LatLng endPoint = null;
	/**
	 * Runs parallel to mList: index i holds the coordinate of suggestion row i. A placeholder row
	 * has no entry here.
	 */
	private List<com.baidu.mapapi.model.LatLng> points = new ArrayList<LatLng>();
	/**
	 * Created on the first release attempt and reused for later attempts.
	 */
	private MyDialogPro mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK is initialised with the application context before the layout is inflated
		// or any Baidu search or location object is created.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kong_car2);
		// Binds the @ViewInject fields and the @OnClick handler. It must follow setContentView
		// because it looks the views up in that layout.
		ViewUtils.inject(this); // 注入view和事件
		initGlobleHeader();

		// Creates mLocationClient. onStart dereferences it, and onStart runs after onCreate, so
		// this order is required.
		initLocation();// 初始化百度地图
	}

	private void initGlobleHeader() {
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title.setText("发布车源");
		tv_global_title.setVisibility(View.VISIBLE);

		WindowManager wn = getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wn.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// Maximum bar width is the screen width minus 300 px. For example, a 1080 px screen gives
		// 780.
		maxRecorderLength = screenWidth - 300;

		btn_audioBtn
				.setAudioFinishRecorderListener(new AutoRecorderButton.AudioFinishRecorderListener() {
					@Override
					public void onFinish(float seconds, final String filePath) {
						tv_play_recorder.setVisibility(View.VISIBLE);
						tv_recorder_time.setVisibility(View.VISIBLE);
						tv_recorder_time.setText((int) seconds + "s");

						// When seconds divided by time truncates to 1 or more, the bar gets full
						// width. Otherwise it scales: with time 25 and 10 s, 10/25 = 0.4, giving
						// 780 × 0.4 = 312 px; 30 s gives 1.2, which truncates to 1, so the bar is
						// a full 780.
						int recorderLength = (int) (seconds / time) >= 1 ? maxRecorderLength
								: (int) (maxRecorderLength * (seconds / time));
						tv_play_recorder.setWidth(recorderLength);
						// Only the latest recording is kept for upload. Earlier ones stay in
						// str_list so they can be deleted.
						recorderFilePath = filePath;
						str_list.add(filePath);

						// The play listener is replaced on every recording, so playback always
						// uses the newest file.
						tv_play_recorder
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MediaManager.playSound(filePath,
												new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer mp) {
													}
												});
									}
								});

					}
				});

		// Confirming the delete hides the bar, deletes every recorded file in the background, and
		// clears the path so release no longer attaches audio.
		tv_play_recorder.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						KongCarActivity2.this);
				builder.setTitle("确定删除语音留言?")
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										tv_play_recorder
												.setVisibility(View.INVISIBLE);
										tv_recorder_time
												.setVisibility(View.INVISIBLE);
										deleteRecorders();
										recorderFilePath = null;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										builder.create().dismiss();
									}
								}).create().show();

				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes an open city popup before normal handling.
		if (cityPopwin != null && cityPopwin.isShowing()) {
			cityPopwin.dismiss();
		}
		return super.onTouchEvent(event);
	}

	@OnClick({ R.id.tv_startCity, R.id.tv_startAddress, R.id.tv_endCity,
			R.id.tv_endAddress, R.id.tv_release, R.id.tv_global_title_left,
			R.id.tv_redio })
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.tv_global_title_left:
			this.finish();
			break;
		case R.id.tv_startCity:
			clickId = id;
			// The callback reads the cityPopwin field, which refers to this popup until a later
			// city click replaces it.
			cityPopwin = new SelectAddressPopWin(this,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							cityPopwin.dismiss();

							// Keeps the city name and region id. The province name is only shown
							// in the label and is never sent.
							startCity = cityPopwin.mCitys.get(position)
									.getRegion_name();
							startCityCode = cityPopwin.mCitys.get(position)
									.getRegion_id();
							tv_startCity.setText(cityPopwin.mProvince
									.getRegion_name() + " " + startCity);
						}
					}, null);
			cityPopwin.showAsDropDown(header_title);
			break;
		case R.id.tv_startAddress:
			clickId = id;

			// With the default non-empty startCity, this check passes even before a start city is
			// picked.
			if (TextUtil.isNotNull(startCity)) {
				BaiduPoiPopWin pw = new BaiduPoiPopWin(this);
				pw.showAtLocation(tv_startAddress, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(this, "请选择出发地城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_endCity:
			clickId = id;
			cityPopwin = new SelectAddressPopWin(this,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							cityPopwin.dismiss();

							endCity = cityPopwin.mCitys.get(position)
									.getRegion_name();
							endCityCode = cityPopwin.mCitys.get(position)
									.getRegion_id();
							tv_endCity.setText(cityPopwin.mProvince
									.getRegion_name() + " " + endCity);
						}
					}, null);
			cityPopwin.showAsDropDown(header_title);
			break;
		case R.id.tv_endAddress:
			clickId = id;
			if (TextUtil.isNotNull(endCity)) {
				BaiduPoiPopWin pw = new BaiduPoiPopWin(this);
				// showAtLocation with Gravity.CENTER centres the popup in the window; the anchor
				// view only supplies the window.
				pw.showAtLocation(tv_endCity, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(this, "请选择目的地城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_release:
			releaseCarResoure();
			break;
		case R.id.tv_redio:
			Intent i = new Intent(this, RecordActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void initLocation() {
		// The client is configured here but not started; onStart starts it.
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		// bd09ll coordinates, address lookup, GPS and a 3000 ms request interval.
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		option.setOpenGps(true);

		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		KeybordUtil.demissKeybord(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location runs only while the activity is visible, because onStop stops it.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start(); // 调用此方法开始定位
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}

	/**
	 * Runs on a background thread and walks str_list as it is at run time. The list is not
	 * cleared, so a later call skips paths whose files are already gone.
	 */
	private void deleteRecorders() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (str_list == null || str_list.size() == 0) {
					return;
				}
				for (int i = 0; i < str_list.size(); i++) {
					File f = new File(str_list.get(i));
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}).start();
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		// Recordings are removed whenever the activity is destroyed, including after a successful
		// publish, which finishes the activity only after the upload has completed.
		deleteRecorders();
		super.onDestroy();
	}

	/**
	 * Checks run in order: start city, end city, start point, end point. Only the first failing
	 * check shows a toast, and then nothing is sent; parameters already built are simply
	 * discarded.
	 */
	public void releaseCarResoure() {
		 if (!TextUtil.isNotNull(startCity)) {
				Toast.makeText(this, "请填写始发地城市", Toast.LENGTH_SHORT).show();
			}
		 else if (!TextUtil.isNotNull(endCity)) {
				Toast.makeText(this, "请填写目的地城市", Toast.LENGTH_SHORT).show();
			}
		else {
			String c_id = getIntent().getStringExtra("c_id");
			RequestParams p = new RequestParams();
			p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
			p.addBodyParameter("token", SharePreUtil.getOauth(this));
			p.addBodyParameter("c_id", c_id);
			String endDetail = tv_endAddress.getText().toString().trim();
			String startDetail = tv_startAddress.getText().toString().trim();
			// City name and detail text are joined with no separator. For example, "A" + "B
			// street" becomes "AB street".
			p.addBodyParameter("dg_depart", startCity + startDetail);
			
			p.addBodyParameter("dg_bourn", endCity + endDetail);


			if(startPoint==null){
				Toast.makeText(this, "始发地信息错误", Toast.LENGTH_SHORT).show();
			}else if (endPoint==null) {
				Toast.makeText(this, "目的地信息错误", Toast.LENGTH_SHORT).show();
			}else {
			// Both coordinates go in one field each, start first, separated by "|". For example,
			// dg_lng becomes "121.5|116.4".
			p.addBodyParameter("dg_lng", startPoint.longitude+"|"+endPoint.longitude);
			p.addBodyParameter("dg_lat", startPoint.latitude+"|"+endPoint.latitude);
			p.addBodyParameter("car_start", startCityCode);
			p.addBodyParameter("end_start", endCityCode);

			// Audio is attached only while a recording exists. Deleting it sets recorderFilePath
			// to null.
			if (TextUtil.isNotNull(recorderFilePath)) {
				p.addBodyParameter("u_recorder", new File(recorderFilePath));
			}
			
			String dg_content = edt_content.getText().toString().trim();
			p.addBodyParameter("dg_content", dg_content);
			if (mp == null) {
				mp = new MyDialogPro(KongCarActivity2.this,
						"发布中...");
			}
			mp.show();
			// The response is parsed by Gson into BaseEntity. An errcode of "0" shows a toast and
			// closes the activity.
			HttpUtil.getInstance().postRequest(this, "https://api.example/index.php?c=findgoods&m=two_key", p,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String json_str = responseInfo.result.toString();
							BaseEntity b = new Gson().fromJson(json_str,
									BaseEntity.class);
							mp.dismiss();
							// Any other errcode only dismisses the progress dialog, and the form
							// stays open with its values.
							if (b.getErrcode().equals("0")) {
								Toast.makeText(KongCarActivity2.this,
										"发布成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On a network failure the dialog is dismissed and no message is
							// shown.
							mp.dismiss();
						}
					});
			}

		}
	}

	/**
	 * Full-window search popup. Each text change requests suggestions limited to the city of the
	 * side chosen by clickId, and results fill mList and points. Picking a row stores its
	 * coordinate and text in the activity's fields, then closes the popup.
	 */
	class BaiduPoiPopWin extends BasePopWin {
		List<String> mList;
		LayoutInflater inflater;
		BasePopWin me;
		PoiAdapter mAdapter;
		private ListView mListView;

		SuggestionSearch mSuggestSearch = null;

		/**
		 * Both lists are cleared together. Entries without a key are skipped in both, so row i and
		 * point i keep matching. A null result leaves one placeholder row and an empty points
		 * list.
		 */
		OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				mList.clear();
				points.clear();

				if (res == null || res.getAllSuggestions() == null) {
					mList.add("抱歉,没有搜寻到结果");
					mAdapter.notifyDataSetChanged();
					return;
				}
				for (SuggestionResult.SuggestionInfo info : res
						.getAllSuggestions()) {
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

			// Semi-transparent black backdrop, with alpha 0xa0.
			ColorDrawable dw = new ColorDrawable(0xa0000000);
			this.setBackgroundDrawable(dw);

			initView(context);

			// 百度地图
			mSuggestSearch = SuggestionSearch.newInstance();
			// The listener is registered before the first keystroke, so the first query's result
			// is delivered.
			mSuggestSearch.setOnGetSuggestionResultListener(suggestionListener);

			this.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The keyboard is hidden on every dismissal, whether by cancel, by picking a
					// row or by any other close.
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
				public void onTextChanged(CharSequence cs, int start, int before,
						int count) {
					// Empty text sends no request; it shows the placeholder and clears the points.
					if (cs.length() <= 0) {
						mList.clear();
						points.clear();
						mList.add("抱歉,没有搜寻到结果");
						mAdapter.notifyDataSetChanged();
						return;
					}
					// city stays empty only if clickId is neither address field. This popup is
					// opened only from those two cases, so one of them always matches.
					String city = "";
					switch (clickId) {
					case R.id.tv_startAddress:
						city = startCity;
						break;

					case R.id.tv_endAddress:
						city = endCity;
						break;
					}
					mSuggestSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(cs.toString()).city(city));
				}

				@Override
				public void beforeTextChanged(CharSequence cs, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable cs) {

				}
			});
			// The keyboard opens as soon as the popup is built, so the user can type at once.
			KeybordUtil.openKeybord(actv_search, context);// 弹出键盘

			mListView = (ListView) view.findViewById(R.id.lv_suggest);

			mAdapter = new PoiAdapter(context);
			mListView.setAdapter(mAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 无对应坐标的条目（如无结果提示）不可选
					if (position >= points.size()) {
						me.dismiss();
						return;
					}
					String item = (String) parent.getItemAtPosition(position);
					switch (clickId) {
					case R.id.tv_startAddress:
						startPoint = points.get(position);
						tv_startAddress.setText(item);
						break;

					case R.id.tv_endAddress:
						endPoint = points.get(position);
						tv_endAddress.setText(item);
						break;
					}
					KeybordUtil.demissKeybord(KongCarActivity2.this);

					// The activity window is set to keep the keyboard hidden and to resize for it
					// after the popup closes.
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
											| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					me.dismiss();
				}
			});

			setContentView(view);
		}

		/**
		 * Reads mList directly, so every change to that list must be followed by
		 * notifyDataSetChanged, as the listeners above do.
		 */
		class PoiAdapter extends BaseAdapter {
			private LayoutInflater inflater;

			public PoiAdapter(Context mContext) {
				inflater = LayoutInflater.from(mContext);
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
				ViewHolder v;
				// Rows are recycled: the TextView is looked up once per inflated row and reused
				// through the ViewHolder tag.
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

			class ViewHolder {
				TextView tv;
			}
		}

	}

	/**
	 * Keeps only the first fix. Later fixes arriving every 3 s are ignored. isFirstIn belongs to
	 * the activity instance, so a recreated activity records a fresh fix.
	 */
	private class MyLocationLisener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (isFirstIn) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();

				isFirstIn = false;
			}
		}

	}

}
