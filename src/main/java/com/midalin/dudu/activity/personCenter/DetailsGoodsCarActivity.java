/*
 * Shows one vehicle's stored details read-only. The vehicle object arrives in the launching intent
 * under "mInfo". Its fields fill the text boxes, and up to three remote images are loaded from
 * URLs built from the logged-in user id and the stored picture file names. The right title button
 * hands the same object to EditGoodsCarActivity and closes this screen. While alive, the activity
 * sits in the shared MyCarListActivity.acs list, so a successful save on the edit screen can
 * finish it too.
 */
package com.midalin.dudu.activity.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.model.personalCenter.PersonalCar;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 类描述：我的车辆里面的车辆详情 项目名称：dudu
 * 
 */
public class DetailsGoodsCarActivity extends DuduBaseActivity {
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.edt_carNum)
	private EditText edt_carNum;// 车牌号
	@ViewInject(R.id.edt_user_carType)
	private EditText edt_user_carType;// 车型
	@ViewInject(R.id.edt_car_length)
	private EditText edt_carLength;// 车长
	@ViewInject(R.id.edt_engineNum)
	private EditText edt_engineNum;// 发动机号
	@ViewInject(R.id.edt_carPhone)
	private EditText edt_carPhone;// 联系电话
	@ViewInject(R.id.edt_user_carZaiZhong)
	private EditText edt_user_carZaiZhong;// 车辆载重

	@ViewInject(R.id.img_xsz)
	private ImageView img_xsz;// 行驶证
	@ViewInject(R.id.img_jsz)
	private ImageView img_jsz;// 驾驶证
	@ViewInject(R.id.img1)
	private ImageView iv_1;
	@ViewInject(R.id.img2)
	private ImageView iv_2;
	@ViewInject(R.id.img3)
	private ImageView iv_3;
	@ViewInject(R.id.img4)
	private ImageView iv_4;
	@ViewInject(R.id.img5)
	private ImageView iv_5;

	int clickId = -1;// 点击的是哪张图片
	/**
	 * Placeholder only; initView replaces it with the object from the intent.
	 */
	private PersonalCar mInfo = new PersonalCar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_addgoodscar);
		// Registered here and removed in onDestroy, so the edit screen's success loop never
		// reaches a destroyed instance.
		MyCarListActivity.acs.add(this);
		// Must run after setContentView and before initView, because the @ViewInject fields stay
		// null until xUtils binds them to the inflated layout.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		MyCarListActivity.acs.remove(this);
		super.onDestroy();
	}

	private void initView() {
		// Every field filled below comes from this Serializable extra, so the launching screen
		// must put it under the key "mInfo".
		mInfo = (PersonalCar) getIntent().getSerializableExtra("mInfo");

		edt_carNum.setText(mInfo.getDuc_plate());
		edt_user_carType.setText(mInfo.getDct_name());
		edt_carLength.setText(mInfo.getDcl_name());
		edt_carPhone.setText(mInfo.getDuc_iphone());
		edt_engineNum.setText(mInfo.getDuc_engine());
		// The ton unit is appended for display only; for example a weight of "10" shows as "10吨".
		edt_user_carZaiZhong.setText(mInfo.getDuc_weight() + "吨");
		// The user id from shared preferences becomes a folder segment in each image URL, so
		// images resolve under the current login.
		String u_id = SharePreUtil.getUser_id(DetailsGoodsCarActivity.this);
		// 驾驶证照片
		String js_pic = mInfo.getDuc_js_pic();
		// A request is made only when a file name is present; otherwise the view keeps its layout
		// image.
		if (TextUtil.isNotNull(js_pic)) {
			// The URL is base folder + user id + File.separator + file name; on Android the
			// separator is "/", so user "12" and "a.jpg" give ".../driver/12/a.jpg".
			BitmapUtil.getNetBitmap(DetailsGoodsCarActivity.this, img_jsz,
					"http://img.freight.example/driver/" + u_id + File.separator
							+ (js_pic));
		}
		// 行驶证照片
		String xs_pic = mInfo.getDuc_xs_pic();
		if (TextUtil.isNotNull(xs_pic)) {
			BitmapUtil.getNetBitmap(DetailsGoodsCarActivity.this, img_xsz,
					"http://img.freight.example/driver/" + u_id + File.separator
							+ (xs_pic));
		}
		// 车辆图片
		String cars = mInfo.getDuc_car_pic();
		if (TextUtil.isNotNull(cars)) {
			// The car picture is treated as a single file name under the car folder, and only the
			// first slot is filled.
			BitmapUtil.getNetBitmap(DetailsGoodsCarActivity.this, iv_1,
					"http://img.freight.example/car/" + u_id + File.separator
							+ cars);
		}

		tv_global_title.setText("车辆详情");
		tv_global_title_right.setText("修改");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps the tag strings "iv_1" to "iv_5" to the five car image views, and returns null for any
	 * other tag.
	 */
	private ImageView getImageView(String filename_tag) {
		if ("iv_1".equals(filename_tag)) {
			return iv_1;
		} else if ("iv_2".equals(filename_tag)) {
			return iv_2;
		} else if ("iv_3".equals(filename_tag)) {
			return iv_3;
		} else if ("iv_4".equals(filename_tag)) {
			return iv_4;
		} else if ("iv_5".equals(filename_tag)) {
			return iv_5;
		}
		return null;
	}

	/**
	 * xUtils wires this handler to just the two title views.
	 */
	@OnClick({ R.id.tv_global_title_left, R.id.tv_global_title_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		// The same object is forwarded for editing, and this screen finishes so that it is not
		// left behind the editor.
		case R.id.tv_global_title_right:// 修改
			Intent mIntent = new Intent(DetailsGoodsCarActivity.this,
					EditGoodsCarActivity.class);
			mIntent.putExtra("mInfo", mInfo);
			startActivity(mIntent);
			finish();
			break;

		default:
			break;
		}
	}
}
