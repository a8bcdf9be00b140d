/*
 * Shows one finished shipping order, with driver profile, route, cargo and comment, and lets the
 * shipper delete it, rate the driver or call them. The order item comes in as the "mInfo" intent
 * extra. Its g_id drives a detail request on every onResume, and on errcode "0" the parsed
 * GoodsOrderDetailEntity is passed to initUI. initUI fills the views and replaces the click
 * listeners of the three bottom buttons: delete asks for confirmation and posts a delete request,
 * rate opens CommentsDriverActivity, and contact uses the driver's phone. The progress dialog pd
 * is created by the detail request and reused by the delete request, so the fetch has to happen
 * first.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.CofirmDialogBuilder;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderDetailEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderItemEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HistoryOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.leftBtn)
	private Button btn_left;
	@ViewInject(R.id.centerBtn)
	private Button btn_center;
	@ViewInject(R.id.rightBtn)
	private Button btn_right;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.starNum)
	private RatingBar starNum;
	@ViewInject(R.id.isShareCar)
	private TextView isShareCar;
	@ViewInject(R.id.sendDate)
	private TextView sendDate;
	@ViewInject(R.id.startPlace)
	private TextView startPlace;
	@ViewInject(R.id.passPlace)
	private TextView passPlace;
	@ViewInject(R.id.endPlace)
	private TextView endPlace;
	@ViewInject(R.id.needCarStyle)
	private TextView needCarStyle;
	@ViewInject(R.id.needCarLength)
	private TextView needCarLength;
	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;
	@ViewInject(R.id.goodsTypeComment)
	private TextView goodsTypeComment;
	@ViewInject(R.id.goodsIcon)
	private ImageView goodsIcon;
	@ViewInject(R.id.ll_lookDetail)
	private LinearLayout ll_lookDetail;
	@ViewInject(R.id.rl_lookPassPlace)
	private RelativeLayout rl_lookPassPlace;
	@ViewInject(R.id.img_goodsType)
	private ImageView img_goodsType;

	@ViewInject(R.id.userDetail)
	private ImageView img_userDetail;

	@ViewInject(R.id.userIcon)
	private ImageView userIcon;// 用户头像
	@ViewInject(R.id.userName)
	private TextView userName;// 用户名
	@ViewInject(R.id.carNum)
	private TextView carNum;// 车牌号，可以变
	@ViewInject(R.id.zanNum)
	private TextView zanNum;// 点赞数，可以变

	@ViewInject(R.id.marks)
	private TextView marks;// 评分，可以变
	@ViewInject(R.id.img_zan)
	private ImageView zan;// 是否点赞，可以变
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;
	@ViewInject(R.id.ll_pic)
	private LinearLayout ll_pic;
	@ViewInject(R.id.carNum)
	private TextView tv_carNum;

	private Context mContext;

	/**
	 * Starts as an empty entity so the photo click can read it before any response arrives; each
	 * successful load replaces it.
	 */
	private GoodsOrderDetailEntity mEntity = new GoodsOrderDetailEntity(); // 服务器返回的数据对象

	private GoodsOrderItemEntity mInfo = new GoodsOrderItemEntity();

	/**
	 * Created anew on every fetch; the delete callback in initUI shows and dismisses the instance
	 * from the latest fetch.
	 */
	MyDialogPro pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order_going_detail);
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}

	private void initView() {
		tv_global_title.setText(R.string.goodsOrderDetail);
		btn_left.setText(R.string.deleteOrder);
		btn_center.setText(R.string.markOrder);
		btn_right.setText(R.string.contactDriver);

		btn_center.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

		tv_carNum.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onResume() {
		// The order is fetched again on every resume. After returning from the rating screen, the
		// new g_comment state can then hide the rating button.
		getDataFromNet();
		super.onResume();
	}

	private void getDataFromNet() {

		// This extra has to be present, because its g_id keys both this detail request and the
		// later delete request.
		mInfo = (GoodsOrderItemEntity) getIntent()
				.getSerializableExtra("mInfo");

		final String url = "https://api.example/index.php?c=shipper_order&m=g_order_info";
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "3");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("g_id", mInfo.getG_id());
		pd = new MyDialogPro(this);
		// The dialog stays up until one of the two callbacks dismisses it.
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString(); // 是获取到的json结果
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								GoodsOrderDetailEntity.class);
						pd.dismiss();
						// Only errcode "0" updates the screen; any other code shows the server's
						// err_info and leaves the views as they were.
						if (mEntity.getErrcode().equals("0")) {
							initUI();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									mContext);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});

	}

	private void initUI() {
		// When U_id is null, no view is filled and none of the button listeners below is attached.
		if (mEntity != null) {
			if (mEntity.getU_id() != null) {

				String u_avatar = mEntity.getU_avatar();

				if (TextUtil.isNotNull(u_avatar)) {
					BitmapUtil.getNetBitmap(this, userIcon,
							"http://img.example/pic/" + u_avatar); // 设置用户头像
				}

				String user_Name = mEntity.getU_name();
				if (TextUtil.isNotNull(user_Name)) {
					userName.setText(user_Name); // 设置用户名称
				} else {
					// Missing name, plate and like count each fall back to a fixed text; a missing
					// grade simply leaves the marks view unchanged.
					userName.setText(R.string.unkownName);
				}

				String car_Name = mEntity.getC_engine_no();
				if (TextUtil.isNotNull(car_Name)) {
					carNum.setText(car_Name); // 设置车牌
				} else {
					carNum.setText(R.string.unkownCarnum);
				}

				String zan_num = mEntity.getU_heart();
				if (TextUtil.isNotNull(zan_num)) {
					zanNum.setText(zan_num);
				} else {
					zanNum.setText("0");
				}

				String u_grade = mEntity.getU_grade();
				if (TextUtil.isNotNull(u_grade)) {
					marks.setText(mEntity.getU_grade());
				}

				String isZan = mEntity.getIs_support();
				if (TextUtil.isNotNull(isZan)) {
					// "1" shows the liked icon, any other non-empty value shows the not-liked
					// icon, and an empty value leaves the icon as it is.
					if (isZan.equals("1")) {
						zan.setImageResource(R.drawable.icon_is_zan);
					} else {
						zan.setImageResource(R.drawable.icon_not_zan);
					}
				}

				sendDate.setText(mEntity.getG_send_time());
				startPlace.setText(mEntity.getG_send_name());
				endPlace.setText(mEntity.getG_end_name());

				String g_comments = mEntity.getDg_content();

				if (TextUtil.isNotNull(g_comments)) {
					tv_comment.setText(g_comments);
				} else {
					tv_comment.setText("无");
				}

				needCarStyle.setText(mEntity.getG_car_type());
				needCarLength.setText(mEntity.getG_car_length());

				// Shows the raw value first. When g_wv_type is present, the text is replaced by
				// TextUtil.setWeight's result combining the value with that type.
				goods_detail_weight.setText(mEntity.getG_wight_volumn());
				goodsTypeComment.setText(mEntity.getG_type());

				String goodsType = mEntity.getG_wv_type();
				if (TextUtil.isNotNull(goodsType)) {
					goods_detail_weight.setText(TextUtil.setWeight(
							mEntity.getG_wight_volumn(), goodsType));
				}

				btn_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Deletion takes two steps: nothing is sent until the user confirms the
						// dialog.
						CofirmDialogBuilder.showDialog(mContext, "是否删除该货单？",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String url = "https://api.example/index.php?c=shipper_order&m=shipper_del";
										RequestParams p = new RequestParams();
										p.addBodyParameter("g_id",
												mInfo.getG_id());
										p.addBodyParameter("u_id",
												SharePreUtil.getUser_id(mContext));
										p.addBodyParameter("token",
												SharePreUtil.getOauth(mContext));

										// The confirm dialog is closed before the request starts,
										// so only the progress dialog is on screen while it runs.
										CofirmDialogBuilder.dimiss();

										pd.show();
										HttpUtil
												.getInstance()
												.postRequest(
														mContext,
														url,
														p,
														new RequestCallBack<Object>() {

															@Override
															public void onSuccess(
																	ResponseInfo<Object> responseInfo) {
																String json_str = responseInfo.result
																		.toString(); // 是获取到的json结果
																Gson gson = new Gson();
																BaseEntity mJson_entity = gson
																		.fromJson(
																				json_str,
																				BaseEntity.class);
																pd.dismiss();
																if (mJson_entity
																		.getErrcode()
																		.equals("0")) {
																	// A successful delete closes this screen; a failed
																	// response keeps it open and shows the server's
																	// message.
																	finish();
																} else {
																	ToastUtils
																			.showMessage(
																					mJson_entity
																							.getErr_info(),
																					mContext);
																}
															}

															@Override
															public void onFailure(
																	HttpException error,
																	String msg) {
																pd.dismiss();
															}
														});
									}
								});
					}
				});
				String g_comment = mEntity.getG_comment();
				// Overrides the text set in initView each time data loads.
				btn_center.setText("评价货单");
				if (TextUtil.isNotNull(g_comment)) {
					// "1" hides the button. Any other non-empty value gives it the confirm
					// background and a listener that replaces the @OnClick binding. An empty value
					// leaves the button visible with the binding in onClick.
					if (g_comment.equals("1")) {
						btn_center.setVisibility(View.GONE);
					} else {
						btn_center.setBackgroundResource(R.drawable.btn_selector_confirm);
						btn_center.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(mContext,
										CommentsDriverActivity.class);
								// The rating screen gets both the bare g_id and the whole order
								// item.
								intent.putExtra("g_id", mInfo.getG_id());
								intent.putExtra("mInfo", mInfo);
								startActivity(intent);
							}
						});
					}
				}

				// Replaces the @OnClick binding for this button, so calls go to the phone number
				// from the latest load.
				btn_right.setOnClickListener(new ContactListener(this,
						mEntity.getU_phone()));

			}
		}
	}

	/**
	 * Only the back label, ll_pic and centerBtn have cases below; clicks on the other listed ids
	 * pass through the switch with no effect.
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362200, R.id.tv_global_title_right, 2131362233,
			R.id.centerBtn, R.id.rightBtn, R.id.ll_pic })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		case R.id.ll_pic:
			Intent pic_intent = new Intent(this, CarStylePhotosActivity.class);
			// Uses g_pic from the last loaded entity, or the empty initial entity if nothing has
			// loaded yet.
			pic_intent.putExtra("pic_url", mEntity.getG_pic());
			startActivity(pic_intent);
			break;
		case R.id.centerBtn:
			// Unlike the listener attached in initUI, this intent carries no extras; that listener
			// takes over whenever g_comment is non-empty and not "1".
			Intent comments_intent = new Intent(this,
					CommentsDriverActivity.class);
			startActivity(comments_intent);
			break;
		}
	}
}
