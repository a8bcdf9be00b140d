/*
 * Lists the logged-in user's available cars so one can be picked for publishing a vehicle offer.
 * On each resume it posts the user id and token to the ava_car endpoint, parses a
 * RobberOrderEntity and rebuilds the list, showing tv_nocar instead when the list is null or
 * empty. Each row's button opens KongCarActivity2 with that car's c_id. The progress dialog is
 * created once and reused on every reload.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.TimeSelectPopwin;
import com.midalin.dudu.model.CarEntity;
import com.midalin.dudu.model.findGoods.RobberOrderEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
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

public class KongCarActivity extends DuduBaseActivity {
	
	@ViewInject(R.id.tv_global_title)                 private TextView globle_tital;
	@ViewInject(R.id.tv_global_title_left)            private TextView tv_global_title_left;
	@ViewInject(R.id.tv_nocar)                        private TextView tv_nocar;
	// 车辆列表
	@ViewInject(R.id.one_key_receive_order_carList)   private PullToRefreshListView mCarListView;
	/**
	 * Set in onCreate and used by the adapter to read the user id when it builds image paths.
	 */
	protected Context mContext;
	private ArrayList<CarEntity> mList = new ArrayList<CarEntity>();
	private ComAdapter<CarEntity> mAdapter;
	// 弹出层
	private TimeSelectPopwin tsp;
	private RobberOrderEntity mEntity;
	MyDialogPro pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_receive_order);
		ViewUtils.inject(this);
		ActivityUtil.addActivity(this);
		mContext = this;
		initGlobleHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the list each time the user comes back, for
		// example from KongCarActivity2.
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "https://api.app.example/index.php?c=findgoods&m=ava_car";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		
		// onResume can run many times, so the dialog is created only on the first load and reused.
		if(pd == null) {
			pd =  new MyDialogPro(this);
		}
		pd.show();
		
		HttpUtil.getInstance().postRequest(this, url, p,new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// On failure the earlier list, if any, stays on screen.
				pd.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json_str = responseInfo.result.toString();
				mEntity = new Gson().fromJson(json_str, RobberOrderEntity.class);
				pd.dismiss();
				if (mEntity.getErrcode().equals("0")) {
					// May be null; initListView treats null like an empty list.
					mList = mEntity.getList();
					initListView();
				} else {
					ToastUtils.showMessage(mEntity.getErr_info(),KongCarActivity.this);
				}
			}
		});
	}

	private void initListView() {
		if (mList == null || mList.size() == 0) {
			tv_nocar.setVisibility(View.VISIBLE);
			// Clears rows left from an earlier load when the new list is empty.
			mCarListView.setAdapter(null);
		} else {
			tv_nocar.setVisibility(View.GONE);
			mAdapter = new ComAdapter<CarEntity>(this,R.layout.one_key_receive_order_item, mList) {

				@Override
				public void customSet(ViewHolder holder, final CarEntity item,int position) {
					// 车辆图标
					String pics = item.getC_pic();
					if (TextUtil.isNotNull(pics)) {
						// The path is the car folder, the current user's id, a separator and the
						// file name, so user 12 with a.jpg ends in 12/a.jpg.
						holder.setImageResource(R.id.one_key_receive_order_item_carIcon,
								"http://img.app.example/car/"+ SharePreUtil.getUser_id(mContext)+ File.separator+ pics,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					} else {
						// A null url with the default car image given for both the loading and the
						// error case.
						holder.setImageResource(R.id.one_key_receive_order_item_carIcon,
								null,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					}

					// 车辆编号
					holder.setText(R.id.one_key_receive_order_item_tv_carNum,
							item.getC_no());
					// 车辆类型
					holder.setText(R.id.one_key_receive_order_item_tv_carStyle,
							item.getC_type());
					Button btn = (Button) holder.getView(R.id.one_key_receive_order_item_bt_receiveOrder);
					btn.setText("发布");
					// Copied into a final local so each row's listener opens the screen for that
					// row's car.
					final String c_id = item.getC_id();
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(KongCarActivity.this, KongCarActivity2.class);
							intent.putExtra("c_id",c_id);
							KongCarActivity.this.startActivity(intent);
						}
					});
				}

			};
			mCarListView.setAdapter(mAdapter);

		}
	}

	/**
	 * 弹出层显示
	 */
	private void showPopwin(String loadNum) {
		View view = LayoutInflater.from(KongCarActivity.this).inflate(R.layout.popwin_one_key_receive_order_item, null);
		TextView tv_load = (TextView) view.findViewById(R.id.popwin_one_key_receive_order_item_tv_all_load);
		tv_load.setText(loadNum);
		if (tsp == null) {
			tsp = new TimeSelectPopwin(KongCarActivity.this, view);
		}
		// Centered over the window, with the title view supplying the window token, at zero
		// offset.
		tsp.showAtLocation(globle_tital, Gravity.CENTER, 0, 0);
	}

	private void initGlobleHeader() {
		// Set once in onCreate; reloads in onResume leave the header alone.
		globle_tital.setText("发布车源");
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clicks on the title's left view finish the activity; the other bound id reaches default and
	 * does nothing.
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362711})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			// 返回键
			finish();
			break;
		default:
			break;
		}
	}

}
