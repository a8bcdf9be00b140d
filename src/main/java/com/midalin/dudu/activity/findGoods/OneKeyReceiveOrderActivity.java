/*
 * Loads the current user's available cars from the server and lists each one with its first
 * picture, plate number, car type and a per-row button. A progress dialog shows while the request
 * runs. onCreate binds the views, fills the header, then starts the request. The response is
 * parsed into RobberOrderEntity; only when errcode is "0" does it replace mList and build the
 * adapter, otherwise the server's error text is toasted. The back arrow in the header closes the
 * screen.
 */
package com.midalin.dudu.activity.findGoods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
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

import java.util.ArrayList;

public class OneKeyReceiveOrderActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;// 标题

	@ViewInject(R.id.one_key_receive_order_carList)
	private PullToRefreshListView mCarListView;
	
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	
	/**
	 * Replaced wholesale by the server's list on success; initListView wraps whatever list this
	 * field holds at that moment.
	 */
	private ArrayList<CarEntity> mList = new ArrayList<CarEntity>();
	private ComAdapter<CarEntity> mAdapter;
	private RobberOrderEntity mEntity;
	/**
	 * Starts at -1 and is overwritten with each row's position as customSet binds it, so it holds
	 * the position of the row bound last.
	 */
	private int mPosition = -1;
	/**
	 * A new dialog is created on each getDataFromNet call, and both request callbacks dismiss it.
	 */
	MyDialogPro pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_receive_order);
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; initGlobleHeader below already uses them.
		ViewUtils.inject(this);
		initGlobleHeader();
		getDataFromNet();
	}

	/**
	 * 获取可用车辆
	 */
	private void getDataFromNet() {
		String url = "https://api.freight.example/index.php?c=findgoods&m=ava_car_list";
		RequestParams p = new RequestParams();
		// Both body parameters are read from the stored session values.
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("oauth", SharePreUtil.getOauth(this));
		pd=new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the dialog is only dismissed, so the list stays empty and no
						// message is shown.
						pd.dismiss();
						
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						mEntity = new Gson().fromJson(json_str,
								RobberOrderEntity.class);
						// errcode is compared as a string, and "0" means success.
						if (mEntity.getErrcode().equals("0")) {
							mList = mEntity.getList();
							initListView();
							pd.dismiss();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									OneKeyReceiveOrderActivity.this);
							pd.dismiss();
						}

					}
				});
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// With a null or empty list no adapter is set, so the list view stays empty.
		if (mList == null || mList.size() == 0)
			return;
		mAdapter = new ComAdapter<CarEntity>(this,
				R.layout.one_key_receive_order_item, mList) {

			@Override
			public void customSet(ViewHolder holder, CarEntity item,
					int position) {
				mPosition = position;
				String pics = item.getC_pic();
				if (TextUtil.isNotNull(pics)) {
					// c_pic holds several picture URLs joined by '|', escaped because split takes
					// a regex; only the first is shown, e.g. "a.jpg|b.jpg" shows a.jpg.
					String[] arr_pics = pics.split("\\|");
					if (arr_pics != null && arr_pics.length > 0) {
						String url = arr_pics[0];
						if (TextUtil.isNotNull(url)) {
							holder.setImageResource(
									R.id.one_key_receive_order_item_carIcon,
									url, R.drawable.img_default_car,
									R.drawable.img_default_car);
						}
					}
				}
				holder.setText(R.id.one_key_receive_order_item_tv_carNum,
						item.getC_no());
				holder.setText(R.id.one_key_receive_order_item_tv_carStyle,
						item.getC_type());

				Button btn = (Button) holder
						.getView(R.id.one_key_receive_order_item_bt_receiveOrder);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mList.get(mPosition);
					}
				});

			}
		};
		mCarListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化头
	 */
	private void initGlobleHeader() {
		globle_tital.setText(R.string.one_key_receive_order);
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/**
	 * The binding also lists a raw view id, but the switch handles only the back arrow, so clicks
	 * on that other view do nothing.
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362711 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		
		}
	}

}
