/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name and ID number. The
 * profile is fetched when the view is created. Tapping a text field opens EditUserInfoActivity
 * with a request code, and the edited text comes back through onActivityResult to refresh that
 * field. Tapping the avatar starts photo selection; the chosen file is uploaded, and the profile
 * is then fetched again so the screen shows what the server stored.
 */
package com.midalin.dudu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.personCenter.CompanyInfomationActivity;
import com.midalin.dudu.activity.personCenter.EditUserInfoActivity;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.personalCenter.PersonalEntity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 编辑个人信息界面
 */
public class EditorUserFragment extends BaseFragment {
	private View view;
	@ViewInject(R.id.button2_rexx_xyb)
	private Button btn_next;
	//头像
	@ViewInject(R.id.img_user_avatar)
	private ImageView img_user_avatar;
	//昵称
	@ViewInject(R.id.tv_user_nickname)
	private TextView tv_user_nickname;
	//真实姓名
	@ViewInject(R.id.tv_user_realname)
	private TextView tv_user_realname;
	//身份证号码
	@ViewInject(R.id.tv_user_certify)
	private TextView tv_user_certify;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_edit_user, null);

		setHeader(view, "个人信息", true);
		ViewUtils.inject(this, view);
		getDataFromNet();
		return view;
	}

	/**
	 * 获取个人信息
	 */
	private void getDataFromNet() {
		// Posts the stored user id and token. On errcode "0" it caches the avatar name in
		// SharePreUtil, loads the image from the picture-host prefix plus that name, and fills the
		// three text fields; otherwise the server's err_info is shown as a toast.
		String url = "https://api.example/index.php?c=member&m=get_user";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
		p.addBodyParameter("token", SharePreUtil.getOauth(getActivity()));
		HttpUtil.getInstance().postRequest(getActivity(), url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				PersonalEntity info = new Gson().fromJson(response.result.toString(), PersonalEntity.class);
				if (info.getErrcode().equals("0")) {
					String u_avatar = info.getU_avatar();
					// When TextUtil.isNotNull rejects the avatar name, the image view and the
					// cached value stay as they were.
					if (TextUtil.isNotNull(u_avatar)) {
						SharePreUtil.setU_avatar(getActivity(), u_avatar);
						BitmapUtil.getNetBitmap(getActivity(), img_user_avatar, "http://img.example/pic/" + u_avatar);
					}
					tv_user_nickname.setText(info.getU_name());
					tv_user_realname.setText(info.getU_real_name());
					tv_user_certify.setText(info.getU_certify());
				} else {
					ToastUtils.showMessage(info.getErr_info(), getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 修改一项资料：101 昵称，102 真实姓名，104 身份证号码
	 */
	private void editUserInfo(int code, TextView tv) {
		// The request code equals the field code, and the field's current text is sent as the
		// content extra.
		Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("content", tv.getText().toString());
		// Started through the host activity, so the result lands in the activity's
		// onActivityResult; this fragment sees it only if the activity passes it on.
		getActivity().startActivityForResult(intent, code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, so the edit screen must return its field code as the result
		// code: finishing with 102 and content "abc" sets the real-name field to "abc". Every
		// other result code is handed to SelectPhotosUtil.getImg, which yields the picked image
		// file or null.
		switch (resultCode) {
		case 101:
			tv_user_nickname.setText(data.getStringExtra("content"));
			break;
		case 102:
			tv_user_realname.setText(data.getStringExtra("content"));
			break;
		case 104:
			tv_user_certify.setText(data.getStringExtra("content"));
			break;
		default:
			File file = SelectPhotosUtil.getImg(requestCode, resultCode, data, img_user_avatar);
			if (file != null) {
				uploadAvatar(file);
			}
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar(File file) {
		String url = "https://api.example/index.php?c=member&m=update_user";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(getActivity()));
		p.addBodyParameter("token", SharePreUtil.getOauth(getActivity()));
		// Because a File is added as a body parameter, xUtils sends the request as multipart form
		// data.
		p.addBodyParameter("u_avatar", file);
		HttpUtil.getInstance().postRequest(getActivity(), url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				BaseEntity be = new Gson().fromJson(response.result.toString(), BaseEntity.class);
				if (be.getErrcode().equals("0")) {
					// A successful upload re-fetches the whole profile, which also refreshes the
					// cached avatar name and the displayed image.
					getDataFromNet();
				} else {
					ToastUtils.showMessage(be.getErr_info(), getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@OnClick({ 2131362293, R.id.button2_rexx_xyb, R.id.img_user_avatar, R.id.tv_user_nickname, R.id.tv_user_realname,
			R.id.tv_user_certify })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2_rexx_xyb:
			openActivity(CompanyInfomationActivity.class);
			break;
		case R.id.img_user_avatar:
			SelectPhotosUtil.selectPhotos(getActivity(), img_user_avatar);
			break;
		case R.id.tv_user_nickname:
			editUserInfo(101, tv_user_nickname);
			break;
		case R.id.tv_user_realname:
			editUserInfo(102, tv_user_realname);
			break;
		case R.id.tv_user_certify:
			editUserInfo(104, tv_user_certify);
			break;

		default:
			break;
		}
	}

}
