/*
 * Map screen for finding cars, built on BaiduMapActivity, whose fields and hooks it uses.
 * getDataFromNet posts the login token and the inherited mLatitude/mLongitude to the car-list
 * endpoint. When errcode is "0" it stores the list in the inherited mList and calls updateUI;
 * other codes show the server's message. setClick makes the inherited marker panel open
 * CarDetailActivity with the inherited info entity. The send button leads to adding goods or to
 * login, and the goods-list button passes the current coordinates to SearchCarActivity.
 */
package com.midalin.dudu.activity.findCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.baiduMap.BaiduMapActivity;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FindCarActivity extends BaiduMapActivity {

	@ViewInject(R.id.centerLocation)
	protected Button centerLocationBtn;

	@ViewInject(R.id.tv_global_title)
	protected TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	protected TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	protected TextView tv_global_title_right;
	@ViewInject(R.id.btn_send)
	private Button btn_send;

	@ViewInject(R.id.sendOrReceive)
	private Button btn_goodsList;
	@ViewInject(R.id.img_label)
	private ImageView img_label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * The left title item and the send button use this activity's onClick, while the goods-list
	 * button has its own listener.
	 */
	public void initView() {
		tv_global_title.setText("我要发货");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
		tv_global_title_left.setOnClickListener(this);

		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);

		btn_goodsList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindCarActivity.this,
						SearchCarActivity.class);
				// Sends the coordinates held by the map base class at the moment of the tap, under
				// the keys "lat" and "lng".
				intent.putExtra("lat", mLatitude);
				intent.putExtra("lng", mLongitude);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.btn_send:
			// A logged-in user is added to ActivityUtil and taken to AddGoodsActivity while this
			// screen stays open. Otherwise the login screen opens and this one finishes.
			if (SharePreUtil.getIsLogin(this)) {
				Intent intent1 = new Intent(this, AddGoodsActivity.class);
				ActivityUtil.addActivity(this);
				startActivity(intent1);
			} else {
				Intent intent2 = new Intent(this, LoginActivity.class);
				startActivity(intent2);
				finish();
			}
			break;
		}

	}

	@Override
	public void setClick() {
		// Reads the inherited info when tapped, so it passes whichever car entity the base class
		// last stored.
		mark_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(FindCarActivity.this,
						CarDetailActivity.class);
				intent2.putExtra("carEntity", info);
				startActivity(intent2);
			}
		});
	}

	@Override
	public void getDataFromNet(double lat, double lng) {
		// The body carries type "1", the saved token, and the inherited mLatitude and mLongitude
		// converted to strings.
		String url = "https://api.freight.example/index.php?c=findcar&m=car_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "1");
		String token = SharePreUtil.getOauth(this);
		p.addBodyParameter("token", token);
		p.addBodyParameter("u_lat", mLatitude + "");
		p.addBodyParameter("u_lng", mLongitude + "");
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {
					// A failed request changes nothing, so the map keeps its previous list.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						mJson_entity = gson.fromJson(json_str,
								Commen_CarAndGoodsEntity.class);
						// errcode is compared as the string "0"; any other code leaves mList as it
						// was and shows err_info.
						if (mJson_entity.getErrcode().equals("0")) {
							mList = mJson_entity.getList();
							updateUI();
						} else {
							ToastUtils.showMessage(
									mJson_entity.getErr_info(), FindCarActivity.this);
						}
					}
				});
	}

	@Override
	public void addMarkerLine(List<LatLng> latLngs) {

	}

}
