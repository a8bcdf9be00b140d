/*
 * Shows a paged, pull-to-refresh list of vehicles from a remote search endpoint, filtered by
 * departure and destination city, phone number and conditions returned by a separate screen.
 * Loading starts only after the location client delivers its first fix, which fills the static
 * coordinates sent with every request. getDataFromNet builds the request from shared fields (page,
 * city ids, filter lists) and, on success, either builds a new adapter or merges the page into
 * mList depending on isFirstIn and the pull status. initListView binds rows and installs refresh
 * handlers that reset or advance page before calling getDataFromNet again.
 */
package com.midalin.dudu.activity.findCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.findGoods.SearchConditionsActivity;
import com.midalin.dudu.common.popwin.DetailPopWin;
import com.midalin.dudu.common.popwin.HalfRegionPopWin;
import com.midalin.dudu.common.popwin.SharelPopWin;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.Region;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;

public class SearchCarActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title_left)
	private View tv_global_title_left;
	@ViewInject(R.id.edt_global_title)
	private EditText edt_global_title;
	@ViewInject(R.id.tv_start)
	private TextView tv_start;
	@ViewInject(R.id.tv_end)
	private TextView tv_end;
	@ViewInject(R.id.edt_search_by_phone)
	private EditText edt_search_by_phone;
	@ViewInject(R.id.goods_list_listView)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.ll_start)
	private View ll_start;
	@ViewInject(R.id.ll_end)
	private View ll_end;
	/**
	 * Reassigned each time a region picker opens; its callbacks read the province and city list of
	 * whichever picker is currently held here.
	 */
	private HalfRegionPopWin halfRegion;
	@ViewInject(R.id.ll_select)
	private View ll_select;
	MyDialogPro pd;
	private ComAdapter<FindGoodsOrFindCarItem> mAdapter;
	private ArrayList<FindGoodsOrFindCarItem> mList 
					= new ArrayList<FindGoodsOrFindCarItem>();
	
	/**
	 * Total row count reported by the server; onPullUpToRefresh compares it with mList.size() to
	 * decide whether another page exists.
	 */
	private int mTotalCount;
	private Activity mContext;
	/**
	 * While true, the next successful response replaces mList and builds a fresh adapter instead
	 * of merging; pull-down sets it back to true.
	 */
	private boolean isFirstIn=true;
	/**
	 * Static, so the values are shared by every instance of this activity and keep the last stored
	 * fix; 0 means no fix yet and suppresses the coordinate parameters.
	 */
	public static double mLatitude;
	public static double mLongitude;
	/**
	 * 1-based page index sent with each request; every filter change resets it to 1, and pull-up
	 * increments it before the call.
	 */
	private int page = 1;
	private int pagesize = 10;
	private ArrayList < FindGoodsOrFindCarItem >pullUpList
						     = new ArrayList<FindGoodsOrFindCarItem>();
	
	//定位需要的参数;
	private LocationClient mLocationClient;
	private MyLocationLisener myLocationListener;
	/**
	 * Guards onReceiveLocation so that only the first fix triggers a load, even though the client
	 * keeps reporting every scan interval.
	 */
	private boolean isFirstInMap = true;
	
	private String mPhoneNumber;

	/**
	 * Values of pullStatus; any other string, such as "", is handled as a plain search that
	 * replaces the list.
	 */
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";
	public enum PullType{pullDown,pullUp,commonSearch};
	
	//网络请求用到的参数;
	private String startCityId = "";
	/**
	 * An empty id means no restriction, and getDataFromNet then omits the parameter.
	 */
	private String endCityId = "";
	private String startProvinceId = "";
	private String endProvinceId = "";
	/**
	 * Each filter list holds at most one relevant entry at index 0, a 1-based option index as a
	 * string, filled from the conditions screen result.
	 */
	private ArrayList<String> goodsTypeList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> carLengthList = new ArrayList<String>();
	private ArrayList<String> weightList = new ArrayList<String>();
	private int carWeightType; //货重计量类型;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialized with the application context before super.onCreate and before
		// the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);	
		this.mContext = this;
		ViewUtils.inject(this);
		
		// Only builds and configures the location client; it is started in onStart, and the first
		// list load waits for a location callback.
		initLocation();
	}
	
	/**
	 * The phone search reads its text from the title edit text, not from edt_search_by_phone
	 * itself.
	 */
	@OnClick(value={R.id.tv_global_title_left,R.id.edt_search_by_phone,
			R.id.ll_start,R.id.ll_end,R.id.ll_select})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		// Clicking the phone field starts a plain search with the current filters and the page
		// number unchanged.
		case R.id.edt_search_by_phone:
			//搜索联系人;
			this.getDataFromNet("");
			break;
		case R.id.ll_start:
			//出发地;
			halfRegion = new HalfRegionPopWin(SearchCarActivity.this,new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The province id comes from the picker's selected province and the city from
					// the clicked row of its city list.
					startProvinceId = halfRegion.mProvince.getRegion_id();
					Region rg = halfRegion.mCitys.get(position);
					startCityId = rg.getRegion_id();
					tv_start.setText(rg.getRegion_name());
					halfRegion.dismiss();
					// Reset to the first page so the new city filter is not applied to a later
					// page.
					page = 1;
					SearchCarActivity.this.getDataFromNet("");
				}
			},new OnClickListener(){
				@Override
				public void onClick(View v) {
					// This button clears only the city id; startProvinceId keeps its earlier
					// value.
					startCityId = "";
					tv_start.setText("全国");
					halfRegion.dismiss();
					page = 1;
					SearchCarActivity.this.getDataFromNet("");
				}
			});
			halfRegion.showAtLocation(ll_start, Gravity.CENTER, 0, 0);
			break;
		case R.id.ll_end:
			//目的地;
			halfRegion = new HalfRegionPopWin(SearchCarActivity.this,new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					endProvinceId = halfRegion.mProvince.getRegion_id();
					Region rg = halfRegion.mCitys.get(position);
					endCityId = rg.getRegion_id();
					tv_end.setText(rg.getRegion_name());
					halfRegion.dismiss();
					page = 1;
					SearchCarActivity.this.getDataFromNet("");
				}
			},new OnClickListener(){
				@Override
				public void onClick(View v) {
					endCityId = "";
					tv_end.setText("全国");
					halfRegion.dismiss();
					page = 1;
					SearchCarActivity.this.getDataFromNet("");
				}
			});
			halfRegion.showAtLocation(ll_end, Gravity.CENTER, 0, 0);
			break;
		case R.id.ll_select:
			//根据条件筛选列表,也会刷新数据;默认从一开始刷新;
			Intent intent = new Intent(this,SearchConditionsActivity.class);
			// Current selections are passed in so the conditions screen can show them; its result
			// returns under the same keys with request code 0.
			intent.putExtra("goodsTypeList", goodsTypeList);
			intent.putExtra("carTypeList", carTypeList);
			intent.putExtra("carLengthList", carLengthList);
			intent.putExtra("carWeightList", weightList);
			intent.putExtra("carWeightType", carWeightType);
			
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 从网络获取数据;
	 * @param pullStatus 下拉还是上拉加载更多;
	 */
	private void getDataFromNet(final String pullStatus) {
		// Every call shows its own progress dialog and sends one POST; the callback applies the
		// result according to pullStatus.
		String url="https://api.example/index.php?c=findcar&m=car_list";
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", SharePreUtil.getOauth(this));
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		// Coordinates are sent only when nonzero, so requests made before the first fix carry no
		// position.
		if(mLatitude!=0){
			params.addBodyParameter("u_lat", mLatitude+"");
		}
		if(mLongitude!=0){
			params.addBodyParameter("u_lng", mLongitude+"");
		}
		// The phone filter is read again on each call, so pull and filter refreshes also apply
		// whatever is currently typed.
		this.mPhoneNumber = edt_global_title.getText().toString().trim();
		if(TextUtil.isNotNull(this.mPhoneNumber)){
			params.addBodyParameter("u_phone", this.mPhoneNumber);
		}
		if(TextUtil.isNotNull(this.startCityId)){
			params.addBodyParameter("car_start", this.startCityId);
		}
		if(TextUtil.isNotNull(this.endCityId)){
			params.addBodyParameter("car_end", this.endCityId);
		}

		//选中最后一项时不作为筛选条件
		if(this.goodsTypeList != null && this.goodsTypeList.size() > 0){
			String goodsTypeIndex = this.goodsTypeList.get(0);
			// An index equal to the option array length is the last option, which means no
			// restriction; e.g. with 8 styles, "8" is skipped and "3" is sent.
			if(!goodsTypeIndex.equals(String.valueOf(Constant.GOODS_STYLE.length))){
				params.addBodyParameter("dgt_id", this.goodsTypeList.get(0));
			}
		}		
		//选中最后一项时不作为筛选条件
		if(this.carTypeList != null && this.carTypeList.size() > 0){
			String carTypeIndex = this.carTypeList.get(0);
			if(!carTypeIndex.equals(String.valueOf(Constant.CAR_STYLE.length))){
				params.addBodyParameter("dct_id", this.carTypeList.get(0));
			}
		}		
		//选中最后一项时不作为筛选条件
		if(this.carLengthList != null && this.carLengthList.size() > 0){
			String carLengthIndex = this.carLengthList.get(0);
			if(!carLengthIndex.equals(String.valueOf(Constant.CAR_LENGHT.length))){
				params.addBodyParameter("dcl_id", this.carLengthList.get(0));
			}
		}		
		//选中最后一项时按"50"提交
		if(this.weightList != null && this.weightList.size() > 0){
			String weightValue = this.weightList.get(0);
			// The entry must be an integer from 1 to CAR_WEIGHT.length, since it is parsed and
			// then used 1-based; e.g. with 5 weights, "2" sends CAR_WEIGHT[1] and "5" sends "50".
			int index = Integer.parseInt(weightValue);
			String dcw_type;
			if(index == Constant.CAR_WEIGHT.length){
				dcw_type = "50";
			}else{
				dcw_type = Constant.CAR_WEIGHT[index-1];
			}
			params.addBodyParameter("dcw_type", dcw_type);
            // Sent only together with dcw_type; when the conditions screen returns no
            // carWeightType, this is -1.
            params.addBodyParameter("dg_weight", this.carWeightType +"");
		}	
		//做分页处理;
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pagesize", pagesize+"");
		//1为查询找车;
		params.addBodyParameter("type", "1");
		pd=new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this,url, params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				Commen_CarAndGoodsEntity mJson_entity = gson.fromJson(json_str, Commen_CarAndGoodsEntity.class);
				pd.dismiss();
				// Any errcode other than "0" shows the server message and leaves the list and
				// refresh state untouched.
				if(mJson_entity.getErrcode().equals("0")){
					mTotalCount = mJson_entity.getCount();
					// Pull-down sets isFirstIn back to true, so its response is handled here
					// rather than by the PULL_DOWN branch below.
					if(isFirstIn) {
						isFirstIn = false;
						mList = mJson_entity.getList();
						initListView();
						mListView.onRefreshComplete();
					}else {
						// Clears the existing list in place and refills it, then rebuilds the
						// adapter over it.
						if(pullStatus.equals(PULL_DOWN)) {
							//清除原来的数据;
							mList.clear();
							ArrayList<FindGoodsOrFindCarItem> list = mJson_entity.getList();
							if(list != null) {
								mList.addAll(list);
								initListView();
								mAdapter.notifyDataSetChanged();
							}	
							mListView.onRefreshComplete();
						}else if(pullStatus.equals(PULL_UP)){
							// The new page is appended; len is the old size, so the selection
							// moves to the first newly loaded row, e.g. row 10 after loading page
							// 2 of size 10.
							pullUpList = mJson_entity.getList();
							int len = mList.size();
							mList.addAll(pullUpList);
							mAdapter.notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						}else{
							//筛选时也一样;
							mList = mJson_entity.getList();
							// Filter and search results replace the list, so a new adapter is
							// built around the new list object.
							initListView();
						}
						
					}
				}else{
					ToastUtils.showMessage(
							mJson_entity.getErr_info(), SearchCarActivity.this);
				}
				
			}

			@Override
			public void onFailure(HttpException error, String message) {
				pd.dismiss();
				mListView.onRefreshComplete();
				// Undoes the increment made before a pull-up request, so the next pull asks for
				// the same page again.
				if(pullStatus.equals(PULL_UP)) {
					page--;
				}
				ToastUtils.showMessage("获取网络数据失败", SearchCarActivity.this);
			}
		});
		
		
	}
	
	
	
	/**
	 * Builds a new adapter over the current mList and reinstalls the refresh and item-click
	 * listeners; it runs after every full reload.
	 */
	private void initListView() {
		mAdapter = new ComAdapter<FindGoodsOrFindCarItem>(this,R.layout.car_list_item,mList){
			
			@Override
			public void customSet(ViewHolder holder, final FindGoodsOrFindCarItem item, int position) {
				//设置用户头像;
				String user_avatar = item.getDu_avatar();
				// Avatars are loaded from the server path plus the stored file name, with the
				// default portrait as placeholder and as fallback.
				if(TextUtil.isNotNull(user_avatar)){
					holder.setImageResource(R.id.car_list_item_img_userIcon, 
							"http://img.example/pic/"+user_avatar,R.drawable.img_headportrait,R.drawable.img_headportrait);
				}else{
					holder.setImageResource(R.id.car_list_item_img_userIcon, R.drawable.img_headportrait);
				}
				//设置用户名;
				String user_name = item.getDu_name();
				if(TextUtil.isNotNull(user_name)){
					holder.setText(R.id.car_list_item_tv_userName,user_name);
				}else{
					holder.setText(R.id.car_list_item_tv_userName,"匿名用户");
				}		
				//设置车牌;
				holder.setText(R.id.car_list_item_tv_carNum, item.getDuc_plate());
				//车型、车长、载重;
				holder.setText(R.id.car_list_item_tv_carStyleDetail, item.getDct_name());
				holder.setText(R.id.tv_carLen, item.getDcl_name());
				holder.setText(R.id.tv_load_weight, item.getDuc_weight()+"吨");
				holder.setText(R.id.tv_start_place, item.getDg_depart());
				holder.setText(R.id.tv_end_place, item.getDg_bourn());
				//设置位置信息;
				String du_place = item.getDu_place();
				if(TextUtil.isNotNull(du_place)){
					holder.setText(R.id.car_list_item_tv_locationInfo, du_place);
				}else{
					holder.setText(R.id.car_list_item_tv_locationInfo, "未获取到位置信息");
				}
				//设置距离;
				holder.setText(R.id.car_list_item_tv_distance, item.getRemoving()+" 公里");
				//设置车的图片;
				final String car_imgs = item.getDuc_car_pic();
				// The car photo is clickable only when the item has a picture name; the viewer
				// receives that name and the owner id.
				if(TextUtil.isNotNull(car_imgs)){
					ImageView car_img = (ImageView) holder.getView(R.id.car_list_item_img_carIcon);
					holder.setImageResource(R.id.car_list_item_img_carIcon,
							"http://img.example/car/"+item.getDu_id()+File.separator+car_imgs,
							R.drawable.img_default_car,R.drawable.img_default_car);
					car_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent pic_intent = new Intent(mContext, CarStylePhotosActivity.class);
							pic_intent.putExtra("pic_url", car_imgs);
							pic_intent.putExtra("u_id", item.getDu_id());
							startActivity(pic_intent);
						}
					});
				}else{
					holder.setImageResource(R.id.car_list_item_img_carIcon, R.drawable.img_default_car);
				} 
				//接单量;
				String u_receive = item.getU_receive();
				if(TextUtil.isNotNull(u_receive)){
					holder.setText(R.id.tv_orderNum, item.getU_receive());
				}
				//获赞量;
				String u_heart = item.getU_heart();
				if(TextUtil.isNotNull(u_heart)){
					holder.setText(R.id.tv_zanNumber, item.getU_heart());
				}
				
				ImageView img_detail = (ImageView)holder.getView(R.id.img_detail);
				img_detail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The detail popup's dismiss callback opens a share popup for the same
						// item, anchored at the bottom of the screen.
						DetailPopWin detailPopWin = new DetailPopWin(mContext, item,new DetailPopWin.DemissPopwinAndTellFriendListener() {
							@Override
							public void setDemiss() {
								new SharelPopWin(mContext,item,null,0).showAtLocation(tv_global_title_left, Gravity.BOTTOM, 0, 0);
							}
						},0);
						detailPopWin.showAtLocation(tv_global_title_left, Gravity.CENTER, 0, 0);
					}
				});
			}
		};
		mListView.setAdapter(mAdapter);
		// OnRefreshListener2 gives separate callbacks for the two pull directions.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//重新获取最新的数据;
				goodsTypeList.clear();
				carTypeList.clear();
				carLengthList.clear();
				weightList.clear();
				// Pull-down drops all condition filters and returns to page 1, keeping the city
				// ids and the phone text.
				page=1;
				isFirstIn=true;
				SearchCarActivity.this.getDataFromNet(PULL_DOWN);
			}

			// Stops when the loaded rows already cover the total; e.g. total 23 with 20 rows
			// loaded requests page 3, while 23 loaded stops.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//获取下一页指定的数据;
				if(mTotalCount<=mList.size()){
					mListView.onRefreshComplete();
					Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
				} else {
					page++;
					SearchCarActivity.this.getDataFromNet(PULL_UP);
				}
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,CarDetailActivity.class);
				// The clicked row's item comes from the parent view and is passed to the detail
				// screen as an extra.
				FindGoodsOrFindCarItem carEntity = (FindGoodsOrFindCarItem)parent.getItemAtPosition(position);
				intent.putExtra("carEntity", carEntity);
				startActivity(intent);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, such as when the screen is closed without returning data, leaves the
		// filters unchanged and skips the super call.
		if(data != null){
			if(requestCode==0){
				//根据筛选的结果刷新数据;
				goodsTypeList = (ArrayList<String>) data.getSerializableExtra("goodsTypeList");
				 carTypeList = (ArrayList<String>) data.getSerializableExtra("carTypeList");
				carLengthList= (ArrayList<String>) data.getSerializableExtra("carLengthList");
				weightList= (ArrayList<String>) data.getSerializableExtra("carWeightList");;
		          // -1 is stored when the result has no weight type, and it is still sent as
		          // dg_weight whenever a weight index is present.
		          carWeightType = data.getIntExtra("carWeightType",-1);
				page=1;
				getDataFromNet("");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onResume() {
		// The soft keyboard is dismissed each time the screen returns to the foreground.
		KeybordUtil.demissKeybord(this);
		super.onResume();
	}
	
	/**
	 * 自定义定位监听器;
	 */
	private class MyLocationLisener implements BDLocationListener {
		
		/**
		 * Stores the first fix and triggers the initial load; later fixes, including those after a
		 * stop and restart, are ignored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			//只在第一次定位成功时加载数据;
			if(isFirstInMap){
				mLatitude=location.getLatitude();
				mLongitude=location.getLongitude();
				isFirstInMap=false;
				getDataFromNet("");
			}
		}
	}
	
	/**
	 *地图定位;
	 */
	private void initLocation() {
		// 声明LocationClient类
		mLocationClient = new LocationClient(this);
		// 注册定位监听器
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener);
		// 配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		option.setOpenGps(true);// 设置是否使用gps
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		mLocationClient.setLocOption(option);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starting here and stopping in onStop ties location updates to visibility; the client
		// itself is created once in onCreate via initLocation.
		if (!mLocationClient.isStarted()) {
			// 开始定位
			mLocationClient.start();
		}
	}
	
	@Override
	protected void onStop() {
		// Stops updates while the screen is hidden; because isFirstInMap stays false, restarting
		// in onStart does not reload the list.
		super.onStop();
		// 停止定位
		mLocationClient.stop();
	}
	
}
