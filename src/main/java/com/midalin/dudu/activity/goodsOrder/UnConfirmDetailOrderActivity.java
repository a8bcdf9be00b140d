/*
 * Shows a published goods order that has not yet been confirmed, and lets the shipper cancel it,
 * republish it or open the list of bidding drivers. The activity joins the static acs list on
 * create and leaves it on destroy; RobOrderDriverActivity finishes every entry once a driver is
 * confirmed. onCreate reads the "mInfo" item, sets the fixed title texts and posts for the order
 * details. initUI fills the views only when errcode is "0". The goods id comes from mInfo when it
 * is present, otherwise from the "g_id" extra, and the detail request, cancelling and the bidders
 * list all make that same choice.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderDetailEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderItemEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货单详情页面（未确认）
 * 
 * @ClassName: UnConfirmDetailOrderActivity
 * 
 */
public class UnConfirmDetailOrderActivity extends DuduBaseActivity {
	private Context mContext;

	// 用来保存多个activity，最后一次性清除
	public static List<Activity> acs = new ArrayList<Activity>();

	@ViewInject(R.id.centerBtn)
	private Button btn_center;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.releaseDate)
	private TextView releaseDate;
	
	@ViewInject(R.id.sendDate)
	private TextView sendDate;

	@ViewInject(R.id.tv_comments)
	private TextView tv_comments;
	
	@ViewInject(R.id.robOrderUsers)
	private TextView robOrderUsers;
	
	@ViewInject(R.id.img_goodsType)
	private ImageView img_goodsType;

	@ViewInject(R.id.passPlace)
	private TextView passPlace;

	@ViewInject(R.id.startPlace)
	private TextView startPlace;

	@ViewInject(R.id.endPlace)
	private TextView endPlace;

	@ViewInject(R.id.isShareCar)
	private TextView isShareCar;

	@ViewInject(R.id.needCarStyle)
	private TextView needCarStyle;

	@ViewInject(R.id.goodsTypeComment)
	private TextView goodsTypeComment;

	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;

	@ViewInject(R.id.needCarLength)
	private TextView needCarLength;

	@ViewInject(R.id.goodsIcon)
	private ImageView goodsIcon;
	
	@ViewInject(R.id.rl_pics)
	private RelativeLayout rl_pics;

	@ViewInject(R.id.rl_lookPassPlace)
	private RelativeLayout rl_lookPassPlace;
	
	@ViewInject(R.id.leftBtn)
	private Button leftBtn;
	
	@ViewInject(R.id.selectDriver)
	private TextView tv_selectDriver;

	/**
	 * Replaced by the parsed response in getDataFromNet; initUI reads it only after errcode "0".
	 */
	private GoodsOrderDetailEntity mEntity = new GoodsOrderDetailEntity();

	MyDialogPro pd;

	/**
	 * This initial object is overwritten in onCreate by the "mInfo" extra, which may be null.
	 */
	private GoodsOrderItemEntity mInfo = new GoodsOrderItemEntity();
	/**
	 * Holds the "g_id" extra, replaced by mInfo's id when mInfo is non-null.
	 */
	String g_id;

	/**
	 * Created lazily once by initDialog and reused on every later cancel tap.
	 */
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order_unconfirm_detail);
		// Registered first so that a confirmation on the bidders screen can finish this screen
		// too.
		acs.add(this);
		// 设置当前上下文环境为当前activity
		mContext = this;
		// 初始化注解框架
		ViewUtils.inject(this);
		Intent intent = getIntent();
		mInfo = (GoodsOrderItemEntity) intent.getSerializableExtra("mInfo");
		initView();
		getDataFromNet();
	}

	@Override
	protected void onDestroy() {
		acs.remove(this);
		super.onDestroy();
	}

	/**
	 * 从服务器加载详情界面的数据
	 */
	private void getDataFromNet() {
		String url = "https://api.freight-app.example/index.php?c=shipper_order&m=g_order_info";

		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		params.addBodyParameter("token",
				SharePreUtil.getOauth(this));
		// Requires the launching intent to carry extras even when mInfo is given, because
		// getExtras() would otherwise return null.
		g_id = getIntent().getExtras().getString("g_id");

		// mInfo's id takes precedence, so with extra "5" and an mInfo id of "7", the request sends
		// "7".
		if (mInfo != null) {
			g_id = mInfo.getG_id();
		}
		params.addBodyParameter("g_id", g_id);

		// 发送联网请求
		pd = new MyDialogPro(this);
		pd.show();
		// 联网请求
		HttpUtil.getInstance().postRequest(this, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								GoodsOrderDetailEntity.class);

						// 隐藏等待状态圈
						pd.dismiss();
						// 请求成功，业务逻辑处理
						if (mEntity.getErrcode().equals("0")) {
							initUI();
						} else {
							// 请求失败，吐丝提示失败信息
							ToastUtils.showMessage(mEntity.getErr_info(),
									UnConfirmDetailOrderActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 隐藏等待状态圈
						pd.dismiss();
					}
				});

	}
	
	/**
	 * 点击取消订单弹出提示信息窗
	 * @param context
	 * @return
	 */
	public AlertDialog.Builder initDialog(Context context){
		// The builder and its listeners are built only once; the listeners read mInfo and g_id
		// when clicked, not when built.
		if (builder==null) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage("您是否取消该订单？");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder.create().dismiss();
				}
			});
			builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String url="https://api.freight-app.example/index.php?c=shipper_order&m=cancel_goods_order";
					RequestParams params = new RequestParams();
					params.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
					params.addBodyParameter("token", SharePreUtil.getOauth(mContext));
					
					//判断传入的参数为g_id还是mInfo
					if (mInfo==null){
						params.addBodyParameter("g_id", g_id);
					}else if (TextUtil.isNotNull(mInfo.getG_id())) {
						params.addBodyParameter("g_id", mInfo.getG_id());
					}else {
						return;
					}
					// pd was created by getDataFromNet, which onCreate always runs, so it exists
					// by the time the user can cancel.
					pd.show();
					HttpUtil.getInstance().postRequest(UnConfirmDetailOrderActivity.this, url, params, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							String json_str=response.result.toString();
							Gson gson=new Gson();
							BaseEntity b=gson.fromJson(json_str, BaseEntity.class);
							pd.dismiss();
							if (b.getErrcode().equals("0")) {
								Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
								// A successful cancel closes only this screen.
								finish();
							}else {
								ToastUtils.showMessage(b.getErr_info(), UnConfirmDetailOrderActivity.this);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							pd.dismiss();
						}
					});
				}
			});
		}
		return builder;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btn_center.setText(R.string.cancelOrder);
		tv_global_title.setText(R.string.goodsOrderDetail);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/***
	 * 根据数据完善界面
	 */
	private void initUI() {
		// g_apply holds the number of drivers who bid on the order.
		String roberNum = mEntity.getG_apply();
		// 抢单人数
		if (TextUtil.isNotNull(roberNum)) {
			robOrderUsers.setText(roberNum);
			// 如果抢单人数为0，则无法查看接单信息
			if(roberNum.equals("0")){
				tv_selectDriver.setVisibility(View.GONE);
			}else{
				
				tv_selectDriver.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//跳到查看抢单司机的页面
						Intent robDriver_intent=new Intent(mContext, RobOrderDriverActivity.class);
						// The bidders screen receives the goods id by the same rule as the detail
						// request, passed only as the "g_id" extra.
						if (mInfo==null) {
							robDriver_intent.putExtra("g_id", g_id);
						} else {
							robDriver_intent.putExtra("g_id", mInfo.getG_id());
						}
						startActivity(robDriver_intent);
					}
				});
				tv_selectDriver.setVisibility(View.VISIBLE);
			}
		}
		
		sendDate.setText(mEntity.getG_send_time());
		
		// 发送地点
		startPlace.setText(mEntity.getG_send_name());
		// 目的地地址（目前缺少途径地址）
		endPlace.setText(mEntity.getG_end_name());

		// 所需车型
		needCarStyle.setText(mEntity.getG_car_type());
		// 所需车长
		needCarLength.setText(mEntity.getG_car_length());
		// 重量
		goods_detail_weight.setText(TextUtil.setWeight(mEntity.getG_wight_volumn(), mEntity.getG_wv_type()));
		// 货物类型
		goodsTypeComment.setText(mEntity.getG_type());
		// 备注
		String dg_content = mEntity.getDg_content();
		if(TextUtil.isNotNull(dg_content)){
			tv_comments.setText(dg_content);
		}else{
			// An empty remark is shown as "无".
			tv_comments.setText("无");
		}
		
		
		// 发布时间
		releaseDate.setText(mEntity.getG_create_time());
		
		leftBtn.setText("再次发布");
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before the request so repeated taps do not republish
				// twice; every callback path turns it back on.
				leftBtn.setClickable(false);
				// Passes the g_id field, which already holds mInfo's id when mInfo was given.
				sendGoodsAgain(g_id,leftBtn);
			}
		});
	}

	/**
	 * Posts only g_id and the token, through postRequest2, and reuses pd, creating it only when it
	 * is null.
	 */
	private void sendGoodsAgain(String g_id, final Button btn) {
		String url = "https://api.freight-app.example/index.php?c=findgoods&m=agin_add_goods";
		RequestParams params = new RequestParams();
		params.addBodyParameter("g_id",g_id);
		params.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		if(pd==null){
			pd = new MyDialogPro(mContext);
		}
		pd.show();
		HttpUtil.getInstance().postRequest2(mContext,url,params,new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				BaseEntity b = gson.fromJson(json_str, BaseEntity.class);
				pd.dismiss();
				//请求成功，业务逻辑处理
				if (b.getErrcode().equals("0")) {
					Toast.makeText(mContext, "再次发布成功", Toast.LENGTH_SHORT).show();
					// After republishing succeeds, this screen closes.
					finish();
					btn.setClickable(true);
				} else {
					ToastUtils.showMessage(b.getErr_info(), mContext);
					btn.setClickable(true);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				pd.dismiss();
				btn.setClickable(true);
			}
		});

	}

	/**
	 * Only the back arrow and the center button have cases; the other bound views fall through to
	 * default and do nothing.
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362200, 2131362557, R.id.centerBtn, 2131362203, 2131362209 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
			//取消订单
		case R.id.centerBtn:
			// The cached builder creates a new dialog each time, so one builder can show the
			// cancel prompt again and again.
			initDialog(this).create().show();
			break;
			
		default:
			break;
		}
	}
}
