/*
 * Shows available goods on an inherited map screen, with a title bar and a button for publishing a
 * vehicle. After the views are injected, initView sets the title texts and wires the clicks.
 * getDataFromNet posts the stored token and the current map coordinates to the goods-list
 * endpoint, puts the parsed list into the inherited mList and calls updateUI to draw it. setClick
 * makes the marker layout open a detail screen for the current info. The inner listeners
 * CancelOrder and GoOrder cancel a one-key publish or open the publish screen, and CancelOrder
 * reuses the u_id and oauth values cached by getDataFromNet.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.baiduMap.BaiduMapActivity;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 找货的页面
 */
public class FindGoodsActivity extends BaiduMapActivity {

	@ViewInject(R.id.tv_global_title)
	protected TextView tv_global_title;
	// 左边按钮布局
	@ViewInject(R.id.tv_global_title_left)
	protected TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	protected TextView tv_global_title_right;
	@ViewInject(R.id.img_label)
	private ImageView img_label;

	/**
	 * The field name differs from its view id: this is the button with id btn_send, and it is the
	 * one labelled and wired below.
	 */
	@ViewInject(R.id.btn_send)
	private Button btn_oneKeyReceiveOrder;
	@ViewInject(R.id.sendOrReceive)
	private Button btn_send;
	@ViewInject(R.id.centerLocation)
	protected Button centerLocationBtn;

	// 标题栏的3个布局
	@ViewInject(R.id.title_left)
	private LinearLayout ll_left;
	@ViewInject(R.id.title_middle)
	private LinearLayout ll_middle;
	@ViewInject(R.id.title_right)
	private LinearLayout ll_right;

	protected Context mContext;
	/**
	 * Cached from shared preferences in getDataFromNet; CancelOrder sends these, so they stay null
	 * if it runs before any data load.
	 */
	String u_id;
	String oauth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must come before initView, since the annotated view fields are unset until injection
		// binds them.
		ViewUtils.inject(this);
		initView();
	}

	public void initView() {
		tv_global_title.setText("我要运货");
		btn_oneKeyReceiveOrder.setText("发布车源");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
		centerLocationBtn.setVisibility(View.VISIBLE);
		// The activity itself is the listener, and its onClick only handles the left title, which
		// closes the screen.
		tv_global_title_left.setOnClickListener( this);
		btn_oneKeyReceiveOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag is read at click time, so logging in on LoginActivity takes
				// effect on the next tap without rebuilding the view.
				boolean isLogin = SharePreUtil.getIsLogin(mContext);
				if (isLogin) {
					Intent intent = new Intent(mContext, KongCarActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		default:break;
		}
	}



	@Override
	public void getDataFromNet(double tLat,double tLng) {

		u_id = SharePreUtil.getUser_id(FindGoodsActivity.this);
		oauth = SharePreUtil.getOauth(FindGoodsActivity.this);

		// The type value 1 is sent as a fixed string, and the token is the oauth value just read.
		String url = "https://ddhy.example/index.php?c=findgoods&m=goods_list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("token", oauth);
		// String concatenation turns the doubles into text, for example 39.9 becomes "39.9"; the
		// fields mLatitude and mLongitude are sent, not the tLat and tLng arguments.
		params.addBodyParameter("u_lat", mLatitude+"");
		params.addBodyParameter("u_lng", mLongitude+"");


		HttpUtil.getInstance().postRequest(FindGoodsActivity.this, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();

						mJson_entity = gson.fromJson(json_str,
								Commen_CarAndGoodsEntity.class);
						// An errcode of "0" means success, so the list replaces mList and the map
						// is redrawn; any other code shows err_info and leaves mList as it was.
						if (mJson_entity.getErrcode().equals("0")) {
							mList = mJson_entity.getList();
							updateUI();
						} else {
							ToastUtils.showMessage(mJson_entity.getErr_info(),
									FindGoodsActivity.this);
						}
					}

					// Network failures are silently ignored, leaving the previous list on screen.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	/**
	 * Left empty, so this screen draws no route line between points.
	 */
	@Override
	public void addMarkerLine(List<LatLng> latlngs) {
		
	}

	@Override
	public void setClick() {
		
		mark_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindGoodsActivity.this,GoodsDetailActivity.class);
				// Passes the current info object to GoodsDetailActivity under the key "mInfo".
				intent.putExtra("mInfo", info);
				startActivity(intent);
			}
		});
	}

	class CancelOrder implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String url = "https://ddhy.example/index.php" + "car/cancel_one_key";

			RequestParams params = new RequestParams();
			params.addBodyParameter("u_id", u_id);
			params.addBodyParameter("oauth", oauth);

			HttpUtil.getInstance().postRequest(FindGoodsActivity.this, url, params,
					new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> arg0) {
							String json_str = arg0.result.toString();

							Gson gson = new Gson();
							BaseEntity be = gson.fromJson(json_str,
									BaseEntity.class);
							// On success the button gets a two-line label and its listener is
							// replaced by GoOrder, so the next tap opens KongCarActivity with no
							// login check.
							if (be.getErrcode().equals("0")) {

								btn_oneKeyReceiveOrder.setText("发布\n车源");
								btn_oneKeyReceiveOrder
										.setOnClickListener(new GoOrder());
								ToastUtils.showMessage("取消发布成功", null);


							} else {
								// On failure the raw error code is shown, not an error message.
								ToastUtils.showMessage(be.getErrcode(),
										FindGoodsActivity.this);
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});
		}

	}

	class GoOrder implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FindGoodsActivity.this,KongCarActivity.class);
			startActivity(intent);
		}

	}


}
