/*
 * Shows a set of companies as markers on a Baidu map. Creating the view initializes the map SDK,
 * inflates and injects the layout, and starts one POST request. A successful response with errcode
 * "0" is parsed with Gson, and its list is stored in map_list. refreshUI then places one marker
 * per entry and installs a click listener that reads each marker's InfoUser back out. The
 * right-hand title button leaves for the list screen.
 */
package com.midalin.dudu.fragment.distribution;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.BaiduMapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.distribution.InfoListEntity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 
 * 公司位置详情界面
 * 
 * 
 */
public class InfoDetailPositionFragment extends BaseFragment {
	private String TAG = InfoDetailPositionFragment.class.getSimpleName();
	private View mV;
	@ViewInject(R.id.map_info_detail_position)
	MapView mMapViewNearby;
	ArrayList<InfoUser> map_list;
	private BaiduMap mBaiduMap;
	MyDialogPro pd;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;// 右边文字控件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The Baidu map SDK has to be initialized before a layout containing a MapView is
		// inflated, so this call must stay ahead of the inflate below.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		mV = inflater.inflate(R.layout.fg_info_detail_position, null);
		setHeader(mV, "位置详情", true);
		// Fills the @ViewInject fields and binds the @OnClick method, so tv_global_title_right is
		// null until this runs.
		ViewUtils.inject(this, mV);
		tv_global_title_right.setText("排行榜");
		tv_global_title_right.setVisibility(View.VISIBLE);
		// The request is asynchronous: the view is returned at once and the map is only populated
		// later, in the success callback.
		getDataFromNet();
		return mV;
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		String url = "https://logistics-api.example/index.php?c=information&m=messagelist";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "2");
		params.addBodyParameter("page", "");// 页码
		params.addBodyParameter("pagesize", "");// 每一页的数目
		params.addBodyParameter("u_lng", "");// 经度
		params.addBodyParameter("u_lat", "");// 纬度

		// A fresh progress dialog is created for each call; both callbacks dismiss it, so it never
		// outlives the request.
		pd = new MyDialogPro(getActivity());
		pd.show();
		HttpUtil.getInstance().postRequest(getActivity(), url, params,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// 请求成功
						Log.d(TAG, "onSuccess" + responseInfo.toString());
						String json_str = responseInfo.result.toString();
						Gson gson = new Gson();
						InfoListEntity infoList = gson.fromJson(json_str,
								InfoListEntity.class);
						pd.dismiss();
						// Only errcode "0" counts as success; any other code shows the whole
						// parsed entity's text in a toast and leaves the map untouched.
						if (infoList.getErrcode().equals("0")) {
							map_list = infoList.getList();
							refreshUI();
						} else {
							ToastUtils.showMessage(infoList.toString(),
									getActivity());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 请求失败
						pd.dismiss();
					}
				});

	}
	
	@Override
	public void refreshUI() {
		// Runs only after map_list has been assigned in the success callback; each entry is handed
		// to BaiduMapUtil.initPosition together with this map.
		mBaiduMap = mMapViewNearby.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 地图模式
		for (int i = 0; i < map_list.size(); i++) {
			InfoUser info = map_list.get(i);
			// 设置经纬度
			BaiduMapUtil.initPosition(info, 0, mBaiduMap);
		}
		
		// 上标点的监听事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Expects each marker's extra bundle to hold the InfoUser under the key "info".
				// Returning true marks the click as handled by this listener.
				InfoUser info = (InfoUser) marker.getExtraInfo()
						.getSerializable("info");
				ToastUtils.showMessage(info.getI_id(),null);
				return true;
			}
		});
	}

	@OnClick({ R.id.tv_global_title_right })
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_global_title_right:
			// Finishing the host activity means Back from the list screen does not return to this
			// map.
			openActivity(InfoListActivity.class);
			getActivity().finish();
		}
	}
}
