/*
 * Collects a vehicle's details and three photos, then posts them as one multipart request that
 * adds a delivery car. When an image is tapped, its id is recorded in clickId and SelectPhotosUtil
 * is launched. onActivityResult uses that id to store the returned file in the matching field, so
 * only the most recently tapped image receives a result. sendDataToNet checks the form in a fixed
 * order and stops at the first missing or bad value with a toast. Otherwise it shows a progress
 * dialog and posts; on success it deletes the temporary photo files and closes.
 */
package com.midalin.dudu.activity.personCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.SelectCarLengthPopWin;
import com.midalin.dudu.common.popwin.SelectCarTypePopWin;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.personalCenter.PersonalEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class AddNewCarActivity1 extends BaseActivity{
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.btn_complete)
	private Button btn_complete;

	@ViewInject(R.id.btn_back)
	private Button btn_back;

	@ViewInject(R.id.edt_car_type)//车型
	private EditText edt_car_type;

	@ViewInject(R.id.edt_car_len)//车长
	private EditText edt_car_len;

	@ViewInject(R.id.edt_car_number)//车牌号
	private EditText edt_car_number;

	@ViewInject(R.id.edt_user_carZaiZhong)
	private EditText edt_user_carZaiZhong;//核准载重

	@ViewInject(R.id.edt_car_phone)
	private EditText edt_car_phone;//手机号

	@ViewInject(R.id.edt_car_engineNum)
	private EditText edt_car_engineNum;//发动机号

	@ViewInject(R.id.img_xsz_pic)
	private ImageView img_xsz_pic;//行驶证

	@ViewInject(R.id.img_lsz_pic)
	private ImageView img_lsz_pic;//驾驶证

	@ViewInject(R.id.img1)
	private ImageView img1;//车辆照片

	@ViewInject(R.id.img2)
	private ImageView img2;

	@ViewInject(R.id.img3)
	private ImageView img3;

	@ViewInject(R.id.img4)
	private ImageView img4;

	@ViewInject(R.id.img5)
	private ImageView img5;

	@ViewInject(R.id.img_centify)
	private ImageView img_centify;

	@ViewInject(R.id.rl_delete)
	private RelativeLayout rl_delete;

	@ViewInject(R.id.img_xsz_pic)
	private ImageView imageView2;

	@ViewInject(R.id.img_lsz_pic)
	private ImageView imageView1;

	/**
	 * Id of the image view last tapped for photo selection, or -1 until one is tapped;
	 * onActivityResult dispatches on it, not on requestCode.
	 */
	int clickId = -1;

	MyDialogPro pd;//自定义对话框
	private Context mContext;

	/**
	 * Photo files returned by SelectPhotosUtil.getImg; each stays null until a pick fills it, and
	 * sendDataToNet refuses to post while any of the three is null.
	 */
	private File file_xsz_pic;
	private File file_lsz_pic,file_img1;
	/**
	 * Sent unchanged as the type parameter of the add-car request.
	 */
	private String type = "1";
	/**
	 * Replaced in initView by the Serializable extra named mEntity, which is then handed to the
	 * car type popup.
	 */
	private PersonalEntity mEntity = new PersonalEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_addnewcar);
		ViewUtils.inject(this);
		mContext = this;
		initView();
	}
	private void initView() {
		mEntity = (PersonalEntity) getIntent().getSerializableExtra("mEntity");
		tv_global_title.setText("添加新车辆");
		tv_global_title_right.setText("保存");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
	}
	//点击事件
		@SuppressLint("NewApi")
		@OnClick({ R.id.btn_back, 2131362277, R.id.tv_global_title_left, R.id.tv_global_title_right, R.id.edt_car_type, R.id.edt_car_len, R.id.img_xsz_pic, R.id.img_lsz_pic,
				R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, 2131362267 })
		public void clickEditView(View view) {
			// Clicks whose id has no matching case fall through to default and do nothing.
			int id = view.getId();

			switch (id) {
			case R.id.tv_global_title_left:
				finish();
				break;
			case R.id.tv_global_title_right:
				sendDataToNet(mEntity);
				break;
			case R.id.img1:
				SelectPhotosUtil.selectPhotos(this, img1);
				// Must be set so the later onActivityResult knows which file field to fill;
				// assigning it after launching the picker works because the result arrives in a
				// later callback.
				clickId = id;
				break;
			case R.id.edt_car_type://车型弹框
				// The popup receives edt_car_type and mEntity; sendDataToNet later reads the type
				// back as text from edt_car_type and maps it to an index in Constant.CAR_STYLE.
				SelectCarTypePopWin.getPopWin(AddNewCarActivity1.this,null, edt_car_type, mEntity).showAtLocation(view, Gravity.CENTER, 0, 0);
				break;

			case R.id.edt_car_len://车长弹框
				SelectCarLengthPopWin.getPopWin(AddNewCarActivity1.this, edt_car_len, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {//选择车长
						// position indexes Constant.CAR_LENGHT directly, so the popup's list must
						// follow that array's order; sendDataToNet turns the text back into an
						// index with indexOf.
						edt_car_len.setText(Constant.CAR_LENGHT[position]);
						SelectCarLengthPopWin.dimiss();
					}
				}).showAtLocation(view, Gravity.CENTER, 0, 0);
				break;

			case R.id.img_xsz_pic://行驶证
				clickId = id;
				SelectPhotosUtil.selectPhotos(this, img_xsz_pic);
				break;

			case R.id.img_lsz_pic://驾驶证
				SelectPhotosUtil.selectPhotos(this, img_lsz_pic);
				clickId = id;
				break;
			case R.id.btn_back:
				finish();
				break;

			default:
				break;
			}
		}
	//把基本信息发送到服务器后根据结果,然后请求后台一系列的操作
		@SuppressLint("NewApi")
		private void sendDataToNet(PersonalEntity e){

			String url="https://api.example/index.php?c=member&m=add_delivery_car";

			RequestParams p=new RequestParams();
			// u_id and token come from shared preferences and identify the logged-in user to the
			// server.
			p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
			p.addBodyParameter("token", SharePreUtil.getOauth(this));
			p.addBodyParameter("type", type);

			// Fields are checked in the order their parameters are built; the first required one
			// that is empty or invalid shows a toast and returns before any dialog or request is
			// created.
			String c_no = edt_car_number.getText().toString().trim();//车牌号
			if (TextUtil.isNotNull(c_no)) {
				p.addBodyParameter("c_no", c_no);
			} else {
				Toast.makeText(mContext, "请添加车牌号", Toast.LENGTH_SHORT).show();
				return ;
			}

			String c_type = edt_car_type.getText().toString().trim();//车型
			int catTypes =  TextUtil.indexOf(Constant.CAR_STYLE, c_type);
			if (TextUtil.isNotNull(c_type)) {
				// The server gets a 1-based code: if the chosen type sits at index 0 of
				// Constant.CAR_STYLE, indexOf gives 0 and "1" is sent.
				p.addBodyParameter("c_type", (catTypes+1)+"");
			} else {
				Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
				return ;
			}

			String c_length = edt_car_len.getText().toString().trim();//车长
			int carLengths = TextUtil.indexOf(Constant.CAR_LENGHT, c_length);
			// Length has no empty check here; it is always sent as indexOf plus one, the same
			// 1-based coding as c_type.
			p.addBodyParameter("c_length", (carLengths+1)+"");

			String duc_weight = edt_user_carZaiZhong.getText().toString().trim();//核准载重
			if (TextUtil.isNotNull(duc_weight)) {
				// Load is optional; when present the unit 吨 is appended, so typing 5 sends "5吨".
				p.addBodyParameter("duc_weight", duc_weight+"吨");
			}

			String c_phone = edt_car_phone.getText().toString().trim();//手机号
			if (TextUtil.isNotNull(c_phone)) {
				// A non-empty phone must also pass TextUtil.verifyPhoneNumber; an empty one is
				// rejected by the else branch below.
				if(!TextUtil.verifyPhoneNumber(c_phone)){
					Toast.makeText(AddNewCarActivity1.this,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
					return ;
				}
				p.addBodyParameter("c_phone", c_phone);
			} else {
				Toast.makeText(AddNewCarActivity1.this,"请填写手机号",Toast.LENGTH_SHORT).show();
				return ;
			}

			String c_engine_no = edt_car_engineNum.getText().toString().trim();//发动机号
			// Engine number is optional and sent only when non-empty.
			if (TextUtil.isNotNull(c_engine_no)) {
				p.addBodyParameter("c_engine_no", c_engine_no);
			}

			//照片
			if (file_xsz_pic != null) {//行驶证
				// Passing a File makes this a file part of the multipart body rather than a text
				// field.
				p.addBodyParameter("u_xs_pic", file_xsz_pic);
			} else {
				ToastUtils.showMessage("请上传行驶证图片", null);
				return ;
			}
			if (file_lsz_pic != null) {//驾驶证
				p.addBodyParameter("u_js_pic", file_lsz_pic);
			} else {
				ToastUtils.showMessage("请上传驾驶证图片", null);
				return ;
			}

			if (file_img1 != null) {//车辆照片
				p.addBodyParameter("c_pic", file_img1);
			} else {
				Toast.makeText(this, "请上传车辆照片", Toast.LENGTH_SHORT).show();
				return ;
			}
			// The dialog is created only after every check has passed, and both callbacks dismiss
			// it.
			pd = new MyDialogPro(this);
			pd.show();
			HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

				@Override
				public void onFailure(HttpException error, String message) {
					pd.dismiss();

				}

				@Override
				public void onSuccess(ResponseInfo<Object> response) {
					String json_str = response.result.toString();
					BaseEntity be = new Gson().fromJson(json_str,BaseEntity.class);
					pd.dismiss();
					String errcode = be.getErrcode();
					// Errcode "0" means success; any other code shows the server's err_info and
					// leaves the form open for another try.
					if (errcode.equals("0")) {
						ToastUtils.showMessage("添加成功", null);
						// The temporary photo files are removed before finishing; onDestroy calls
						// this again.
						SelectPhotosUtil.deleteDuduFiles();
						finish();
					}else {
						ToastUtils.showMessage(be.getErr_info(),AddNewCarActivity1.this);
					}
				}
			});
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Frees bitmaps and removes the temporary photo files whether or not the car was
			// saved.
			ActivityUtil.recycleAllBitmap();
			SelectPhotosUtil.deleteDuduFiles();
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// SelectPhotosUtil.getImg receives requestCode and resultCode and returns the file to
			// store; the target field is chosen only by the last tapped image.
			switch (clickId) {
			case R.id.img1:
				file_img1 = SelectPhotosUtil.getImg(requestCode, resultCode, data, img1);
				break;
			case R.id.img_xsz_pic:
				file_xsz_pic = SelectPhotosUtil.getImg(requestCode, resultCode, data, img_xsz_pic);//行驶证
				break;

			case R.id.img_lsz_pic:
				file_lsz_pic = SelectPhotosUtil.getImg(requestCode, resultCode, data, img_lsz_pic);//驾驶证
				break;

			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
}
