/*
 * Shows an in-progress transport order by POSTing its id with type "2" to the order_info endpoint
 * and filling the injected views from the parsed DriverOrderDetailEntity. The id comes from the
 * serialized "mInfo" extra when present, otherwise from the plain "o_id" extra. The same choice is
 * repeated for the delivery confirmation. When the server's is_confirm_arrive flag is "2", the
 * center button opens a confirmation dialog. A positive answer POSTs to confirm_arrive, reusing
 * the same loading dialog, and closes the screen on success. The right button always contacts the
 * cargo owner.
 */
package com.midalin.dudu.activity.driverOrder;

import android.app.Activity;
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

public class DriverOrderGoingDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.carNum)
	private View carNum;

	@ViewInject(R.id.rl_pics)
	private RelativeLayout rl_pics;

	@ViewInject(R.id.userIcon)
	private ImageView userIcon;

	@ViewInject(R.id.userName)
	private TextView userName;

	@ViewInject(R.id.marks)
	private TextView marks;

	@ViewInject(R.id.zanNum)
	private TextView zanNum;

	@ViewInject(R.id.img_zan)
	private ImageView img_zan;

	@ViewInject(R.id.applyTime)
	private TextView applyTime;

	@ViewInject(R.id.sendDate)
	private TextView sendDate;

	@ViewInject(R.id.startPlace)
	private TextView startPlace;

	@ViewInject(R.id.endPlace)
	private TextView endPlace;

	@ViewInject(R.id.rl_lookPassPlace)
	private RelativeLayout rl_lookPassPlace;

	@ViewInject(R.id.passPlace)
	private TextView passPlace;

	@ViewInject(R.id.isShareCar)
	private TextView isShareCar;

	@ViewInject(R.id.needCarStyle)
	private TextView needCarStyle;

	@ViewInject(R.id.needCarLength)
	private TextView needCarLength;

	@ViewInject(R.id.goodsTypeComment)
	private TextView goodsTypeComment;

	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;

	@ViewInject(R.id.rightBtn)
	private Button rightBtn;

	@ViewInject(R.id.centerBtn)
	private Button centerBtn;

	@ViewInject(R.id.userDetail)
	private ImageView img_userDetail;

	@ViewInject(R.id.starNum)
	private RatingBar starNum;

	@ViewInject(R.id.goodsIcon)
	private ImageView goodsIcon;

	@ViewInject(R.id.is_confirm_arrive)
	private TextView is_confirm_arrive;

	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;

	@ViewInject(R.id.myLocation)
	private TextView tv_myLocation;

	/**
	 * Activity reference used by the request, dialogs, preferences and listeners; set in onCreate
	 * before any of them run.
	 */
	private Activity mContext;

	private DriverOrderDetailEntity mEntity;

	private DriverOrderItemEntity mInfo;

	MyDialogPro pd;

	@ViewInject(R.id.ll_sendDate)
	private LinearLayout ll_sendDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_order_detail_going);
		ViewUtils.inject(this);
		// Must be assigned before getDataFromNet, which passes mContext to SharePreUtil,
		// MyDialogPro and HttpUtil.
		mContext = this;
		initView();
		getDataFromNet();

	}

	/**
	 * Plain order id from the intent; used instead of mInfo's id, both here and in the confirm
	 * request, whenever no "mInfo" extra was sent.
	 */
	String o_id;

	public void getDataFromNet() {
		mInfo = (DriverOrderItemEntity) getIntent().getSerializableExtra(
				"mInfo");
		String url = "https://api.example/index.php?c=transport_order&m=order_info";
		RequestParams p = new RequestParams();
		// Read even when mInfo exists, so the intent needs a non-null extras bundle in every case.
		o_id = getIntent().getExtras().getString("o_id");
		// mInfo's id takes precedence; o_id is only the fallback for callers that pass just the
		// id.
		if (mInfo == null) {
			p.addBodyParameter("o_id", o_id);
		} else {
			p.addBodyParameter("o_id", mInfo.getO_id());
		}
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		// Type "2" selects the in-progress view of the order, where the applying screen sends "1".
		p.addBodyParameter("type", "2");
		pd = new MyDialogPro(mContext);
		pd.show();
		HttpUtil.getInstance().postRequest(mContext, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								DriverOrderDetailEntity.class);
						// Dismissed before the errcode check so the dialog closes on both
						// branches.
						pd.dismiss();
						// Only errcode "0" fills the views; otherwise the server's err_info is
						// shown as a toast and the layout defaults remain.
						if (mEntity.getErrcode().equals("0")) {
							initUI();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									mContext);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}
				});
	}

	public void initUI() {

		String apply_time = mEntity.getApply_time();
		applyTime.setText(apply_time);

		String u_avatar = mEntity.getU_avatar();

		// The avatar value is a file name appended to the image host's base path; empty means no
		// load.
		if (TextUtil.isNotNull(u_avatar)) {
			BitmapUtil.getNetBitmap(mContext, userIcon,
					"http://img.example/pic/" + u_avatar);

		}

		String u_name = mEntity.getU_name();
		if (TextUtil.isNotNull(u_name)) {
			userName.setText(u_name);
		} else {
			userName.setText(R.string.unkownName);
		}

		// Unlike the applying screen, grade and like count are set as received, with no "0"
		// fallback.
		marks.setText(mEntity.getU_grade());
		zanNum.setText(mEntity.getU_heart());

		String isZan = mEntity.getIs_support();
		// "1" shows the liked icon, another non-empty value the unliked one, and an empty value
		// leaves the layout image.
		if (TextUtil.isNotNull(isZan)) {
			if (isZan.equals("1")) {
				img_zan.setImageResource(R.drawable.icon_is_zan);
			} else {
				img_zan.setImageResource(R.drawable.icon_not_zan);
			}
		}

		// 路线
		sendDate.setText(mEntity.getG_create_time());
		startPlace.setText(mEntity.getG_start_place());
		endPlace.setText(mEntity.getG_end_place());

		String g_car_type = mEntity.getG_car_type();
		needCarStyle.setText(g_car_type);

		String g_car_length = mEntity.getG_car_length();
		needCarLength.setText(g_car_length);

		String g_comment = mEntity.getDg_content();
		if (TextUtil.isNotNull(g_comment)) {
			tv_comment.setText(g_comment);
		} else {
			tv_comment.setText("无");
		}

		goodsTypeComment.setText(mEntity.getG_type());

		String goodsType = mEntity.getDg_weight_type();
		// TextUtil.setWeight combines the volume with the unit code; with no unit code, the weight
		// view keeps its default.
		if (TextUtil.isNotNull(goodsType)) {
			goods_detail_weight.setText(TextUtil.setWeight(
					mEntity.getG_wight_volume(), goodsType));
		}

		// "1" means delivery is already confirmed: the action button is hidden and the confirmed
		// label shown. "2" offers the confirm button. Any other value leaves both as the layout
		// declares.
		if (mEntity.getIs_confirm_arrive().equals("1")) {
			centerBtn.setVisibility(View.GONE);
			is_confirm_arrive.setVisibility(View.VISIBLE);

		} else if (mEntity.getIs_confirm_arrive().equals("2")) {
			centerBtn.setText("确认送达");
			centerBtn.setVisibility(View.VISIBLE);
			centerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The request below runs only from the listener handed to this dialog, so
					// nothing is sent until the user answers.
					CofirmDialogBuilder.showDialog(mContext, "您确认送达货物？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String url = "https://api.example/index.php?c=transport_order&m=confirm_arrive";
									RequestParams p = new RequestParams();
									// Same id choice as in getDataFromNet, so the confirmation
									// targets the order that was displayed.
									if (mInfo == null) {
										p.addBodyParameter("o_id", o_id);
									} else {
										p.addBodyParameter("o_id",
												mInfo.getO_id());
									}
									p.addBodyParameter("u_id",
											SharePreUtil.getUser_id(mContext));
									p.addBodyParameter("token",
											SharePreUtil.getOauth(mContext));
									// The question dialog is closed before the loading dialog
									// appears, so the two are never on screen together.
									CofirmDialogBuilder.dimiss();
									// Reuses the dialog created by getDataFromNet, which has
									// always run by the time this button exists.
									pd.show();
									HttpUtil.getInstance().postRequest(
											mContext, url,
											p,
											new RequestCallBack<Object>() {

												@Override
												public void onSuccess(
														ResponseInfo<Object> arg0) {
													String json_str = arg0.result
															.toString();
													Gson gson = new Gson();
													// Only errcode and err_info are needed here, so the
													// reply is parsed into the plain BaseEntity.
													BaseEntity mJson_entity = gson
															.fromJson(
																	json_str,
																	BaseEntity.class);
													pd.dismiss();
													if (mJson_entity
															.getErrcode()
															.equals("0")) {
														// A confirmed delivery closes this screen; no views
														// are updated first.
														finish();
													} else {
														// On a server error the screen stays open with the
														// button still active, so the user can try again.
														ToastUtils
																.showMessage(
																		mJson_entity
																				.getErr_info(),
																		mContext);
													}
												}

												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
													// Network failure only clears the loading dialog; no
													// message is shown.
													pd.dismiss();
												}
											});
								}
							});

				}
			});
		}

		rightBtn.setText("联系货主");
		// Wired after every status branch, so contacting the cargo owner is available whatever the
		// delivery state.
		rightBtn.setOnClickListener(new ContactListener(mContext, mEntity
				.getU_phone()));
		rightBtn.setVisibility(View.VISIBLE);
	}

	private void initView() {
		tv_global_title.setText(R.string.orderDetail);

		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		carNum.setVisibility(View.GONE);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.rl_pics, R.id.userDetail,
			R.id.ll_sendDate, R.id.rl_lookPassPlace })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		case R.id.rl_pics:
			// Ignored until a successful response has filled mEntity with the photo field.
			if (mEntity == null) {
				break;
			}
			Intent pic_intent = new Intent(mContext, CarStylePhotosActivity.class);
			pic_intent.putExtra("pic_url", mEntity.getG_pic());
			startActivity(pic_intent);
			break;

		default:
			break;
		}
	}
}
