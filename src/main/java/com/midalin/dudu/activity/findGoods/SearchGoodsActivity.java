/*
 * Shows a searchable, paged list of goods listings and sends the search filters to a server. Every
 * search goes through getDataFromNet, which builds a POST from shared state: the page number, the
 * phone text, the origin and destination cities, and the filter lists returned by
 * SearchConditionsActivity. The response either replaces mList and rebuilds the adapter through
 * initListView, or is appended to mList for a pull-up. Region pickers, the filter screen and the
 * pull gestures each change that state first, usually resetting page to 1, and then call
 * getDataFromNet again.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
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

import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.DetailPopWin;
import com.midalin.dudu.common.popwin.DetailPopWin.DemissPopwinAndTellFriendListener;
import com.midalin.dudu.common.popwin.HalfRegionPopWin;
import com.midalin.dudu.common.popwin.SharelPopWin;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ShareUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SearchGoodsActivity extends DuduBaseActivity {

	@ViewInject(R.id.goods_list_listView) private PullToRefreshListView mListView;
	@ViewInject(R.id.tv_global_title_left) private View tv_global_title_left;
	@ViewInject(R.id.edt_global_title) private EditText edt_global_title;
	@ViewInject(R.id.ll_start) private View ll_start;
	@ViewInject(R.id.ll_end) private View ll_end;
	@ViewInject(R.id.tv_start) private TextView tv_start;
	@ViewInject(R.id.tv_end) private TextView tv_end;
	@ViewInject(R.id.ll_select) private View ll_select;
	@ViewInject(R.id.edt_search_by_phone) private EditText edt_search_by_phone;

	private Context mContext;
	private ComAdapter<FindGoodsOrFindCarItem> mAdapter;
	private HalfRegionPopWin halfRegion;
	/**
	 * Holds the rows the adapter shows. It is replaced on each full load and grows by one page on
	 * each pull-up.
	 */
	private ArrayList<FindGoodsOrFindCarItem> mList = new ArrayList<FindGoodsOrFindCarItem>();
	/**
	 * Keeps only the most recent page received from a pull-up, before it is appended to mList.
	 */
	private ArrayList<FindGoodsOrFindCarItem> pullUpList = new ArrayList<FindGoodsOrFindCarItem>();
	MyDialogPro pd;

	private String mPhoneNumber;

	/**
	 * One-based page number sent to the server. Pull-up increments it before the request, and a
	 * failed pull-up decrements it again.
	 */
	private int page = 1;	//页数
	private int pagesize = 10;	//每页的行数
	//是否首次加载
	private boolean isFirstIn = true;
	//查找状态
	private final String PULL_DOWN = "pull_down";
	/**
	 * PULL_DOWN and PULL_UP are the only statuses getDataFromNet tests for. Any other string, such
	 * as the empty string used by clicks, counts as a plain search.
	 */
	private final String PULL_UP = "pull_up";

	public static enum PullType{
		pullDown,pullUp,commonSearch
	}
	//起始城市
	private String startCityId = "";
	//目标城市
	private String endCityId = "";
	//起始省份
	private String startProvinceId = "";
	//目标省份
	private String endProvinceId = "";
	//货物类型
	private ArrayList<String> goodsTypeList = new ArrayList<String>();
	//车辆类型
	private ArrayList<String> carTypeList = new ArrayList<String>();
	//车辆长度范围
	private ArrayList<String> carLengthList = new ArrayList<String>();
	//重量列表
	private ArrayList<String> weightList = new ArrayList<String>();
	//重量类型
	private int carWeightType = -1;
	/**
	 * Total number of matches reported by the server. Pull-up compares it with mList.size() to
	 * decide whether another page exists.
	 */
	protected int mTotalCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		mContext = this;
		// 绑定到控件
		ViewUtils.inject(this);

		// The first load runs with isFirstIn still true, so its success branch builds the adapter
		// and the refresh listeners.
		getDataFromNet("");
	}

	@OnClick({ R.id.tv_global_title_left, R.id.ll_start, R.id.ll_end, R.id.ll_select, R.id.edt_search_by_phone })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:		//返回
			finish();
			break;
		case R.id.edt_search_by_phone:	//搜索
			getDataFromNet("");
			break;
		case R.id.ll_start:		//起点所在地
			// A new popup is built for every click and kept in halfRegion so the listeners can
			// read its selected province and city list.
			halfRegion = new HalfRegionPopWin(SearchGoodsActivity.this,
					new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// The province comes from the popup's current selection, and the city
							// is picked from mCitys by the clicked position.
							startProvinceId = halfRegion.mProvince.getRegion_id();
							Region rg = halfRegion.mCitys.get(position);
							startCityId = rg.getRegion_id();
							tv_start.setText(rg.getRegion_name());
							halfRegion.dismiss();
							// Changing the region restarts paging, so the new results begin at the
							// first page.
							page = 1;
							
							//更新数据
							getDataFromNet("");
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the city id removes dg_start_city from the next request, so
							// origins are not limited.
							startCityId = "";
							tv_start.setText("全国");
							halfRegion.dismiss();
							page = 1;
							//更新数据
							getDataFromNet("");
						}
					});
			halfRegion.showAtLocation(ll_start, Gravity.CENTER, 0, 0);
			break;
		case R.id.ll_end:	//终点所在地
			halfRegion = new HalfRegionPopWin(SearchGoodsActivity.this,
					new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							endProvinceId = halfRegion.mProvince.getRegion_id();
							Region rg = halfRegion.mCitys.get(position);
							endCityId = rg.getRegion_id();
							tv_end.setText(rg.getRegion_name());
							halfRegion.dismiss();
							page = 1;
							//更新数据
							getDataFromNet("");
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the city id removes dg_end_city from the next request.
							endCityId = "";
							tv_end.setText("全国");
							halfRegion.dismiss();
							page = 1;
							//更新数据
							getDataFromNet("");
						}
					});
			halfRegion.showAtLocation(ll_end, Gravity.CENTER, 0, 0);
			break;
		case R.id.ll_select:	//跳转到筛选页面
			// The current filter lists are sent out so the conditions screen opens with them. Its
			// result comes back through onActivityResult under request code 0.
			Intent intent = new Intent(this,SearchConditionsActivity.class);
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
	 * 获取找货信息的数据\搜索数据
	 */
	private void getDataFromNet(String pullStatus) {
		final String url = "https://api.example/index.php?c=findgoods&m=goods_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		
		//搜索某个电话号码
		mPhoneNumber = edt_global_title.getText().toString().trim();
		if (TextUtil.isNotNull(mPhoneNumber)) {
			p.addBodyParameter("u_phone", mPhoneNumber);
		}
		
		p.addBodyParameter("page", String.valueOf(page));
		p.addBodyParameter("pagesize", String.valueOf(pagesize));
		// Type 1 marks this request as the goods-search filter.
		p.addBodyParameter("type", "1");//1表示找货的筛选
		
		if (pd == null) {
			pd = new MyDialogPro(this, "请稍后...");
		}
		//货物类型
		if (goodsTypeList != null && goodsTypeList.size() > 0) {
			// Each filter list stores selected indices as strings, and only the first entry is
			// used.
			String goodsTypeIndex = goodsTypeList.get(0);
			// An index equal to the length of the matching Constant array adds no dgt_id, so the
			// server applies no goods-type filter. The same rule covers dct_id and dcl_id below.
			if (!goodsTypeIndex.equals(String.valueOf(Constant.GOODS_STYLE.length))) {
				p.addBodyParameter("dgt_id", goodsTypeList.get(0));
			}
		}
		//车辆类型
		if (carTypeList != null && carTypeList.size() > 0) {
			String carTypeIndex = carTypeList.get(0);
			if (!carTypeIndex.equals(String.valueOf(Constant.CAR_STYLE.length))) {
				p.addBodyParameter("dct_id", carTypeList.get(0));
			}
		}
		//车辆长度范围
		if (carLengthList != null && carLengthList.size() > 0) {
			String carLengthIndex = carLengthList.get(0);
			if (!carLengthIndex.equals(String.valueOf(Constant.CAR_LENGHT.length))) {
				p.addBodyParameter("dcl_id", carLengthList.get(0));
			}
		}
		//起始城市
		if (TextUtil.isNotNull(startCityId)) {
			p.addBodyParameter("dg_start_city", startCityId);
		}
		//目标城市
		if (TextUtil.isNotNull(endCityId)) {
			p.addBodyParameter("dg_end_city", endCityId);
		}
		//重量范围
		if (weightList != null && weightList.size() > 0) {
			String string = weightList.get(0);
			// The weight index is one-based. If CAR_WEIGHT had 5 entries, "5" would send "50" and
			// "2" would send CAR_WEIGHT[1]. Text that is not an integer throws
			// NumberFormatException here.
			int index = Integer.parseInt(string);
			String dcw_type;
			if (index == Constant.CAR_WEIGHT.length) {
				dcw_type = "50";
			} else {
				dcw_type = Constant.CAR_WEIGHT[index - 1];
			}
			p.addBodyParameter("dg_weight", dcw_type);
			//重量类型(吨、立方、公斤)
			p.addBodyParameter("dcw_type", String.valueOf(carWeightType));
		}
		
		
		if(!pullStatus.equals(PULL_DOWN) && !pullStatus.equals(PULL_UP)){
			pd.show();
		}
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				// The body is parsed into the shared entity, and an errcode of "0" means success.
				// Any other value shows err_info.
				String json_str = response.result.toString();
				Gson gson = new Gson();
				Commen_CarAndGoodsEntity mJson_entity = gson.fromJson(json_str,Commen_CarAndGoodsEntity.class);	

				pd.dismiss();
				if (mJson_entity.getErrcode().equals("0")) {	//成功
					mTotalCount = mJson_entity.getCount();
					// This branch covers the first load and every pull-down, because both leave
					// isFirstIn true. It replaces the data and rebuilds the adapter and listeners.
					if(isFirstIn){	//第一次加载 或者 下拉刷新
						if(mList != null){	//需要重新刷新
							// Empties the list the old adapter still refers to before the
							// reference is replaced with the server's list.
							mList.clear();
						}
						mList = mJson_entity.getList();
						initListView();
						isFirstIn = false;
						mListView.onRefreshComplete();
					}else{
						if(pullStatus.equals(PULL_UP)){	//上拉
							pullUpList = mJson_entity.getList();
							// Saves the old size so the list can jump to the first appended row.
							// For example, with 10 rows already shown, the selection moves to
							// index 10.
							int len = mList.size();
							mList.addAll(pullUpList);
							mAdapter.notifyDataSetChanged();
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						}else{	//搜索
							// A plain search after the first load, such as a region change or new
							// filters, replaces the list and builds a new adapter.
							mList = mJson_entity.getList();
							initListView();
						}
					}
				} else {
					ToastUtils.showMessage(mJson_entity.getErr_info(), SearchGoodsActivity.this);
					if (pullStatus.equals(PULL_UP)) {
						// Undoes the page++ from onPullUpToRefresh, so the next pull-up asks for
						// the same page again.
						page--;
					}
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				pd.dismiss();
				if (pullStatus.equals(PULL_UP)) {
					page--;
				}
				// Ends the refresh indicator on failure too, so the pull gesture does not stay
				// stuck in its loading state.
				mListView.onRefreshComplete();
			}
		});
	}


	/**
	 * 初始化listView
	 */
	private void initListView() {
		// Creates a new adapter over the current mList. Each call also replaces the refresh and
		// item-click listeners below.
		mAdapter = new ComAdapter<FindGoodsOrFindCarItem>(this,
				R.layout.goods_list_item, mList) {
			@Override
			public void customSet(ViewHolder holder,
					final FindGoodsOrFindCarItem item, int position) {
				String str_avatar = item.getDu_avatar();
				if (TextUtil.isNotNull(str_avatar)) {
					// A non-empty avatar is a relative path added to the image base URL. The
					// default head portrait is passed both times for the image shown before and
					// after loading.
					holder.setImageResource(R.id.goods_list_item_img_userIcon,
							"http://img.example/pic/" + str_avatar,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				} else {
					holder.setImageResource(R.id.goods_list_item_img_userIcon,
							R.drawable.img_headportrait);
				}
				String userName = item.getDu_name();
				if(TextUtil.isNotNull(userName)){
					holder.setText(R.id.goods_list_item_tv_userName,
							item.getDu_name());
				}else{
					// Rows without a user name show a generic app-user label.
					holder.setText(R.id.goods_list_item_tv_userName,
							"嘟嘟货运用户");
				}
				holder.setText(R.id.goods_list_item_tv_sendDate,
						item.getStart_time());
				holder.setText(R.id.goods_list_item_tv_goodsDetail,
						item.getDgt_name());
				holder.setText(R.id.goods_list_item_tv_location,
						item.getDg_start());
				holder.setText(R.id.goods_list_item_tv_distance, item.getRemoving()+" 公里");
				String dg_wight_volumn = item.getDg_wight_volume();
				if (TextUtil.isNotNull(dg_wight_volumn)) {
					String dg_weight_type = item.getDg_weight_type();
					// Weight types 1, 2 and 3 add tonne, kilogram and cubic-metre suffixes. Any
					// other type shows the bare number.
					if (dg_weight_type.equals("1")) {
						dg_wight_volumn += "吨";
					} else if (dg_weight_type.equals("2")) {
						dg_wight_volumn += "公斤";
					} else if (dg_weight_type.equals("3")) {
						dg_wight_volumn += "方";
					}
					holder.setText(R.id.tv_dg_wight_volumn, dg_wight_volumn);
				}
				//车辆类型
				String cartype = item.getDct_name();
				if (TextUtil.isNotNull(cartype)) {
					holder.setText(R.id.tv_cartype, cartype);
				}
				//车辆长度
				String carLength = item.getC_length();
				if (TextUtil.isNotNull(carLength)) {
					holder.setText(R.id.tv_carlen, carLength);
				}
				//起点和终点
				String dg_start = item.getDg_start();
				String dg_end = item.getDg_to();
				if (TextUtil.isNotNull(dg_start)) {
					holder.setText(R.id.tv_dgStart, dg_start);
				}
				if (TextUtil.isNotNull(dg_end)) {
					holder.setText(R.id.tv_dgEnd, dg_end);
				}
				
				//拨打电话、邀请好友
				ImageView img_detail = (ImageView) holder.getView(R.id.img_detail);
				img_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DetailPopWin detailPopWin = new DetailPopWin(mContext, item, new DemissPopwinAndTellFriendListener() {
							@Override
							public void setDemiss() {
								// Builds a trimmed copy of the row for the share popup. Only the
								// name, phone and goods fields below are carried over.
								FindGoodsOrFindCarItem _item = new FindGoodsOrFindCarItem();
								
								// Uses the name read when the row was bound, which may be null or
								// empty. It is not the fallback label shown in the row.
								_item.setDu_name(userName);
								_item.setDu_phone(item.getDu_phone());
								
								_item.setDct_name(item.getDct_name());	//车辆类型
								_item.setDgt_name(item.getDgt_name());
								_item.setC_length(item.getC_length());
								_item.setDg_wight_volume(item.getDg_wight_volume());
								_item.setDg_weight_type(item.getDg_weight_type());
								_item.setStart_time(item.getStart_time());
								_item.setDg_start(item.getDg_start());
								_item.setDg_to(item.getDg_to());
								
								SharelPopWin selPopWin = new SharelPopWin(SearchGoodsActivity.this, _item,null,ShareUtils.FROM_GOODS_LIST);
								selPopWin.showAtLocation(tv_global_title_left, Gravity.BOTTOM, 0, 0);
							}
						},ShareUtils.FROM_GOODS_LIST);
						detailPopWin.showAtLocation(tv_global_title_left, Gravity.CENTER, 0, 0);
					}
				});
				
				//接单数
				if (TextUtil.isNotNull(item.getU_receive())) {
					holder.setText(R.id.tv_orderNum, item.getU_receive());
				}
				//点赞数
				if (TextUtil.isNotNull(item.getU_heart())) {
					holder.setText(R.id.tv_zanNumber, item.getU_heart());
				}
				//五角星
				String u_grade = item.getU_grade();
				if (TextUtil.isNotNull(u_grade)) {
					holder.setText(R.id.tv_marks, u_grade);
					// The grade feeds the star bar as an integer, so it must be integer text.
					holder.setProgressBar(R.id.starNum, Integer.parseInt(u_grade));
				}
				//是否点赞
				String is_support = item.getIs_support();
				if(TextUtil.isNotNull(is_support)){
					ImageView img_zan = (ImageView) holder.getView(R.id.img_zan);
					// Support value "1" shows the liked icon and "2" the not-liked icon. Other
					// values leave the image as it is.
					if (is_support.equals("1")) {//已经点赞啦
						img_zan.setImageResource(R.drawable.icon_is_zan);
					} else if (is_support.equals("2")) {
						img_zan.setImageResource(R.drawable.icon_not_zan);
					}
				}
			}
		};
		mListView.setAdapter(mAdapter);
		//刷新
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//清空数据重新加载
				goodsTypeList.clear();
				carTypeList.clear();
				carLengthList.clear();
				weightList.clear();
				page = 1;
				// Setting isFirstIn sends the response through the replace-and-rebuild branch.
				isFirstIn = true;
				getDataFromNet(PULL_DOWN);	//下拉
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops when every reported match is loaded. With a count of 23 and 20 rows
				// loaded, page goes to 3 and fetches the remaining rows.
				if(mTotalCount <= mList.size()){
					mListView.onRefreshComplete();
					Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
				}else{
					page++;
					getDataFromNet(PULL_UP);	//上拉
				}
			}
		});
		//点击
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,GoodsDetailActivity.class);
				// Reads the item from the adapter view rather than mList, so the row matches what
				// the view shows at that position.
				FindGoodsOrFindCarItem item = (FindGoodsOrFindCarItem) parent.getItemAtPosition(position);
				intent.putExtra("mInfo", item);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 0) {
				//获取属性，在进行搜索
				goodsTypeList = (ArrayList<String>) data.getSerializableExtra("goodsTypeList");
				carTypeList = (ArrayList<String>) data.getSerializableExtra("carTypeList");
				carLengthList = (ArrayList<String>) data.getSerializableExtra("carLengthList");
				weightList = (ArrayList<String>) data.getSerializableExtra("carWeightList");
				// A missing carWeightType extra becomes -1, which is also the field's starting
				// value.
				carWeightType = data.getIntExtra("carWeightType", -1);
				page = 1;
				getDataFromNet("");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Sends a lighter request with the user id, token, region and paging, but without the phone or
	 * filter parameters. Only the commonSearch type changes the list.
	 */
	public void searchCars(final PullType pullType) {
		final String url = "https://api.example/index.php?c=findgoods&m=goods_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		//所在城市
		if(TextUtil.isNotNull(startCityId)){
			p.addBodyParameter("dg_start_city", startCityId);
		}
		if(TextUtil.isNotNull(endCityId)){
			p.addBodyParameter("dg_end_city", endCityId);
		}
		
		p.addBodyParameter("page", String.valueOf(page));
		p.addBodyParameter("pagesize", String.valueOf(pagesize));
		p.addBodyParameter("type", "1");
		
		if(pd == null){
			// Builds the dialog only if getDataFromNet has not already created it, and the two
			// methods share the same dialog.
			pd = new MyDialogPro(this);
		}
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				Commen_CarAndGoodsEntity mJson_entity = gson.fromJson(json_str,Commen_CarAndGoodsEntity.class);	

				pd.dismiss();
				if (mJson_entity.getErrcode().equals("0")) {	//成功
					switch (pullType) {
					case commonSearch:
						mList = new ArrayList<FindGoodsOrFindCarItem>();
						mList = mJson_entity.getList();
						// Pushes the new list into the existing adapter, so mAdapter must already
						// have been built by initListView.
						mAdapter.updateListView(mList);
						break;
					default:
						break;
					}
				} else {
					ToastUtils.showMessage(mJson_entity.getErr_info(), SearchGoodsActivity.this);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				pd.dismiss();
			}
		});
	}
}
