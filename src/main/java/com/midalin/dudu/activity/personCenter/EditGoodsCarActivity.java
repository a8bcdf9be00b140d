/*
 * Edits an existing vehicle and saves it to the server. The form is prefilled from the "mInfo"
 * intent extra. Car type and length are chosen from popups, and tapping an image opens a photo
 * picker while clickId records which image was tapped. onActivityResult later uses that id to
 * store the returned file in the matching field. saveCar validates the text fields, then posts
 * them with any newly picked license and car photos as multipart parameters. When the response has
 * errcode "0", it finishes every screen registered in MyCarListActivity.acs.
 */
package com.midalin.dudu.activity.personCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.SelectCarLengthPopWin;
import com.midalin.dudu.common.popwin.SelectCarTypePopWin;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.personalCenter.PersonalCar;
import com.midalin.dudu.model.personalCenter.PersonalEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 类描述：我的车辆编辑信息 项目名称：dudu
 * 
 */
public class EditGoodsCarActivity extends DuduBaseActivity {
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
	private EditText edt_car_length;// 车长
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

	private MyDialogPro pd;
	private FileOutputStream out;
	private File file_xsz;// 行驶证照片
	private File file_jsz;// 驾驶证照片
	private File file_img1;// 车辆图片
	private File file_img2;// 车辆图片
	private File file_img3;// 车辆图片
	private File file_img4;// 车辆图片
	private File file_img5;// 车辆图片

	/**
	 * Sent as the request's "type" field; it is fixed for this screen and is never reassigned.
	 */
	private String type = "2";

	/**
	 * Holds the view id of the image last tapped. It stays -1 until one is tapped, so a result
	 * arriving before any tap falls to the default branch.
	 */
	int clickId = -1;// 点击的是哪张图片
	private PersonalCar mInfo = new PersonalCar();
	/**
	 * Passed to the car type popup alongside the field it fills.
	 */
	private PersonalEntity mEntity = new PersonalEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_editgoodscar);
		MyCarListActivity.acs.add(this);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		MyCarListActivity.acs.remove(this);
		super.onDestroy();
	}

	private void initView() {
		mInfo = (PersonalCar) getIntent().getSerializableExtra("mInfo");

		edt_carNum.setText(mInfo.getDuc_plate());
		edt_user_carType.setText(mInfo.getDct_name());
		edt_car_length.setText(mInfo.getDcl_name());
		edt_carPhone.setText(mInfo.getDuc_iphone());
		edt_engineNum.setText(mInfo.getDuc_engine());
		// The weight is shown without a unit, unlike the details screen, so the text can be posted
		// back unchanged.
		edt_user_carZaiZhong.setText(mInfo.getDuc_weight());
		String u_id = SharePreUtil.getUser_id(EditGoodsCarActivity.this);
		// 驾驶证照片
		String js_pic = mInfo.getDuc_js_pic();
		if (TextUtil.isNotNull(js_pic)) {
			BitmapUtil.getNetBitmap(EditGoodsCarActivity.this, img_jsz,
					"http://img.freight.example/driver/" + u_id + File.separator
							+ (js_pic));
		}
		// 行驶证照片
		String xs_pic = mInfo.getDuc_xs_pic();
		if (TextUtil.isNotNull(xs_pic)) {
			BitmapUtil.getNetBitmap(EditGoodsCarActivity.this, img_xsz,
					"http://img.freight.example/driver/" + u_id + File.separator
							+ (xs_pic));
		}
		// 车辆图片
		String cars = mInfo.getDuc_car_pic();
		if (TextUtil.isNotNull(cars)) {
			BitmapUtil.getNetBitmap(EditGoodsCarActivity.this, iv_1,
					"http://img.freight.example/car/" + u_id + File.separator
							+ cars);
		}

		tv_global_title.setText("车辆信息修改");
		tv_global_title_right.setText("保存");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
		// Built once per screen. Its listener writes Constant.CAR_LENGHT[position] into the field,
		// and saveCar maps that text back to an index in the same array, so the popup rows must
		// keep the array's order.
		mCarlenthPop = new SelectCarLengthPopWin(this, edt_car_length,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						edt_car_length.setText(Constant.CAR_LENGHT[arg2]);
						mCarlenthPop.dismiss();
					}
				});
	}

	// 车长弹出选择pop
	private SelectCarLengthPopWin mCarlenthPop;

	@OnClick({ R.id.tv_global_title_left, R.id.tv_global_title_right, R.id.img_xsz, R.id.img_jsz, R.id.img1,
			R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.edt_user_carType,
			R.id.edt_car_length, 2131362247, 2131362249, 2131362251, 2131362253,
			2131362255, 2131362257, 2131362259 })
	public void onClick(View v) {
		// Kept so that each image case can record the tapped view in clickId.
		int id = v.getId();
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			// Returns to the list screen by starting it explicitly, then closes the editor.
			Intent mIntent = new Intent(EditGoodsCarActivity.this,
					MyCarListActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.tv_global_title_right:// 保存
			saveCar();
			break;
		case R.id.edt_user_carType:// 打开车型选择
			// The popup receives the type field and mEntity; saveCar later maps the chosen text
			// back through Constant.CAR_STYLE.
			SelectCarTypePopWin.getPopWin(this, null, edt_user_carType, mEntity)
					.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.edt_car_length:// 车长
			mCarlenthPop.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.img_xsz:
			// The picker result arrives later through onActivityResult, which reads clickId, so
			// setting the id after launching is enough.
			SelectPhotosUtil.selectPhotos(this, img_xsz);
			clickId = id;
			break;
		case R.id.img_jsz:
			SelectPhotosUtil.selectPhotos(this, img_jsz);
			clickId = id;
			break;
		case R.id.img1:
			SelectPhotosUtil.selectPhotos(this, iv_1);
			clickId = id;
			break;
		case R.id.img2:
			SelectPhotosUtil.selectPhotos(this, iv_2);
			clickId = id;
			break;
		case R.id.img3:
			SelectPhotosUtil.selectPhotos(this, iv_3);
			clickId = id;
			break;
		case R.id.img4:
			SelectPhotosUtil.selectPhotos(this, iv_4);
			clickId = id;
			break;
		case R.id.img5:
			SelectPhotosUtil.selectPhotos(this, iv_5);
			clickId = id;
			break;
		default:
			break;
		}
	}

	/**
	 * 保存车辆信息
	 */
	private void saveCar() {

		// Checks run in order, and the first failure shows a message and returns before the dialog
		// or request is created.
		String carNum = edt_carNum.getText().toString().trim();
		if (!TextUtil.isNotNull(carNum)) {
			ToastUtils.showMessage("请输入车牌号码", null);
			return;
		}
		String carType = edt_user_carType.getText().toString().trim();
		if (!TextUtil.isNotNull(carType)) {
			ToastUtils.showMessage("请输入车型", null);
			return;
		}
		// Car length is optional and is only sent when filled.
		String carLength = edt_car_length.getText().toString().trim();

		String edt_carPhones = edt_carPhone.getText().toString().trim();
		// The phone number must pass TextUtil.verifyPhoneNumber, so an empty field is rejected
		// here as well.
		if (!TextUtil.verifyPhoneNumber(edt_carPhones)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		String edt_carZaiZhong = edt_user_carZaiZhong.getText().toString()
				.trim();
		if (!TextUtil.isNotNull(edt_carZaiZhong)) {
			ToastUtils.showMessage("请输入载重", null);
			return;
		}

		String url = "https://api.freight.example/index.php?c=member&m=add_delivery_car";
		// The dialog is shown before the request and dismissed in both the success and failure
		// callbacks.
		pd = new MyDialogPro(EditGoodsCarActivity.this);
		pd.show();
		final RequestParams p = new RequestParams();

		p.addBodyParameter("u_id",
				SharePreUtil.getUser_id(EditGoodsCarActivity.this));
		p.addBodyParameter("token",
				SharePreUtil.getOauth(EditGoodsCarActivity.this));
		// The car id from the passed object tells the server which record to update.
		p.addBodyParameter("c_id", mInfo.getDuc_id());
		p.addBodyParameter("type", type);// 修改
		p.addBodyParameter("c_no", carNum);
		// The server code is the text's position in CAR_STYLE plus one; for example, the third
		// entry has index 2 and is sent as "3".
		int catTypes = TextUtil.indexOf(Constant.CAR_STYLE, carType);
		p.addBodyParameter("c_type", catTypes + 1 + "");
		if (TextUtil.isNotNull(carLength)) {
			int carLengths = TextUtil.indexOf(Constant.CAR_LENGHT, carLength);
			// Uses the same plus-one mapping as the type, against CAR_LENGHT.
			p.addBodyParameter("c_length", carLengths + 1 + "");
		}
		p.addBodyParameter("duc_weight", edt_carZaiZhong);
		p.addBodyParameter("c_phone", edt_carPhones);
		// A photo is attached only if one was picked during this session; otherwise the parameter
		// is left out.
		try {
			if (file_xsz != null) {
				p.addBodyParameter("u_xs_pic", file_xsz);
			}
		} catch (Exception e) {
			ToastUtils.showMessage("请上传行驶证图片", null);
			e.printStackTrace();
		}

		try {
			if (file_jsz != null) {
				p.addBodyParameter("u_js_pic", file_jsz);
			}
		} catch (Exception e) {
			ToastUtils.showMessage("请上传驾驶证图片", null);
			e.printStackTrace();
		}

		try {
			if (file_img1 != null) {
				p.addBodyParameter("c_pic", file_img1);
			}
		} catch (Exception e) {
			ToastUtils.showMessage("请添加第一张车辆图片,最少要加三张车辆图片", null);
			e.printStackTrace();
		}

		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// The raw result is parsed as a BaseEntity to read errcode and err_info.
						String json_str = arg0.result.toString();
						BaseEntity be = new Gson().fromJson(json_str,
								BaseEntity.class);
						pd.dismiss();
						// On errcode "0", temporary picked files are deleted and every registered
						// screen, this one included, is finished.
						if (be.getErrcode().equals("0")) {

							ToastUtils.showMessage("修改成功", null);
							SelectPhotosUtil.deleteDuduFiles();
							for (Activity ac : MyCarListActivity.acs) {// 关闭界面
								if (ac != null) {
									ac.finish();
								}
							}
						} else {
							// Any other code shows the server's error text and keeps the form
							// open.
							ToastUtils
									.showMessage(be.getErr_info(),
											EditGoodsCarActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the dialog is dismissed, so the entered data stays for a
						// retry.
						pd.dismiss();
					}
				});
	}

	/**
	 * Points to a "dudu" folder under the external storage root.
	 */
	public static String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "dudu";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the picker result by the image last tapped. Each of the three cases stores the
		// returned file in the field that saveCar uploads.
		switch (clickId) {
		case R.id.img_xsz:
			file_xsz = SelectPhotosUtil.getImg(requestCode, resultCode, data,
					img_xsz);
			break;
		case R.id.img_jsz:
			file_jsz = SelectPhotosUtil.getImg(requestCode, resultCode, data,
					img_jsz);
			break;
		case R.id.img1:
			file_img1 = SelectPhotosUtil.getImg(requestCode, resultCode, data,
					iv_1);
			break;

		default:
			break;
		}
		// The base class still receives every result after routing.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
