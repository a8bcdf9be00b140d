/*
 * Shows one history order of the driver, loaded from the server, and lets the driver delete it,
 * rate the cargo owner, call them, or open the goods photos. onCreate inflates the layout and
 * binds the views, and each onResume reloads the order behind a progress dialog. A successful
 * response is parsed into mEntity, and initUI fills the views and attaches the button listeners.
 * The order id comes from the serialized "mInfo" extra when present, otherwise from the "o_id"
 * string extra, and the delete and rate actions repeat that same choice.
 */
package com.midalin.dudu.activity.driverOrder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.midalin.dudu.model.dirverOrder.DriverOrderDetailEntity;
import com.midalin.dudu.model.dirverOrder.DriverOrderItemEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DriverOrderHistoryDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	@ViewInject(R.id.userIcon)
	private ImageView userIcon;
	@ViewInject(R.id.starNum)
	private RatingBar starNum;
	@ViewInject(R.id.userName)
	private TextView userName;
	@ViewInject(R.id.zanNum)
	private TextView zanNum;
	@ViewInject(R.id.marks)
	private TextView marks;
	@ViewInject(R.id.applyTime)
	private TextView applyTime;
	@ViewInject(R.id.img_zan)
	private ImageView img_zan;
	@ViewInject(R.id.leftBtn)
	private Button leftBtn;
	@ViewInject(R.id.centerBtn)
	private Button centerBtn;
	@ViewInject(R.id.rightBtn)
	private Button rightBtn;
	/**
	 * Progress dialog created anew by each getDataFromNet call and reused by the delete flow; that
	 * flow can only start after initUI, which only runs after a load has created it.
	 */
	MyDialogPro pd;
	private DriverOrderDetailEntity mEntity;
	@ViewInject(R.id.goodsIcon)
	private ImageView goodsIcon;
	@ViewInject(R.id.isShareCar)
	private TextView isShareCar;
	@ViewInject(R.id.sendDate)
	private TextView sendDate;
	@ViewInject(R.id.startPlace)
	private TextView startPlace;
	@ViewInject(R.id.endPlace)
	private TextView endPlace;
	@ViewInject(R.id.passPlace)
	private TextView passPlace;
	@ViewInject(R.id.needCarStyle)
	private TextView needCarStyle;
	@ViewInject(R.id.needCarLength)
	private TextView needCarLength;
	@ViewInject(R.id.goodsTypeComment)
	private TextView goodsTypeComment;
	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;
	@ViewInject(R.id.rl_pics)
	private RelativeLayout rl_pics;
	@ViewInject(R.id.userDetail)
	private ImageView img_userDetail;
	@ViewInject(R.id.carNum)
	private View carNum;
	@ViewInject(R.id.rl_lookPassPlace)
	private RelativeLayout rl_lookPassPlace;
	@ViewInject(R.id.ll_sendDate)
	private LinearLayout ll_sendDate;

	/**
	 * Fallback order id from the intent extras, used wherever mInfo is null.
	 */
	String o_id;

	private DriverOrderItemEntity mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_order_detail_history);
		// Binds the @ViewInject fields and the @OnClick method to the inflated views, so it must
		// follow setContentView.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume means the shown data, including whether the rate button
		// appears, is refetched after coming back from the rating or photo screens.
		getDataFromNet();
		super.onResume();
	}

	private void initView() {
		tv_global_title.setText(R.string.orderDetail);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		// The car number view is always hidden on this screen.
		carNum.setVisibility(View.GONE);
	}

	/**
	 * @description: 获取网络数据
	 * 
	 */

	public void getDataFromNet() {
		// mInfo is re-read from the intent on each load, so it stays null for callers that only
		// pass "o_id".
		mInfo = (DriverOrderItemEntity) getIntent().getSerializableExtra(
				"mInfo");
		String url = "https://api.example/index.php?c=transport_order&m=order_info";
		RequestParams p = new RequestParams();
		// Read even when mInfo exists, so later handlers can fall back on it.
		o_id = getIntent().getExtras().getString("o_id");
		if (mInfo == null) {
			p.addBodyParameter("o_id", o_id);
		} else {
			p.addBodyParameter("o_id", mInfo.getO_id());
		}
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("type", "3");
		// Shown until either callback dismisses it.
		pd = new MyDialogPro(DriverOrderHistoryDetailActivity.this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						// mEntity is replaced by every parsed response, even one carrying an error
						// code; the views are only refreshed for errcode "0".
						mEntity = gson.fromJson(json_str,
								DriverOrderDetailEntity.class);
						pd.dismiss();
						if (mEntity.getErrcode().equals("0")) {
							initUI();
						} else {
							// Any other errcode shows the server's err_info and leaves the views
							// as they were.
							ToastUtils.showMessage(mEntity.getErr_info(),
									DriverOrderHistoryDetailActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}
				});
	}

	public void initUI() {
		// An entity without u_id is treated as empty, and the views keep their previous contents.
		if (mEntity == null || mEntity.getU_id() == null) {

		} else {
			String apply_time = mEntity.getApply_time();
			applyTime.setText(apply_time);
			// 需求单发布人信息ICON
			String u_avatar = mEntity.getU_avatar();
			if (TextUtil.isNotNull(u_avatar)) {
				// The avatar field is a relative name appended to the image host path.
				BitmapUtil.getNetBitmap(this, userIcon,
						"http://img.example/pic/" + u_avatar);
			}
			// 发布人名字
			String u_name = mEntity.getU_name();
			if (TextUtil.isNotNull(u_name)) {
				userName.setText(u_name);
			} else {
				userName.setText(R.string.unkownName);
			}
			// 达人等级
			marks.setText(mEntity.getU_grade());
			// 赞的数量
			zanNum.setText(mEntity.getU_heart());

			String isZan = mEntity.getIs_support();
			if (TextUtil.isNotNull(isZan)) {
				// "1" shows the filled icon, any other non-empty value the unfilled one; an empty
				// value keeps the layout's default image.
				if (isZan.equals("1")) {
					img_zan.setImageResource(R.drawable.icon_is_zan);
				} else {
					img_zan.setImageResource(R.drawable.icon_not_zan);
				}
			}
			// 出发日期
			sendDate.setText(mEntity.getG_create_time());
			// 起点
			startPlace.setText(mEntity.getG_start_place());
			endPlace.setText(mEntity.getG_end_place());
			String pass_places = mEntity.getG_place();
			passPlace.setText(pass_places);
			String is_pin = mEntity.getIs_pin();
			if (TextUtil.isNotNull(is_pin)) {
				// "1" shows 接收 and any other non-empty value 拒绝; an empty value leaves the text
				// unchanged.
				if (is_pin.equals("1")) {
					isShareCar.setText("接收");
				} else {
					isShareCar.setText("拒绝");
				}
			}
			String g_car_type = mEntity.getG_car_type();
			needCarStyle.setText(g_car_type);
			needCarLength.setText(mEntity.getG_car_length());
			// 货物属性
			goodsTypeComment.setText(mEntity.getG_type());
			String goodsType = mEntity.getDg_weight_type();
			if (TextUtil.isNotNull(goodsType)) {
				// The weight text is built from the amount and its weight type together, and is
				// skipped when the type is empty.
				goods_detail_weight.setText(TextUtil.setWeight(
						mEntity.getG_wight_volume(), goodsType));
			}
			String g_comment = mEntity.getDg_content();
			if (TextUtil.isNotNull(g_comment)) {
				tv_comment.setText(g_comment);
			} else {
				tv_comment.setText("无");
			}
			leftBtn.setText("删除订单");
			// Each initUI call attaches a fresh listener, replacing the one from the previous
			// load.
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CofirmDialogBuilder.showDialog(
							DriverOrderHistoryDetailActivity.this,
							"是否删除该订单？", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									String url = "https://api.example/index.php?c=transport_order&m=order_delete";
									RequestParams p = new RequestParams();
									// The delete API takes the id as "do_id", chosen with the same
									// mInfo-or-o_id fallback as the load.
									p.addBodyParameter("do_id", mInfo == null ? o_id : mInfo.getO_id());
									p.addBodyParameter("u_id",
											SharePreUtil
													.getUser_id(DriverOrderHistoryDetailActivity.this));
									p.addBodyParameter("token",
											SharePreUtil
													.getOauth(DriverOrderHistoryDetailActivity.this));
									// The confirm dialog is closed before the progress dialog
									// appears, so only one dialog is on screen.
									CofirmDialogBuilder.dimiss();
									pd.show();
									HttpUtil.getInstance().postRequest(
											DriverOrderHistoryDetailActivity.this,
											url, p,
											new RequestCallBack<Object>() {

												@Override
												public void onSuccess(
														ResponseInfo<Object> arg0) {
													String json_str = arg0.result
															.toString();
													Gson gson = new Gson();
													BaseEntity mJson_entity = gson
															.fromJson(
																	json_str,
																	BaseEntity.class);
													pd.dismiss();
													if (mJson_entity
															.getErrcode().equals(
																	"0")) {
														Toast.makeText(
																DriverOrderHistoryDetailActivity.this,
																"删除成功",
																Toast.LENGTH_SHORT)
																.show();
														// After a successful delete the screen closes, since
														// the order it shows no longer exists.
														finish();
													} else {
														ToastUtils
																.showMessage(
																		mJson_entity
																				.getErr_info(),
																		DriverOrderHistoryDetailActivity.this);
													}
												}

												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
													pd.dismiss();
												}
											});

								}
							});

				}
			});
			leftBtn.setVisibility(View.VISIBLE);
			String g_comments = mEntity.getG_comment();
			if (TextUtil.isNotNull(g_comments)) {
				// A g_comment of "1" hides the rate button; any other non-empty value turns it
				// into a confirm-styled button that opens the rating screen for this order, and an
				// empty value leaves it as in the layout.
				if (g_comments.equals("1")) {
					centerBtn.setVisibility(View.GONE);
				} else {
					centerBtn.setText("去评价");
					centerBtn
							.setBackgroundResource(R.drawable.btn_selector_confirm);
					centerBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent itent = new Intent(
									DriverOrderHistoryDetailActivity.this,
									CommentsGoodsUserActivity.class);
							itent.putExtra("o_id", mInfo == null ? o_id : mInfo.getO_id());
							startActivity(itent);
						}
					});
				}
			}
			rightBtn.setText("联系货主");
			// The phone number handed to ContactListener comes from the latest loaded entity.
			rightBtn.setOnClickListener(new ContactListener(this, mEntity
					.getU_phone()));
			rightBtn.setVisibility(View.VISIBLE);
			tv_global_title_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

		}

	}

	/**
	 * Only the back and photos ids have actions here; clicks on the other two bound ids reach the
	 * default branch.
	 */
	@OnClick({ R.id.tv_global_title_left, R.id.rl_pics, R.id.userDetail,
			R.id.rl_lookPassPlace })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.rl_pics:
			// A tap on the photos area before any successful load is ignored, because the picture
			// value comes from mEntity.
			if (mEntity == null) {
				break;
			}
			// 跳转到查看大图界面
			Intent pic_intent = new Intent(
					DriverOrderHistoryDetailActivity.this,
					CarStylePhotosActivity.class);
			// The g_pic value is passed unchanged under the "pic_url" key for the photo viewer.
			pic_intent.putExtra("pic_url", mEntity.getG_pic());
			startActivity(pic_intent);
			break;

		default:
			break;
		}
	}

}
