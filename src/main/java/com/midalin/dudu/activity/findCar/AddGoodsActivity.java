/*
 * Collects a freight listing and posts it to a server as a multipart form. The listing covers
 * origin and destination cities, a detailed address and coordinate for each end, a loading date,
 * goods type, weight or volume, optional car type and length, an optional comment and an optional
 * voice note. Popups and pickers write their choices into on-screen fields and into the shared
 * `addEntity`. The next-step button runs `getInfoFromUser` and then `sendToNet`, which re-checks
 * the places through `getInformationFromUser` before posting. `clickId`, `points`, `startCity` and
 * `endCity` are shared with the inner suggestion popup, so it knows which detail field to fill and
 * where to search.
 */
package com.midalin.dudu.activity.findCar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.BasePopWin;
import com.midalin.dudu.common.popwin.SelectAddressPopWin;
import com.midalin.dudu.common.popwin.SelectCarLengthPopWin;
import com.midalin.dudu.common.popwin.SelectCarTypePopWin;
import com.midalin.dudu.common.popwin.SelectGoodsTypePopWin;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.AutoRecorderButton;
import com.midalin.dudu.common.view.MediaManager;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.midalin.dudu.common.view.TimeSelectPopwin;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.findCar.AddGoodsEntity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddGoodsActivity extends DuduBaseActivity implements OnClickListener{

	SimpleAdapter adapter;
	LinearLayout ll_background_weight;
	private EditText edt_select_weight_or_volume;
	private TextView sendTime;
	PopupWindow mPopWin;
	/**
	 * Accumulates form values from the pickers and both validation methods; `sendToNet` reads
	 * every request field from it.
	 */
	AddGoodsEntity addEntity = new AddGoodsEntity();
	@ViewInject(R.id.header_title)
	private View header_title;
	/**
	 * Most recently opened city picker. Its item listeners read `srp1.mCitys` and
	 * `srp1.mProvince`, so they rely on this field still pointing to the popup that fired.
	 */
	SelectAddressPopWin srp1;
	/**
	 * Stays -1 until a detail-address field is tapped. The suggestion popup reads it on every
	 * keystroke and item tap to choose the city and the target field.
	 */
	int clickId = -1;
	private ImageView addPassPlace;
	private TextView startPlace;
	private TextView destination;
	private LinearLayout addView;
	private double startPlace_lat;
	private double startPlace_lng;
	private double endPlace_lat;
	private double endPlace_lng;
	
	/**
	 * The three date strings are zero-padded `yyyy-MM-dd` values computed once in `initView`. They
	 * are compared against `sendTime` text to add or strip the bracketed day labels, so their
	 * format must match what `changeOneToTwo` produces.
	 */
	String today; // 今天
	String afterTomorrow; // 后天
	String tomorrow; // 明天

	@ViewInject(R.id.et_addComment)
	private EditText et_addComment;
	@ViewInject(R.id.nextStep)
	private Button btn_nextStep;
	@ViewInject(R.id.rl_sendTime)
	private RelativeLayout rl_sendTime;
	@ViewInject(R.id.ll_reject)
	private LinearLayout ll_reject;
	@ViewInject(R.id.ll_accept)
	private LinearLayout ll_accept;
	@ViewInject(R.id.img_accept)
	private ImageView img_accept;
	@ViewInject(R.id.img_reject)
	private ImageView img_reject;
	@ViewInject(R.id.ll_recorder)
	private LinearLayout ll_recorder;
	@ViewInject(R.id.ll_addPassPlace)
	private LinearLayout ll_addPassPlace;
	@ViewInject(R.id.et_goodsStyle)
	private EditText et_goodsStyle;
	@ViewInject(R.id.et_size)
	private EditText et_size;
	@ViewInject(R.id.et_needCarStyle)
	private EditText et_needCarStyle;
	@ViewInject(R.id.et_needCarLen)
	private EditText et_needCarLen;
	@ViewInject(R.id.add_goods2_tv_addCarPicture)
	private TextView tv_addCarPicture;
	@ViewInject(R.id.img_car1)
	private ImageView img_car1;
	@ViewInject(R.id.img_car2)
	private ImageView img_car2;
	@ViewInject(R.id.img_car3)
	private ImageView img_car3;
	@ViewInject(R.id.img_car4)
	private ImageView img_car4;
	@ViewInject(R.id.img_car5)
	private ImageView img_car5;
	@ViewInject(R.id.et_receiveName)
	private EditText et_receiveName;
	@ViewInject(R.id.et_receivePhone)
	private EditText et_receivePhone;
	@ViewInject(R.id.tv_global_title)
	protected TextView tv_global_title ;
	@ViewInject(R.id.tv_global_title_left)
	protected TextView tv_global_title_left ;
	
	@ViewInject(R.id.btn_audioBtn)
	AutoRecorderButton btn_audioBtn;
	@ViewInject(R.id.tv_recorder_time)
	private TextView tv_recorder_time;
	@ViewInject(R.id.tv_play_recorder)
	TextView tv_play_recorder;
	
	@ViewInject(R.id.tv_detail_start)
	private TextView tv_detail_start;
	@ViewInject(R.id.tv_detail_end)
	private TextView tv_detail_end;
	
	private TimeSelectPopwin timePopwin;
	private int screenWidth = 0;
	// 设置最长时间
	private int time = 25;
	// 考虑文字长度，实际最长小于屏幕宽度。
	private int maxRecorderLength;
	// 语音留言文件
	private List<String> str_list = new ArrayList<String>();
	
	/**
	 * `startCity` starts with a default, so the origin detail search works before any city is
	 * picked. `endCity` stays null until a destination city is chosen, and until then the
	 * destination detail field only shows a toast.
	 */
	String startCity = "北京";
	String endCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized before any suggestion popup calls
		// `SuggestionSearch.newInstance`. `setContentView` and `ViewUtils.inject` must run before
		// `initBaiduMapPoiAbout` and `initView`, because both dereference injected views.
		SDKInitializer.initialize(getApplicationContext());
		PoiSearch mPoiSearch = PoiSearch.newInstance();
		setContentView(R.layout.add_goods);
		ViewUtils.inject(this);
		initBaiduMapPoiAbout();
		initView();
	}
	
	
	/**
	 * Both points stay null until the user taps a suggestion. `getInformationFromUser` refuses to
	 * submit while either one is null.
	 */
	private LatLng startPoint = null;
	private LatLng endPoint = null;
	// 建议搜索结果对应的坐标，与列表项一一对应
	private List<LatLng> points = new ArrayList<LatLng>();
	private void initBaiduMapPoiAbout() {
		// Each tap opens a fresh suggestion popup, but only once an origin city name is available.
		tv_detail_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtil.isNotNull(startCity)){
					Toast.makeText(AddGoodsActivity.this, "请选择始发地城市", Toast.LENGTH_SHORT).show();
				}else{
					BaiduPoiPopWin dialog = new BaiduPoiPopWin(AddGoodsActivity.this);
					dialog.showAtLocation(tv_global_title, Gravity.CENTER, 0, 0);
					// 设置属性
					clickId = R.id.tv_detail_start;
				}
			}
		});

		tv_detail_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtil.isNotNull(endCity)){
					Toast.makeText(AddGoodsActivity.this, "请选择目的地城市", Toast.LENGTH_SHORT).show();
				}else{
					BaiduPoiPopWin dialog = new BaiduPoiPopWin(AddGoodsActivity.this);
					dialog.showAtLocation(tv_global_title, Gravity.CENTER, 0, 0);
					// 设置属性
					clickId = R.id.tv_detail_end;
				}
			}
		});
	}
	
	/**
	 * Sets the title, wires click handlers, fills in the default loading date, sizes the voice
	 * bubble from the screen width and installs the record, play and delete handlers for the voice
	 * note.
	 */
	private void initView() {
		tv_global_title.setText("发布货源");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		
		startPlace = (TextView) findViewById(R.id.startPlace);
		destination = (TextView) findViewById(R.id.destination);
		sendTime = (TextView) findViewById(R.id.sendTime);
		addPassPlace = (ImageView) findViewById(R.id.addPassPlace);
		addView = (LinearLayout) findViewById(R.id.addView);

		tv_global_title_left.setOnClickListener(this);
		startPlace.setOnClickListener(this);
		destination.setOnClickListener(this);
		addPassPlace.setOnClickListener(this);
		btn_nextStep.setOnClickListener(this);
		rl_sendTime.setOnClickListener(this);
		ll_addPassPlace.setOnClickListener(this);

		// 通过当前时间，计算出今天、明天。
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		Calendar next = Calendar.getInstance();
		// `afterTomorrow` is today plus two days, and stepping back one day gives `tomorrow`.
		// `Calendar.add` rolls the month and year, so month-end and year-end are handled. `MONTH`
		// is zero-based, hence the `+1`.
		next.add(Calendar.DAY_OF_MONTH, 2);
		afterTomorrow = changeOneToTwo(next.get(Calendar.YEAR)) + "-" + changeOneToTwo(next.get(Calendar.MONTH)+1) + "-" + changeOneToTwo(next.get(Calendar.DAY_OF_MONTH));
		next.add(Calendar.DAY_OF_MONTH, -1);
		tomorrow = changeOneToTwo(next.get(Calendar.YEAR)) + "-" + changeOneToTwo(next.get(Calendar.MONTH)+1) + "-" + changeOneToTwo(next.get(Calendar.DAY_OF_MONTH));
		today = changeOneToTwo(year) + "-" + changeOneToTwo(month+1) + "-" + changeOneToTwo(day);
		// The labelled form is what `getDate` and `getInformationFromUser` later strip back to a
		// plain date.
		sendTime.setText("(明天)"+tomorrow); // 默认情况下，时间为明天。
		
		WindowManager wn = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wn.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// For example, a 1080-pixel-wide screen gives a maximum bubble width of 780.
		maxRecorderLength = screenWidth - 300;
		btn_audioBtn
				.setAudioFinishRecorderListener(new AutoRecorderButton.AudioFinishRecorderListener() {
					@Override
					public void onFinish(float seconds, final String filePath) {
						tv_play_recorder.setVisibility(View.VISIBLE);
						tv_recorder_time.setVisibility(View.VISIBLE);
						tv_recorder_time.setText((int) seconds + "s");
						int recorderLength = 0;
						// 长度比设置时间长,录音时间为默认的最长时间
						if ((int) (seconds / time) >= 1) {
							recorderLength = maxRecorderLength;
						} else {
							recorderLength = (int) (maxRecorderLength * (seconds / time));
						}
						tv_play_recorder.setWidth(recorderLength);
						// Only the latest path is kept in `addEntity` for upload, while `str_list`
						// keeps every path so they can all be deleted.
						str_list.add(filePath);
						addEntity.setRecorderFilePath(filePath);
						// The play listener is replaced on each recording and captures that
						// recording's `filePath`, so a tap always plays the newest clip.
						tv_play_recorder
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MediaManager
												.playSound(
														filePath,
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
		
		// A long press asks for confirmation. Confirming hides the bubble and clears the entity
		// path, so `sendToNet` skips the `u_recorder` upload, and then deletes every recorded
		// file.
		tv_play_recorder.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				final AlertDialog.Builder b = new AlertDialog.Builder(AddGoodsActivity.this);
				b.setTitle("确定删除语音留言?").setNeutralButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								tv_play_recorder
										.setVisibility(View.INVISIBLE);
								tv_recorder_time
										.setVisibility(View.INVISIBLE);
								addEntity.setRecorderFilePath(null);
								deleteRecorders();
							}

						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								b.create().dismiss();
							}

						}).create().show();
				return true;
			}
		});
		
	}
	
	/**
	 * Deletes, on a background thread, each path in `str_list` whose file still exists. Entries
	 * are not removed, so later calls, such as the one in `onDestroy`, just skip files that are
	 * already gone.
	 */
	private void deleteRecorders(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (str_list == null || str_list.size() == 0) {
					return;
				} else {
					for (int j = 0; j < str_list.size(); j++) {
						File sub = new File(str_list.get(j));
						if (sub.exists()) {
							sub.delete();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Pads single-digit values with a leading zero: 7 becomes "07" and 12 stays "12". Years pass
	 * through unchanged.
	 */
	private String changeOneToTwo(int value) {
		String result = value > 9 ? String.valueOf(value) : "0"+ String.valueOf(value);
		return result;
	}

	/**
	 * Any touch reaching the activity closes an open city picker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (srp1 != null && srp1.isShowing()) {
			srp1.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds the date-picker popup preset from the current `sendTime` text. An empty text falls
	 * back to the current date.
	 */
	private void getDate() {
		KeybordUtil.demissKeybord(this);
		View view = View.inflate(getApplicationContext(),R.layout.date_time_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);

		int year = 0;
		int month = 0;
		int day = 0;

		String timeFromText = sendTime.getText().toString().trim();
		if (!TextUtil.isNotNull(timeFromText)) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {

			// Strips a day label so the text becomes a plain `yyyy-MM-dd` value for the split
			// below. This relies on the text having been written by `initView` or by the confirm
			// handler.
			if (timeFromText.equals("(今天)" + today)) {
				timeFromText = today;
			} else if (timeFromText.equals("(明天)" + tomorrow)) {
				timeFromText = tomorrow;
			} else if (timeFromText.equals("(后天)" + afterTomorrow)) {
				timeFromText = afterTomorrow;
			}

			String[] date_arr = timeFromText.split("-");
			year = Integer.parseInt(date_arr[0]);
			// `DatePicker` months are zero-based, so the parsed month is reduced by one.
			month = Integer.parseInt(date_arr[1]) - 1;
			day = Integer.parseInt(date_arr[2]);
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			String f = sdf.format(date);
			// Formatting and re-parsing with a date-only pattern drops the time of day, so the
			// minimum date is midnight today and today itself stays selectable. Any exception from
			// parsing or from `init` is only printed.
			datePicker.setMinDate(sdf.parse(f).getTime());
			datePicker.init(year, month, day, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the date in the same padded format so the equality checks against
				// `today`, `tomorrow` and `afterTomorrow` can restore the day label.
				String data_str = changeOneToTwo(datePicker.getYear()) + "-" + changeOneToTwo(datePicker.getMonth() + 1)+ "-" + changeOneToTwo(datePicker.getDayOfMonth());
				if (data_str.equals(today)) {
					sendTime.setText("(今天)" + data_str);
				} else if (data_str.equals(tomorrow)) {
					sendTime.setText("(明天)" + data_str);
				} else if (data_str.equals(afterTomorrow)) {
					sendTime.setText("(后天)" + data_str);
				} else {
					sendTime.setText(data_str);
				}
				timePopwin.dismiss();
			}
		});

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePopwin.dismiss();
			}
		});
		// The popup is created only on the first call and reused afterwards.
		if (timePopwin == null) {
			timePopwin = new TimeSelectPopwin(this, view);
		}
		timePopwin.showAtLocation(addPassPlace, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.rl_sendTime:
			// 选择时间
			getDate();
			break;
		case R.id.startPlace:
			srp1 = new SelectAddressPopWin(AddGoodsActivity.this, new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							srp1.dismiss();
							startCity = srp1.mCitys.get(position).getRegion_name();
							addEntity.setDg_start_city(srp1.mCitys.get(position).getRegion_id());
							startPlace.setText(srp1.mProvince.getRegion_name()+ " " + startCity);
						}

					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			srp1.showAsDropDown(header_title);
			break;
		case R.id.destination:
			srp1 = new SelectAddressPopWin(AddGoodsActivity.this, new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							srp1.dismiss();
							endCity = srp1.mCitys.get(position).getRegion_name();
							addEntity.setDg_end_city(srp1.mCitys.get(position).getRegion_id());
							destination.setText(srp1.mProvince.getRegion_name() + " " + endCity);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			srp1.showAsDropDown(header_title);
			break;
		case R.id.nextStep: // 下一步
			// Goods fields are validated first in `getInfoFromUser`; `sendToNet` then validates
			// the places and the date.
			KeybordUtil.demissKeybord(this);
			if(getInfoFromUser()){
				sendToNet();
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.et_goodsStyle, R.id.et_size, R.id.ll_accept,R.id.ll_reject, R.id.ll_recorder, R.id.et_needCarStyle, R.id.et_needCarLen, R.id.tv_global_title_left,R.id.img_car1, R.id.img_car2, R.id.img_car3, R.id.img_car4,R.id.img_car5 })
	@SuppressLint("NewApi")
	public void onClick2(View view) {
		click_tv_id = view.getId() ;
		switch (click_tv_id) {
		case R.id.et_goodsStyle:
			SelectGoodsTypePopWin.getPopWin(this,et_goodsStyle, new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
							// The position indexes `Constant.GOODS_STYLE`. `getInfoFromUser` later
							// maps the text back to a 1-based id.
							et_goodsStyle.setText(Constant.GOODS_STYLE[position]);
							SelectGoodsTypePopWin.dimiss();
						}
					}).showAtLocation(view, Gravity.CENTER, 0, 0);

			break;
		case R.id.et_size:
			// `initView(int, String)` must run first, because `setPopWin` puts the `mView` it
			// inflates into the popup.
			initView(click_tv_id, "选择货物重量体积");
			showPopWin(view, click_tv_id);
			break;
		case R.id.et_needCarStyle:
			SelectCarTypePopWin.getPopWin(this, null, et_needCarStyle, null).showAtLocation( view, Gravity.CENTER, 0, 0);
			break;
		case R.id.et_needCarLen:
			SelectCarLengthPopWin.getPopWin(this,et_needCarLen, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					et_needCarLen.setText(Constant.CAR_LENGHT[arg2]);
					SelectCarLengthPopWin.dimiss();
				}
			}).showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		case R.id.img_car1:
			// Only the first image slot starts photo selection.
			SelectPhotosUtil.selectPhotos(this, img_car1);
			break;
		default:
			break;
		}
	}
	/**
	 * Checks the origin, the destination, the loading date and both suggestion points, showing a
	 * toast and returning false at the first missing one. On success it stores the unlabelled
	 * date, the coordinate pairs and the full addresses, which are city text plus detail text.
	 */
	private boolean getInformationFromUser(){
		boolean	result = false;
		String _start_palce = startPlace.getText().toString().trim();
		if (TextUtils.isEmpty(_start_palce)) {
			ToastUtils.showMessage("请填写始发地", null);
		} else {
			String _destiantion = destination.getText().toString().trim();
			if (_destiantion.equals("")) {
				ToastUtils.showMessage("请填写目的地", null);
			} else {
				String data_str = sendTime.getText().toString().trim();
				if (!TextUtil.isNotNull(data_str)) {
					ToastUtils.showMessage("请填写装货时间", null);
				} else {
					// The day label is removed so the server gets a plain `yyyy-MM-dd` date.
					if (data_str.equals("(今天)" + today)) {
						addEntity.setStart_time(today);
					} else if (data_str.equals("(明天)" + tomorrow)) {
						addEntity.setStart_time(tomorrow);
					} else if (data_str.equals("(后天)" + afterTomorrow)) {
						addEntity.setStart_time(afterTomorrow);
					} else {
						addEntity.setStart_time(data_str);
					}
					
					if(startPoint == null){
						Toast.makeText(AddGoodsActivity.this, "始发地信息错误", Toast.LENGTH_SHORT).show();
					} else if(endPoint == null){
						Toast.makeText(AddGoodsActivity.this, "目的地信息错误", Toast.LENGTH_SHORT).show();
					} else {
						// Start and end coordinates are joined with a pipe, start first, e.g.
						// "39.9|31.2" for the latitudes.
						addEntity.setDg_lat(startPoint.latitude+"|"+endPoint.latitude);
						addEntity.setDg_lng(startPoint.longitude+"|"+endPoint.longitude);
						if(TextUtil.isNotNull(tv_detail_end.getText().toString())){
							_destiantion += tv_detail_end.getText().toString();
						}
						if(TextUtil.isNotNull(tv_detail_start.getText().toString())){
							_start_palce += tv_detail_start.getText().toString();
						}
						addEntity.setDg_bourn(_destiantion);
						addEntity.setDg_depart(_start_palce);
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Last view passed to `onClick2`. It persists, so the photo branch in `onActivityResult` runs
	 * for every result while it still equals `img_car1`.
	 */
	int click_tv_id ; // 记录最近点击的控件id
	File car1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 0 and 1 carry an address and coordinates for the origin and the
		// destination respectively. A missing or empty address leaves everything unchanged.
		if (data != null && (resultCode == 1 || resultCode == 0)) {
			String address = data.getExtras().getString("address");
			if (TextUtil.isNotNull(address)) {
				double pass_place_latitude = data.getExtras().getDouble("pass_place_latitude");
				double pass_place_longitude = data.getExtras().getDouble("pass_place_longitude");

				switch (requestCode) {
				case 0:
					startPlace.setText(address);
					startPlace_lat = pass_place_latitude;
					startPlace_lng = pass_place_longitude;
					break;
				case 1:
					destination.setText(address);
					endPlace_lat = pass_place_latitude;
					endPlace_lng = pass_place_longitude;
					break;
				default:
					break;
				}
			}
		}
		switch (click_tv_id) {
		case R.id.img_car1:
			car1 = SelectPhotosUtil.getImg(requestCode, resultCode, data,img_car1);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The unit label in the weight/volume popup. Its text is appended to the number when
	 * confirmed.
	 */
	TextView tv;
	View mView;
	
	/**
	 * Builds the weight/volume chooser for `et_size`. The three unit buttons toggle their
	 * backgrounds and set the unit label. Confirm writes number plus unit into `et_size`, e.g. "5"
	 * and "吨" become "5吨", which `getInfoFromUser` later splits. Empty input shows a toast and
	 * keeps the popup open.
	 */
	private void initView(int id, String text) {
		KeybordUtil.demissKeybord(this);

		if (id == R.id.et_size) {
			mView = LayoutInflater.from(this).inflate(
					R.layout.select_weight_or_volume, null);
			final TextView leftWeightLight = (TextView) mView
					.findViewById(R.id.select_weight_or_volume_leftLight);
			final TextView leftWeight = (TextView) mView
					.findViewById(R.id.select_weight_or_volume_leftWeight);
			final TextView rightVolume = (TextView) mView
					.findViewById(R.id.select_weight_or_volume_rightVolume);
			tv = (TextView) mView.findViewById(R.id.select_weight_or_volume_tv);

			edt_select_weight_or_volume = (EditText) mView
					.findViewById(R.id.edt_select_weight_or_volume);

			final TextView btn_confirm = (TextView) mView
					.findViewById(R.id.select_weight_or_volume_btn);

			OnClickListener ocl = new OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.select_weight_or_volume_leftWeight:
						leftWeightLight
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						leftWeight
								.setBackgroundResource(R.drawable.bg_btn_selected);
						rightVolume
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						tv.setText("吨");
						break;
					case R.id.select_weight_or_volume_leftLight:
						leftWeightLight
								.setBackgroundResource(R.drawable.bg_btn_selected);
						leftWeight
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						rightVolume
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						tv.setText("公斤");
						break;
					case R.id.select_weight_or_volume_rightVolume:
						leftWeightLight
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						leftWeight
								.setBackgroundResource(R.drawable.bg_btn_unselected);
						rightVolume
								.setBackgroundResource(R.drawable.bg_btn_selected);
						tv.setText("方");
						break;
					case R.id.select_weight_or_volume_btn:
						String str = edt_select_weight_or_volume.getText().toString().trim();
						if(!TextUtil.isNotNull(str)){
							Toast.makeText(AddGoodsActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
						}else {
							et_size.setText(str+tv.getText());
							// `mPopWin` is assigned by `showPopWin` right after this view is
							// built, so it exists by the time confirm can be tapped.
							mPopWin.dismiss();
						}
						break;
					}
				}

			};
			leftWeight.setOnClickListener(ocl);
			rightVolume.setOnClickListener(ocl);
			btn_confirm.setOnClickListener(ocl);
			leftWeightLight.setOnClickListener(ocl);
		}
	}

	/**
	 * A new full-width popup with a transparent background is created on every call, wrapping the
	 * current `mView`.
	 */
	private void setPopWin(View view) {
		mPopWin = new BasePopWin(this);
		mPopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));
		mPopWin.setContentView(mView);
	}

	/**
	 * The `img_car2` id opens nothing; every other id shows the popup centred, offset by 10 px on
	 * each axis.
	 */
	private void showPopWin(View view, int edtId) {
		setPopWin(view);
		switch (edtId) {
		case R.id.img_car2:
			break;
		default:
			mPopWin.showAtLocation(view, Gravity.CENTER, 10, 10);
			break;
		}
	}
	
	MyDialogPro pd;
	/**
	 * Re-validates the places, then builds the form from the stored user id and token plus the
	 * entity fields. It shows a progress dialog while posting. An errcode of "0" finishes the
	 * activity; any other code toasts the server message, and a network failure only closes the
	 * dialog.
	 */
	private void sendToNet(){
		
		if(!getInformationFromUser()){
			return;
		}
		
		String url = "https://ddhy.example/index.php?c=findcar&m=goods_add";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		
		p.addBodyParameter("dg_depart", addEntity.getDg_depart());
		p.addBodyParameter("dg_bourn", addEntity.getDg_bourn());
		p.addBodyParameter("dg_lng", addEntity.getDg_lng());
		p.addBodyParameter("dg_lat", addEntity.getDg_lat());
		p.addBodyParameter("start_time", addEntity.getStart_time());
		
		p.addBodyParameter("dg_name", addEntity.getDg_name());
		p.addBodyParameter("dg_iphone", addEntity.getDg_iphone());
		p.addBodyParameter("dg_end_city", addEntity.getDg_end_city());
		p.addBodyParameter("dg_start_city", addEntity.getDg_start_city());
		
		String car_len = addEntity.getDcl_id();
		if(TextUtil.isNotNull(car_len)){
			p.addBodyParameter("dcl_id", car_len);
		} else {
			// Ids are list index + 1, so when no car length was chosen, the array length is sent.
			// For example, with 10 lengths the ids are 1 to 10 and the fallback is "10", the last
			// entry's id. Car type below works the same way.
			p.addBodyParameter("dcl_id", Constant.CAR_LENGHT.length+"");
		}
		
		String car_type = addEntity.getDct_id();
		if(TextUtil.isNotNull(car_type)){
			p.addBodyParameter("dct_id", car_type);
		} else {
			p.addBodyParameter("dct_id", Constant.CAR_STYLE.length+"");
		}
		
		p.addBodyParameter("dgt_id", addEntity.getDgt_id());
		p.addBodyParameter("dg_wight_volumn", addEntity.getDg_wight_volume());
		p.addBodyParameter("dg_weight_type", addEntity.getDg_weight_type());
		
		String comments = et_addComment.getText().toString().trim();
		// The comment field is optional and sent only when not blank.
		if(TextUtil.isNotNull(comments)){
			p.addBodyParameter("dg_content", comments);
		}
		String recorderFilePath = addEntity.getRecorderFilePath();
		if(TextUtil.isNotNull(recorderFilePath)){
			// The voice note is uploaded as a file part only while a recording path is set.
			p.addBodyParameter("u_recorder", new File(recorderFilePath));
		}
		
		pd = new MyDialogPro(AddGoodsActivity.this);
		pd.show();
		HttpUtil.getInstance().postRequest(AddGoodsActivity.this, url, p, new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						BaseEntity be = gson.fromJson(json_str,	BaseEntity.class);
						pd.dismiss();
						if (be.getErrcode().equals("0")) {
							finish();
							ToastUtils.showMessage("发布货源成功", null);
						} else {
							ToastUtils.showMessage(be.getErr_info(),AddGoodsActivity.this);
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}
				});

	}
	
	
	/**
	 * Puts fixed values into name and phone, then requires a goods type and a size. Selected texts
	 * are mapped to ids as index + 1 in their `Constant` arrays. Car type and length are optional
	 * and stay unset when empty, so `sendToNet` falls back for them.
	 */
	private boolean getInfoFromUser(){
		boolean result = false ;
		
		// 没有输入名字
		addEntity.setDg_name("这里是默认值，此字段已经去掉，后台做出相应修改");
		
		addEntity.setDg_iphone("13000000000");
		
		String goodsStyle = et_goodsStyle.getText().toString().trim();
		if(!TextUtil.isNotNull(goodsStyle)){
			ToastUtils.showMessage("请选择货物类型", null);
			return result ;
		}
		addEntity.setDgt_id((TextUtil.indexOf(Constant.GOODS_STYLE, goodsStyle)+1)+"");
		
		String size = et_size.getText().toString().trim();
		if(!TextUtil.isNotNull(size)){
			ToastUtils.showMessage("请选择重量/体积", null);
			return result ;
		}
		
		// The unit suffix selects the weight type and is cut off the number: "方" gives 3, "吨"
		// gives 1, and "公斤" gives 2 with two characters removed. For example, "12.5公斤" becomes
		// type "2" and value "12.5". Text with none of these suffixes leaves both fields unset.
		if(size.endsWith("方")){
			addEntity.setDg_weight_type("3");
			addEntity.setDg_wight_volume(size.substring(0, size.length()-1));
		} else if(size.endsWith("吨")){
			addEntity.setDg_weight_type("1");
			addEntity.setDg_wight_volume(size.substring(0, size.length()-1));
		} else if(size.endsWith("公斤")){
			addEntity.setDg_weight_type("2");
			addEntity.setDg_wight_volume(size.substring(0, size.length()-2));
		}
		
		String needCarStyle = et_needCarStyle.getText().toString().trim();
		if(TextUtil.isNotNull(needCarStyle)){
			addEntity.setDct_id((TextUtil.indexOf(Constant.CAR_STYLE, needCarStyle)+1)+"");
		}
		
		String needCarLen = et_needCarLen.getText().toString().trim();
		if(TextUtil.isNotNull(needCarLen)){
			addEntity.setDcl_id((TextUtil.indexOf(Constant.CAR_LENGHT, needCarLen)+1)+"");
		}
		
		result = true ;
		return result ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.recycleAllBitmap();
		SelectPhotosUtil.deleteDuduFiles();
		deleteRecorders();
	}
	
	@Override
	protected void onResume() {
		KeybordUtil.demissKeybord(this);
		super.onResume();
	}
	
	/**
	 * A dimmed popup with a search box and a suggestion list. Each keystroke queries Baidu
	 * suggestions in the city matching `clickId`. Results fill `mList` and the outer `points`, and
	 * tapping a row stores its coordinate and text in the matching detail field.
	 */
	class BaiduPoiPopWin extends BasePopWin {

		private ListView mListView;
		PoiAdapter mAdapter;
		SuggestionSearch mSuggestSearch = null;
		LayoutInflater inflater;
		List<String> mList;

		BasePopWin me;

		@SuppressWarnings("deprecation")
		public BaiduPoiPopWin(final Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
			mList = new ArrayList<String>();
			// Keeps a reference to this popup for the anonymous listeners, where `this` would mean
			// the listener.
			me = this;

			// 设置背景变暗。
			ColorDrawable dw = new ColorDrawable(0xA0000000);
			setBackgroundDrawable(dw);
			
			initView(context);
			
			// 初始化建议搜索模块，注册建议搜索事件监听
			mSuggestSearch = SuggestionSearch.newInstance();
			// `suggestionListener` is a field initializer, which runs after `super(context)` and
			// before this body, so it is already non-null here.
			mSuggestSearch.setOnGetSuggestionResultListener(suggestionListener);
			
			// 设置popwin消失时，取消软键盘。
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					KeybordUtil.demissKeybord((Activity)context);
				}
			});
		}

		private void initView(Context context) {
			View view = inflater.inflate(R.layout.search_baidu_poi, null);

			final EditText actv_search = (EditText) view.findViewById(R.id.actv_search);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					me.dismiss();
				}
			});

			actv_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence cs, int start,
						int before, int count) {
					// Empty text shows the placeholder row instead of querying; the click handler
					// ignores that row.
					if (cs.length() <= 0) {
						mList.clear();
						mList.add("抱歉,没有搜寻到结果");
						mAdapter.notifyDataSetChanged();
					} else {
						/**
						 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
						 */
						String city = "";
						// If `clickId` matches neither detail field, the search runs with an empty
						// city.
						switch(clickId){
						case R.id.tv_detail_start:
							city = startCity;
							break;
						case R.id.tv_detail_end:
							city = endCity;
							break;
						}
						mSuggestSearch.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString()).city(city));
					}
				}
				@Override
				public void beforeTextChanged(CharSequence cs, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable cs) {}
			});

			// 获取焦点，打开输入键盘
			KeybordUtil.openKeybord(actv_search, context);

			mListView = (ListView) view.findViewById(R.id.lv_suggest);
			mAdapter = new PoiAdapter(context);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String item = (String) parent.getItemAtPosition(position);
					// The placeholder has no coordinate, so it must return before indexing
					// `points`.
					if (item.equals("抱歉,没有搜寻到结果")){
						return;
					}
					switch (clickId) {
					case R.id.tv_detail_start:
						startPoint = points.get(position);
						tv_detail_start.setText(item); 
						break;
					case R.id.tv_detail_end:
						endPoint = points.get(position);
						tv_detail_end.setText(item);
						break;
					}
					
					// 设置为隐藏模式。
					AddGoodsActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					me.dismiss();
				}
			});

			setContentView(view);

		}

		/**
		 * Clears both parallel lists, then shows the placeholder when the result or its list is
		 * null. Only entries with a non-null key are added, each together with its point, so
		 * indexes stay aligned.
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
						mList.add(info.key);
						points.add(info.pt);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};

		/**
		 * Reads the enclosing popup's `mList` directly, so `notifyDataSetChanged` after any change
		 * to it is enough to refresh the rows.
		 */
		class PoiAdapter extends BaseAdapter {
			private LayoutInflater inflater;

			public PoiAdapter(Context context) {
				this.inflater = LayoutInflater.from(context);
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
				// Rows are inflated only when no recycled view is given, and the `TextView` is
				// cached in the tag for reuse.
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
}
