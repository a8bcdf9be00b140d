/*
 * Lists the drivers who have bid on one goods order and lets the shipper pick one of them.
 * onCreate adds the activity to the static UnConfirmDetailOrderActivity.acs list and reads g_id
 * from the intent. It then posts g_id with the stored user id and token to the car list endpoint.
 * When errcode is "0", the returned list is bound through initListView. Each row's confirm button
 * opens a dialog and posts the chosen driver and bid ids. After that succeeds, every activity in
 * acs is finished, so this screen and the order detail screen close together.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.findCar.MarkDetailActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.CofirmDialogBuilder;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.findCar.CarDetailEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderItemEntity;
import com.midalin.dudu.model.goodsOrder.MyGoodsOrderEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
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

/**
 * 抢单司机
 * 
 * @ClassName: RobOrderDriverActivity
 * 
 */
public class RobOrderDriverActivity extends BaseActivity {
	/**
	 * Holds this activity; the adapter and click callbacks use it as the Context, and the back
	 * arrow calls finish on it.
	 */
	private Activity mContext;
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.ll_lookDetail)
	private LinearLayout ll_lookDetail;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	/**
	 * Stays null until the car list request succeeds, and initListView is only called after it has
	 * been assigned.
	 */
	private ArrayList<GoodsOrderItemEntity> mList;
	private ComAdapter<GoodsOrderItemEntity> mAdapter;
	/**
	 * Goods order id read from the intent extras in initTitle; both the list request and the
	 * confirm request send it.
	 */
	String g_id;
	GoodsOrderItemEntity mInfo;
	/**
	 * Shared progress dialog: each request creates a new one and overwrites this field, so a
	 * callback dismisses whichever dialog was created last.
	 */
	MyDialogPro pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rob_order_driver);
		ViewUtils.inject(this);
		// Joining the static acs list lets a successful confirmation finish this screen along with
		// the detail screen; onDestroy removes it again so finished activities are not kept in the
		// list.
		UnConfirmDetailOrderActivity.acs.add(this);
		mContext = this;
		// Must run before getDataFromNet, because initTitle sets g_id, which the list request
		// sends.
		initTitle();
		getDataFromNet();
	}

	@Override
	protected void onDestroy() {
		UnConfirmDetailOrderActivity.acs.remove(this);
		super.onDestroy();
	}
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		tv_global_title.setText("抢单司机");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		mInfo=(GoodsOrderItemEntity) getIntent().getSerializableExtra("mInfo");
		// getExtras() returns null for an intent without extras, so the caller has to put the
		// "g_id" extra.
		g_id=getIntent().getExtras().getString("g_id");
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		// A new adapter is built over mList each time data arrives, so this only runs after mList
		// has been set.
		mAdapter = new ComAdapter<GoodsOrderItemEntity>(RobOrderDriverActivity.this, R.layout.rob_order_driver_item,
				mList) {

			@Override
			public void customSet(ViewHolder holder, GoodsOrderItemEntity item, int arg2) {// 用户头像URL地址
				// The avatar file name is appended to a fixed image path; the head portrait
				// drawable is passed as both fallback images.
				String u_avatar = item.getU_avatar();
				if (TextUtil.isNotNull(u_avatar)) {
					holder.setImageResource(R.id.userIcon,
							"http://img.freight-app.example/pic/" + u_avatar,
							R.drawable.img_headportrait, R.drawable.img_headportrait);
				}
				// 用户名
				String userName = item.getU_name();
				if (TextUtil.isNotNull(userName)) {
					holder.setText(R.id.userName, userName);
				} else {
					holder.setText(R.id.userName, mContext.getString(R.string.unkownName));
				}
				// 车牌号
				String carNum = item.getC_no();
				if (TextUtil.isNotNull(carNum)) {
					holder.setText(R.id.carNum, carNum);
				} else {
					holder.setText(R.id.carNum, mContext.getString(R.string.unkownCarnum));
				}
				// 评分
				String u_grade = item.getU_grade();
				// A missing grade is shown as "0".
				if (TextUtil.isNotNull(u_grade)) {
					holder.setText(R.id.marks, u_grade);
				} else {
					holder.setText(R.id.marks, "0");
				}
				
				String isZan = item.getIs_support();
				ImageView img_zan=(ImageView) holder.getView(R.id.img_zan);
				if(TextUtil.isNotNull(isZan)){
					// is_support "1" shows the filled icon and any other non-empty value shows the
					// empty one; when it is null or empty, the image is left as it is.
					if(isZan.equals("1")){
						img_zan.setImageResource(R.drawable.icon_is_zan);
					}else {
						img_zan.setImageResource(R.drawable.icon_not_zan);
					}
				}
				// 点赞数量
				holder.setText(R.id.zanNum, item.getU_heart());
				// 抢单时间
				holder.setText(R.id.robTime, item.getGr_create_time());
				// 车型及车长
				String goodsAbout = item.getC_type()
						+ " " + item.getC_length();
				holder.setText(R.id.rob_order_driver_goodsAbout, goodsAbout);
				// 车辆图片
				String pics = item.getC_pic();
				if (TextUtil.isNotNull(pics)) {
					// The car picture path is the car image base, then the driver's u_id,
					// File.separator and the file name; on Android the separator is "/", so u_id
					// "12" and "a.jpg" end in "car/12/a.jpg".
					holder.setImageResource(R.id.goodsIcon,
							"http://img.freight-app.example/car/" + item.getU_id() + File.separator + pics,
							R.drawable.img_default_car, R.drawable.img_default_car);
				}else {
					// With no picture, a null URL is passed so that only the default car drawable
					// is used.
					holder.setImageResource(R.id.goodsIcon, null, R.drawable.img_default_car, R.drawable.img_default_car);
				}
				// 车辆位置
				holder.setText(R.id.rob_order_driver_location, item.getC_location());
				// 距离
				String distance = item.getC_distance();
				if(TextUtil.isNotNull(distance)){
					// The value gets a "km" suffix, for example "3.5" becomes "3.5km"; an empty
					// distance leaves the view's text unchanged.
					holder.setText(R.id.rob_order_driver_distance, distance + "km");
				}
				// 确认发货
				Button confirmBtn = (Button) holder.getView(R.id.leftBtn);
				confirmBtn.setText("确认发货");
				
				// A fresh listener is bound on every row bind and captures that row's driver id
				// and bid id (dgo_id).
				confirmBtn.setOnClickListener(new ConfirmSendOrder(item.getU_id(),
						item.getDgo_id(),item.getG_id()));
				// 联系司机
				Button contactUser = (Button) holder.getView(R.id.rightBtn);
				contactUser.setText(R.string.contactDriver);
				// 添加联系操作
				contactUser.setOnClickListener(new ContactListener(mContext, item.getC_phone()));
			}

		};
		// 解析数据然后填充adapter
		mListView.setAdapter(mAdapter);
		// 添加item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the driver fields of the tapped bid into a CarDetailEntity and hands it
				// to MarkDetailActivity as "mInfo"; note that u_grade goes into du_grade.
				CarDetailEntity item=new CarDetailEntity();
				// The item is resolved through the list view's own getItemAtPosition rather than
				// by indexing mList directly.
				GoodsOrderItemEntity e=(GoodsOrderItemEntity) parent.getItemAtPosition(position);
				item.setU_avatar(e.getU_avatar());
				item.setU_name(e.getU_name());
				item.setC_no(e.getC_no());
				item.setIs_support(e.getIs_support());
				item.setU_receive(e.getU_receive());
				item.setU_heart(e.getU_heart());
				item.setDu_grade(e.getU_grade());
				item.setU_id(e.getU_id());
				Intent intent=new Intent(mContext, MarkDetailActivity.class);
				intent.putExtra("mInfo", item);
				startActivity(intent);
			}
		});
	}

	/**
	 * 确认发货
	 * 
	 * @ClassName: ConfirmSendOrder
	 */
	private class ConfirmSendOrder implements View.OnClickListener {
		/**
		 * uc_id is the driver id and dG_id is the bid id; both are sent when the shipper confirms.
		 */
		private String uc_id,dG_id;

		public ConfirmSendOrder(String driverId, String dGid,String goodsId) {
			this.uc_id = driverId;
			this.dG_id = dGid;
		}

		@Override
		public void onClick(View view) {
			// Nothing is sent until the shipper accepts this dialog.
			CofirmDialogBuilder.showDialog(mContext, "是否选择该车主为您运货？",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 传入货单id、车主id以及抢单id发送到服务器
							// 请求成功后关闭相关的activity界面
							String url = "https://api.freight-app.example/index.php?c=shipper_order&m=confirm_publish_goods";
							RequestParams params = new RequestParams();
							// 传入uc_id车主id
							params.addBodyParameter("uc_id", uc_id);
							// 货单id
							params.addBodyParameter("g_id", g_id);
							// 传入dgo_id抢单id
							params.addBodyParameter("dgo_id",dG_id);
							// 用户id
							params.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
							// 用户token令牌
							params.addBodyParameter("token", SharePreUtil.getOauth(mContext));
							// The confirm dialog is closed before the progress dialog appears.
							CofirmDialogBuilder.dimiss();
							// 显示请求等待状态圈
							pd = new MyDialogPro(mContext);
							pd.show();
							// 确认发货
							HttpUtil.getInstance().postRequest(mContext, url,
									params, new RequestCallBack<Object>() {

										@Override
										public void onSuccess(
												ResponseInfo<Object> response) {
											String json_str = response.result
													.toString();
											Gson gson = new Gson();
											BaseEntity mJson_entity = gson
													.fromJson(
															json_str,
															BaseEntity.class);
											// 隐藏等待状态圈
											pd.dismiss();
											// 请求成功，业务逻辑处理
											if (mJson_entity.getErrcode().equals("0")) {
												Toast.makeText(mContext, "发货成功",
														Toast.LENGTH_SHORT)
														.show();
												// 关闭剩余的activity界面
												for (int i = 0; i < UnConfirmDetailOrderActivity.acs.size(); i++) {
													Activity activity = UnConfirmDetailOrderActivity.acs.get(i);
													activity.finish();
												}
											} else {
												ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											// 隐藏等待状态圈
											pd.dismiss();
										}
									});
						}
					});
		}
	}

	/**
	 * Only the back arrow has a case here; it closes this screen.
	 */
	@OnClick({ R.id.tv_global_title_left,
			R.id.ll_lookDetail})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		Intent intent = getIntent();
		mInfo = (GoodsOrderItemEntity) intent.getSerializableExtra("mInfo");
		String url = "https://api.freight-app.example/index.php?c=shipper_order&m=car_list";
		RequestParams params = new RequestParams();
		// Sends the g_id that initTitle read, so onCreate's call order matters.
		params.addBodyParameter("g_id", g_id);
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		params.addBodyParameter("token", SharePreUtil.getOauth(this));
		// 显示等待状态圈
		pd = new MyDialogPro(this);
		pd.show();
		// 联网请求
		HttpUtil.getInstance().postRequest(this, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						Gson gson = new Gson();
						// The response is parsed as MyGoodsOrderEntity, and its list holds one
						// entry per bidding driver.
						MyGoodsOrderEntity mJson_entity = gson.fromJson(
								json_str, MyGoodsOrderEntity.class);
						// 隐藏等待状态圈
						pd.dismiss();
						// 请求成功，业务逻辑处理
						if (mJson_entity.getErrcode().equals("0")) {
							mList = mJson_entity.getList();
							// Binding happens only after a successful response, so on an error the
							// list stays without an adapter.
							initListView();
						} else {
							// 请求失败，吐丝提示失败信息
							ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 隐藏等待状态圈
						pd.dismiss();
					}
				});
	}

}
