/*
 * Shows a paged, region-filtered list of logistics companies and starts the map, detail and login
 * screens from it. The first location fix stores static coordinates and fires the first request.
 * After that, onResume, region picks and the "more" button call requestData, which posts page,
 * size, region, token and coordinates. Its callback replaces or appends to mInfoDatas according to
 * the request type and isFirstToNet. initUI rebuilds the adapter after every successful response.
 * The fields page, mInfoDatas, mTotalCount and isPopWinShow are shared across these paths. onStop
 * cancels the pending request, hides the dialog and stops location updates.
 */
package com.midalin.dudu.fragment.distribution;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.InfoDetailAcitvity;
import com.midalin.dudu.activity.distribution.InfoMapActivity;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectRegionPopWin;
import com.midalin.dudu.model.distribution.InfoListEntity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class InfoListFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;// 右边文字控件
	@ViewInject(R.id.lv_info_list)
	private ListView mInfoList;
	@ViewInject(R.id.tv_info_address_selected)
	private TextView tv_info_address_selected;// 选定的地址
	@ViewInject(R.id.ll_region)
	private LinearLayout ll_region;// 选择区域
	@ViewInject(R.id.img_region)
	private ImageView img_region;// 向下箭头
	@ViewInject(R.id.fg_info_btn_moreInfo)
	private Button fg_info_btn_moreInfo;// 更多信息
	private View mV;
	private Context mContext;
	/**
	 * Static, so a fix survives into later instances of this fragment; 0 means no fix yet, and
	 * zero coordinates are left out of the request.
	 */
	public static double mLatitude;// 纬度
	public static double mLongitude;// 经度
	/**
	 * Stays true until the first successful response, which always replaces the list whatever type
	 * was requested.
	 */
	private boolean isFirstToNet = true;
	private ArrayList<InfoUser> mInfoDatas = new ArrayList<InfoUser>();// 所有数据
	private ArrayList<InfoUser> loadMorList = new ArrayList<InfoUser>();// 加载更多的数据
	private ComAdapter<InfoUser> infoListAdapter;
	private SelectRegionPopWin mPopWin;
	private boolean isPopWinShow = false;
	/**
	 * The popup's reset button restores this default pair ("52" with province "2").
	 */
	private String cityId = "52";// 默认是北京
	private String provinceId = "2";
	/**
	 * Request type codes checked in the callback; load more uses the literal 2.
	 */
	private final static int FIRST_TO_NET = 0;
	private final static int UPDATE = 1;
	/**
	 * Handle to the pending request, kept so onStop can cancel it.
	 */
	private HttpHandler<Object> cacheHttp;
	private LocationClient mLocationClient;
	private MyLocationLisener myLocationListener;
	/**
	 * Total reported by the server; the "more" button compares the loaded size against it.
	 */
	private int mTotalCount;// 所有的数据数目，用于在到达分页最后一页的时候传递的参数返回的数据记录总条数
	/**
	 * Zero-based page index: reset to 0 on every region change and incremented by each load-more.
	 */
	private int page = 0;// 加载页数 ，第一页
	private int pageSize = 10;// 一页多少记录，默认为10
	private RequestCallBack<Object> requestCallBack = null;
	MyDialogPro p;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_info, null);
		ViewUtils.inject(this, mV);
		setHeader(mV, "", true, "物流公司排行榜", "", true);
		reg();
		mContext = getActivity();
		initPopWin();
		initLocation();
		return mV;
	}

	// 用于第一次进入此界面时，去获取地址
	private boolean isFirstIn = true;

	@Override
	public void onResume() {
		// 第一次从新的界面跳转到此界面的时候，先得到经纬度和地址，得到之后再去请求数据，
		if (mLatitude != 0 && mLongitude != 0) {
			// On a first visit the coordinates are still 0, so the location listener makes the
			// first request instead. Because the coordinates are static, a later instance requests
			// here at once and again on its first fix.
			requestData(provinceId, cityId, UPDATE);
		}
		super.onResume();
	}

	private void initPopWin() {
		mPopWin = new SelectRegionPopWin(getActivity(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes the popup's current city list, and the province id
						// comes from the popup's current province.
						String cityName = mPopWin.mCitys.get(position)
								.getRegion_name();
						tv_info_address_selected.setText(cityName);
						// The popup is open at this point, so the toggle closes it, clears
						// isPopWinShow and restores the text colour and arrow.
						ShowRegionPopWin(view);
						cityId = mPopWin.mCitys.get(position).getRegion_id();
						provinceId = mPopWin.mProvince.getRegion_id();
						// Starting again from page 0 with UPDATE makes the response replace the
						// list rather than append to it.
						page=0;
						requestData(provinceId, cityId, UPDATE);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_info_address_selected.setText("北京");
						mPopWin.dismiss();
						// mPopWin was just dismissed, but isPopWinShow is still true, so this
						// toggle only clears the flag and resets the styling.
						ShowRegionPopWin(v);
						cityId = "52";
						provinceId = "2";
						page=0;
						requestData(provinceId, cityId, UPDATE);
					}
				});
	}

	/**
	 * 获取网络数据
	 */
	private void requestData(String province_id, String city_id, final int type) {
		String url = "https://logistics-api.example/index.php?c=information&m=messagelist";
		RequestParams params = new RequestParams();
		String oauth = SharePreUtil.getOauth(getActivity());
		params.addBodyParameter("token", oauth);
		params.addBodyParameter("type", "1");
		// 如果为空的话就不传递参数
		if(TextUtil.isNotNull(cityId)){
			params.addBodyParameter("u_city", cityId);// 市
		}
		// 如果为空的话就不传递参数
		if(TextUtil.isNotNull(provinceId)){
			params.addBodyParameter("u_province", provinceId);// 省
		}
		params.addBodyParameter("page", page + "");// 页码
		params.addBodyParameter("pagesize", pageSize + "");// 每一页的数目
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
		if (mLatitude != 0) {
			params.addBodyParameter("u_lat", mLatitude + "");// 纬度
		}
		if (mLongitude != 0) {
			params.addBodyParameter("u_lng", mLongitude + "");// 经度
		}
		// One dialog is created lazily and reused for every request.
		if (p == null) {
			p = new MyDialogPro(getActivity());
		}
		p.show();
		// A new callback is built per request so it captures this call's type. It is also stored
		// so onStop can signal cancellation.
		requestCallBack = new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json_str = responseInfo.result.toString();
				Gson gson = new Gson();
				InfoListEntity infoList = gson.fromJson(json_str,
						InfoListEntity.class);
				p.dismiss();
				// mTotalCount is refreshed on every success. Example with 25 records: page 0 gives
				// 10, load more with page 1 appends to 20, page 2 appends to 25.
				if (infoList.getErrcode().equals("0")) {
					mTotalCount = infoList.getCount();
					if (isFirstToNet == true) {// 初次访问网络，设置适配器
						mInfoDatas = infoList.getList();
						initUI();
						isFirstToNet = false;
					} else {
						// Only UPDATE and 2 have cases, so a FIRST_TO_NET response after the first
						// success changes nothing but mTotalCount.
						switch (type) {
						case UPDATE:
							// 选取新的数据的时候,
							mInfoDatas = infoList.getList();
							initUI();
							break;
						case 2:
							// 加载更多
							loadMorList = infoList.getList();
							// Appends the new page to the current list, then initUI wraps the
							// grown list in a new adapter.
							mInfoDatas.addAll(loadMorList);// 将多出来的数据添加之后更新UI
							initUI();
							break;
						}

					}
				} else {
					ToastUtils.showMessage(infoList.getErr_info(),
							getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				p.dismiss();
			}
		};

		// postRequest2 returns the handle that onStop cancels.
		cacheHttp = HttpUtil.getInstance().postRequest2(getActivity(), url,
				params, requestCallBack);
	}

	/**
	 * 设置ui
	 */
	private void initUI() {
		// A new adapter is built each time because UPDATE replaces mInfoDatas with a different
		// list object.
		infoListAdapter = new ComAdapter<InfoUser>(mContext,
				R.layout.listitem_info, mInfoDatas) {
			@Override
			public void customSet(ViewHolder holder, InfoUser item, int position) {
				String user_avatar = item.getU_avatar();
				if (TextUtil.isNotNull(user_avatar)) {
					// A non-empty avatar name is appended to the image host path; otherwise the
					// local default head image is used.
					holder.setImageResource(R.id.civ_info_item_head,
							"http://logistics-img.example/pic/" + user_avatar,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				} else {
					// 没有头像时使用本地默认图片
					holder.setImageResource(R.id.civ_info_item_head,
							R.drawable.img_headportrait);
				}

				String userName = item.getU_name();
				if (TextUtil.isNotNull(userName)) {
					holder.setText(R.id.tv_info_item_uname, userName);
				} else {
					holder.setText(R.id.tv_info_item_uname, "匿名用户");
				}

				String com_name = item.getU_com_name();
				if (TextUtil.isNotNull(com_name)) {
					holder.setText(R.id.tv_info_item_companyname, com_name);
				} else {
					holder.setText(R.id.tv_info_item_companyname, "无");
				}
				
				String com_content = item.getU_com_content();
				if (TextUtil.isNotNull(com_content)) {
					holder.setText(R.id.tv_info_item_short_introduce, com_content);
				} else {
					holder.setText(R.id.tv_info_item_short_introduce, "暂无简介");
				}
				

				String is_zan = item.getIs_support();
				// "1" shows the liked icon and "2" the not-liked icon; an empty or other value
				// leaves the icon's background unchanged.
				if (TextUtil.isNotNull(is_zan)) {
					ImageView img_zan = holder.getView(R.id.img_zan);
					if (is_zan.equals("1")) {// 已经赞过
						img_zan.setBackgroundResource(R.drawable.icon_is_zan);
					} else if (is_zan.equals("2")) {// 尚未赞过
						img_zan.setBackgroundResource(R.drawable.icon_not_zan);
					}

				}

				holder.setText(R.id.tv_info_item_zan, item.getU_heart());
				holder.setText(R.id.tv_info_item_commit, item.getU_info_count());
				holder.setText(R.id.tv_info_item_address, item.getDc_address());
				holder.setText(R.id.tv_info_item_distance, item.getRemoving());

			}
		};
		mInfoList.setAdapter(infoListAdapter);// 设置数据适配器

		mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Users who are not logged in go to the login screen; logged-in users get the
				// detail screen, with the tapped InfoUser under the key "infoUser".
				if (SharePreUtil.getIsLogin(getActivity())) {
					InfoUser entity = (InfoUser) parent
							.getItemAtPosition(position);
					Bundle b = new Bundle();
					b.putSerializable("infoUser", entity);
					openActivity(InfoDetailAcitvity.class, b);
				} else {
					openActivity(LoginActivity.class);
				}
			}
		});
		// Re-registered on every initUI call, which replaces the previous listener.
		fg_info_btn_moreInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 25 in total, the button stops requesting once 25 rows are loaded and shows
				// a toast instead.
				if (mInfoDatas.size() >= mTotalCount) {
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					// The page is advanced before the request, and type 2 makes the callback
					// append rather than replace.
					page++;
					requestData(null, null, 2);
				}
			}
		});
	}

	/**
	 * 找到每个可以响应点击事件的控件，并注册监听器
	 */
	private void reg() {
		tv_global_title_right.setOnClickListener(this);
		ll_region.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_right:
			toNearMap();
			break;
		// 选择地址
		case R.id.ll_region:
			ShowRegionPopWin(v);
			break;
		default:
			break;
		}
	}

	/**
	 * isPopWinShow tracks the popup, so each call flips between open and closed, switching the
	 * text colour and the up/down arrow with it.
	 */
	private void ShowRegionPopWin(View v) {
		if (isPopWinShow) {
			mPopWin.dismiss();
			isPopWinShow = false;
			// 设置字体的颜色
			tv_info_address_selected.setTextColor(getResources().getColor(
					R.color.black));
			// 更改箭头图标为向下的样式
			img_region.setBackgroundResource(R.drawable.btn_down);
		} else {
			tv_info_address_selected.setTextColor(getResources().getColor(
					R.color.select_text_style));
			// 更改箭头图标为向上的样式
			img_region.setBackgroundResource(R.drawable.btn_up);
			mPopWin.showAsDropDown(v);
			isPopWinShow = true;
		}
	}

	/**
	 * 打开附近公司地图界面
	 */
	private void toNearMap() {
		// 跳转到附近公司地图
		Bundle b = new Bundle();
		b.putSerializable("map_list", mInfoDatas);
		// Finishing the host activity removes this list from the back stack.
		openActivity(InfoMapActivity.class);
		getActivity().finish();
	}

	@Override
	protected void rightOnClick(View v) {
		super.rightOnClick(v);
	}

	/**
	 * 初始化百度定位服务
	 */
	private void initLocation() {
		// Requests Baidu ("bd09ll") coordinates with address lookup and GPS. The 3000 ms scan span
		// gives a fix every 3 seconds, but the listener acts only on the first one.
		mLocationClient = new LocationClient(getActivity());
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// 设置是否需要地址信息，默认为无地址
		option.setIsNeedAddress(true);
		// 设置是否打开gps进行定位
		option.setOpenGps(true);
		// 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 开始定位
		if (mLocationClient.isStarted() == false) {
			mLocationClient.start();
		}

	}

	@Override
	public void onStop() {
		// Cancels the pending request and drops its handle, so a later onStop skips this step.
		if (cacheHttp != null) {
			cacheHttp.cancel();
			cacheHttp = null;
		}

		if (requestCallBack != null) {
			// Calls onCancelled directly on the last callback built, even if that request has
			// already finished.
			requestCallBack.onCancelled();
		}
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
		super.onStop();
		// Stops the periodic fixes started in onStart.
		mLocationClient.stop();
	}

	// 实现BDLocationListener接口
	private class MyLocationLisener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first non-null fix is used: it stores the coordinates, sends a FIRST_TO_NET
			// request and clears isFirstIn, so later fixes are ignored. A fix may carry latitude
			// 0.0, and then the coordinates are left out of the request.
			if (location != null) {// 如果定位成功，不能保证获取到纬度和经度，有可能没有地址信息，此时latitude的值为0.0，
				if (isFirstIn) {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					requestData(null, null, InfoListFragment.FIRST_TO_NET);
					isFirstIn = false;
				}
			}
		}
	}

}
