/*
 * Shows the user's cars that can carry a given goods order and lets the user claim the order
 * ("抢单") with one of them. getDataFromNet takes the goods id from the intent, posts it with the
 * session to fetch the cars, and initListView either shows the "no car" label or binds the rows.
 * Each row's button gets an ApplyGoods listener that holds that car's c_id and row position. After
 * a confirmation dialog, the listener posts the goods id and car id. When errcode is "0" it
 * removes the row, shows a success toast and finishes the screen.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.CofirmDialogBuilder;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.CarEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.findGoods.RobberOrderCarListEntity;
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

public class RoberOrderListActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;// 标题

	@ViewInject(R.id.one_key_receive_order_carList)
	private PullToRefreshListView mCarListView;

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	private ArrayList<CarEntity> mList = new ArrayList<CarEntity>();
	private ComAdapter<CarEntity> mAdapter;
	private RobberOrderEntity mEntity;
	MyDialogPro pd;

	/**
	 * Goods id read from the "g_id" extra; getDataFromNet replaces it with mInfo's dg_id when that
	 * is present.
	 */
	String g_id;
	@ViewInject(R.id.tv_nocar)
	private TextView tv_nocar;
	/**
	 * Optional item passed in the "mInfo" extra; when its dg_id is non-empty, that id is used for
	 * both fetching cars and claiming the order.
	 */
	private FindGoodsOrFindCarItem mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_receive_order);
		ViewUtils.inject(this);
		initGlobleHeader();
		getDataFromNet();
	}

	/**
	 * 获取可用车辆
	 */
	private void getDataFromNet() {
		String url = "https://api.freight.example/index.php?c=findgoods&m=ava_car";
		mInfo = (FindGoodsOrFindCarItem) getIntent().getSerializableExtra(
				"mInfo"); 
		g_id = getIntent().getStringExtra("g_id");
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		// On this screen the stored credential is sent under the name "token".
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		// Example: extra g_id "5" with an mInfo whose dg_id is "9" sends g_id=9; if dg_id is
		// empty, "5" is sent.
		if (mInfo != null && TextUtil.isNotNull(mInfo.getDg_id())) {
			g_id = mInfo.getDg_id();
		}
		p.addBodyParameter("g_id", g_id);
		pd=new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						// The dialog is dismissed before parsing, so it closes whether or not
						// errcode is "0".
						pd.dismiss();
						mEntity = new Gson().fromJson(json_str,
								RobberOrderEntity.class);
						if (mEntity.getErrcode().equals("0")) {
							mList = mEntity.getList();
							initListView(); 
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									RoberOrderListActivity.this);
						}

					}
				});
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// A null or empty list shows tv_nocar and sets no adapter, so mAdapter stays null.
		if (mList == null || mList.size() == 0)
			tv_nocar.setVisibility(View.VISIBLE);
		else {
			mAdapter = new ComAdapter<CarEntity>(this,
					R.layout.one_key_receive_order_item, mList) {

				@Override
				public void customSet(ViewHolder holder, CarEntity item,
						int position) {
					String pics = item.getC_pic();
					if (TextUtil.isNotNull(pics)) {
						// Here c_pic is a single file name, and the URL is built from the image
						// base, the user id and that name; e.g. user 12 and "a.jpg" give
						// ".../car/12/a.jpg", since File.separator is "/" on Android.
						holder.setImageResource(
								R.id.one_key_receive_order_item_carIcon,
								"http://img.freight.example/car/"
										+ SharePreUtil.getUser_id(RoberOrderListActivity.this) + File.separator + pics,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					}
					holder.setText(R.id.one_key_receive_order_item_tv_carNum,
							item.getC_no());
					holder.setText(R.id.one_key_receive_order_item_tv_carStyle,
							item.getC_type());

					Button btn = (Button) holder
							.getView(R.id.one_key_receive_order_item_bt_receiveOrder);
					// The row layout is shared with the one-key screen, so the button is
					// relabelled here for claiming.
					btn.setText("抢单");
					btn.setOnClickListener(new ApplyGoods(item.getC_id(),
							position));

				}
			};
			mCarListView.setAdapter(mAdapter);
		}
	}

	/**
	 * One listener per bound row; it captures the car id and row position at bind time for the
	 * claim request and the row removal.
	 */
	private class ApplyGoods implements View.OnClickListener {

		private String c_id;
		private int mPosition;

		public ApplyGoods(String c_id, int position) {
			this.c_id = c_id;
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			// The claim request is built and sent only inside the dialog's click callback.
			CofirmDialogBuilder.showDialog(RoberOrderListActivity.this,
					"您是否选用该辆车运货？", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							String url = "https://api.freight.example/index.php?c=findgoods&m=catch_goods";
							RequestParams p = new RequestParams();
							p.addBodyParameter("u_id", SharePreUtil
									.getUser_id(RoberOrderListActivity.this));
							p.addBodyParameter("token",
									SharePreUtil.getOauth(RoberOrderListActivity.this));
							// Uses the same precedence as getDataFromNet: mInfo's non-empty dg_id
							// wins, otherwise the g_id field is used.
							if (mInfo == null || !TextUtil.isNotNull(mInfo.getDg_id())) {
								p.addBodyParameter("g_id", g_id);
							} else {
								p.addBodyParameter("g_id", mInfo.getDg_id());
							}
							p.addBodyParameter("c_id", c_id);

							// The confirmation is dismissed before posting, and no progress dialog
							// is shown for the claim.
							CofirmDialogBuilder.dimiss();

							HttpUtil.getInstance().postRequest(
									RoberOrderListActivity.this, url, p,
									new RequestCallBack<Object>() {

										@Override
										public void onFailure(
												HttpException error, String msg) {
											// This dismisses the dialog created by getDataFromNet,
											// which was already closed after the car list loaded.
											pd.dismiss();

										}

										@Override
										public void onSuccess(
												ResponseInfo<Object> responseInfo) {
											String json_str = responseInfo.result
													.toString();
											RobberOrderCarListEntity b = new Gson()
													.fromJson(
															json_str,
															RobberOrderCarListEntity.class);
											CofirmDialogBuilder.dimiss();
											if (b.getErrcode().equals("0")) {
												// 成功
												mList.remove(mPosition);
												mAdapter.notifyDataSetChanged();
												Toast.makeText(
														RoberOrderListActivity.this,
														"您已抢单成功",
														Toast.LENGTH_SHORT)
														.show();
												// The screen closes right after the success toast.
												finish();

											} else {
												ToastUtils.showMessage(
														b.getErr_info(),
														RoberOrderListActivity.this);
											}

										}
									});

						}
					});
		}
	}

	/**
	 * 初始化头
	 */
	private void initGlobleHeader() {
		globle_tital.setText("抢单车辆列表");
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the back arrow is handled; the raw id listed in the binding falls through the switch.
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
