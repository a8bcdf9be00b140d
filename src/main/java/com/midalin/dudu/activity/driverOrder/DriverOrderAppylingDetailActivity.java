/*
 * Shows one transport order's details by POSTing its id (taken from the serialized "mInfo" extra)
 * with type "1" to the order_info endpoint. A loading dialog covers the request. On an errcode of
 * "0", the JSON is parsed into a DriverOrderDetailEntity and copied into the injected views, with
 * placeholders for empty fields. The right button is then wired to contact the returned phone
 * number. The parsed entity is kept in a field so later clicks, such as opening the goods photos,
 * can use it.
 */
package com.midalin.dudu.activity.driverOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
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

public class DriverOrderAppylingDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.carNum)
	private TextView carNum;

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

	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;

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

	@ViewInject(R.id.starNum)
	private RatingBar starNum;

	@ViewInject(R.id.goodsIcon)
	private ImageView goodsIcon;

	/**
	 * Parsed response; null until a request succeeds, so click handlers that read it must check
	 * for null first.
	 */
	private DriverOrderDetailEntity mEntity;

	/**
	 * Order summary passed by the calling screen; only its o_id is used, to pick the order to
	 * fetch.
	 */
	private DriverOrderItemEntity mInfo;

	/**
	 * Loading dialog created per fetch and dismissed in both callbacks so it cannot stay on
	 * screen.
	 */
	MyDialogPro pd;

	@ViewInject(R.id.ll_lookDetail)
	private ImageView ll_lookDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_order_detail_applying);
		ViewUtils.inject(this);
		// The request only starts here and its data is applied later in the callback. initView
		// touches only the title bar and carNum, which initUI never sets, so the order of these
		// two calls does not change the result.
		getDataFromNet();
		initView();

	}

	private void initView() {
		tv_global_title.setText(R.string.orderDetail);

		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		carNum.setVisibility(View.GONE);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.rl_pics, R.id.ll_lookDetail,
			R.id.rl_lookPassPlace })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		case R.id.rl_pics:
			// Before the response arrives, or after a failed one, there is nothing to show, so the
			// tap is ignored.
			if (mEntity == null) {
				break;
			}
			Intent pic_intent = new Intent(this, CarStylePhotosActivity.class);
			// g_pic is passed as received; CarStylePhotosActivity does any splitting or URL
			// building.
			pic_intent.putExtra("pic_url", mEntity.getG_pic());
			startActivity(pic_intent);
			break;

		default:
			break;
		}
	}

	private void getDataFromNet() {
		// This screen requires the "mInfo" extra, because mInfo.getO_id() is read a few lines
		// below.
		mInfo = (DriverOrderItemEntity) getIntent().getSerializableExtra(
				"mInfo");
		String url = "https://api.example/index.php?c=transport_order&m=order_info";
		RequestParams params = new RequestParams();
		params.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		params.addBodyParameter("token", SharePreUtil.getOauth(this));
		params.addBodyParameter("o_id", mInfo.getO_id());
		// Type "1" selects this screen's view of the order; the in-progress screen sends "2" to
		// the same endpoint.
		params.addBodyParameter("type", "1");
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str,
								DriverOrderDetailEntity.class);
						// Dismissed before branching so the dialog closes whether the server
						// reports success or an error.
						pd.dismiss();
						// Only errcode "0" fills the views; any other code shows the server's
						// err_info and leaves the layout defaults.
						if (mEntity.getErrcode().equals("0")) {
							initUI();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									DriverOrderAppylingDetailActivity.this);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure the views keep their defaults and mEntity stays
						// null.
						pd.dismiss();
					}
				});

	}

	private void initUI() {

		String apply_time = mEntity.getApply_time();
		applyTime.setText(apply_time);

		String u_avatar = mEntity.getU_avatar();

		// The avatar field holds a file name that is appended to the image host's base path;
		// nothing is loaded when it is empty.
		if (TextUtil.isNotNull(u_avatar)) {
			BitmapUtil.getNetBitmap(
					DriverOrderAppylingDetailActivity.this,
					userIcon, "http://img.example/pic/"
							+ u_avatar);
		}

		String u_name = mEntity.getU_name();
		if (TextUtil.isNotNull(u_name)) {
			userName.setText(u_name);
		} else {
			userName.setText(R.string.unkownName);
		}
		String u_grade = mEntity.getU_grade();
		// Grade and like count fall back to "0" so the text never shows an empty field.
		if (TextUtil.isNotNull(u_grade)) {
			marks.setText(u_grade);
		} else {
			marks.setText("0");
		}
		String u_heart = mEntity.getU_heart();
		if (TextUtil.isNotNull(u_heart)) {
			zanNum.setText(u_heart);
		} else {
			zanNum.setText("0");
		}

		String isZan = mEntity.getIs_support();
		// "1" shows the liked icon and any other non-empty value the unliked one; an empty value
		// leaves the layout's image.
		if (TextUtil.isNotNull(isZan)) {
			if (isZan.equals("1")) {
				img_zan.setImageResource(R.drawable.icon_is_zan);
			} else {
				img_zan.setImageResource(R.drawable.icon_not_zan);
			}
		}

		// 路线
		String g_create_time = mEntity.getG_create_time();
		sendDate.setText(g_create_time);
		startPlace.setText(mEntity.getG_start_place());
		endPlace.setText(mEntity.getG_end_place());
		String pass_places = mEntity.getG_place();
		// The raw pass-place string is reformatted by TextUtil.parsePassplace; with none, the
		// "noComments" resource is shown instead.
		if (TextUtil.isNotNull(pass_places)) {
			passPlace.setText(TextUtil.parsePassplace(pass_places));
		} else {
			passPlace.setText(R.string.noComments);
		}

		String is_pin = mEntity.getIs_pin();
		if (TextUtil.isNotNull(is_pin)) {
			// "1" shows "接收" (accepts shared loads) and any other non-empty value "拒绝"; an empty
			// value leaves the text as laid out.
			if (is_pin.equals("1")) {
				isShareCar.setText("接收");
			} else {
				isShareCar.setText("拒绝");
			}
		}

		String g_comment = mEntity.getDg_content();
		if (TextUtil.isNotNull(g_comment)) {
			tv_comment.setText(g_comment);
		} else {
			tv_comment.setText("无");
		}

		String g_car_type = mEntity.getG_car_type();
		needCarStyle.setText(g_car_type);

		String g_car_length = mEntity.getG_car_length();
		needCarLength.setText(g_car_length);

		String g_type = mEntity.getG_type();
		goodsTypeComment.setText(g_type);

		String goodsType = mEntity.getDg_weight_type();
		String str = null;
		// The unit follows dg_weight_type: "1" is tons, "2" kilograms, anything else cubic meters.
		// For example, type "2" with volume "5" shows "5公斤". With no type, the weight view is left
		// untouched.
		if (TextUtil.isNotNull(goodsType)) {
			if (goodsType.equals("1")) {
				str = "吨";
			} else if (goodsType.equals("2")) {
				str = "公斤";
			} else {
				str = "方";
			}
			goods_detail_weight.setText(mEntity.getG_wight_volume() + str);
		}

		// This screen offers no order action, only contacting the cargo owner through the right
		// button with the returned u_phone.
		centerBtn.setVisibility(View.GONE);

		rightBtn.setText("联系货主");
		rightBtn.setOnClickListener(new ContactListener(
				DriverOrderAppylingDetailActivity.this, mEntity.getU_phone()));
		rightBtn.setVisibility(View.VISIBLE);

	}
}
