/*
 * Runs a two-step password reset on one screen. Step one takes a phone number and an SMS code; the
 * get-code button requests the code from the server while a worker thread counts down on that
 * button. Step two swaps a PwdRestFragment into the code area and reads the new password from it.
 * isMsgConfirm records the current step. The phone number and code kept from step one are sent
 * with the password to the reset endpoint, and the activity finishes on success.
 */
package com.midalin.dudu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/*
 * 忘记密码
 */
@SuppressLint("NewApi")
public class ForgetPassFragment extends BaseFragment implements View.OnClickListener {

	private View mV;
	@ViewInject(R.id.btn_forgetpass_message_confirm)
	private TextView btn_msgConfirm;
	@ViewInject(R.id.btn_forgetpass_password_reset)
	private TextView btn_pwdReset;

	@ViewInject(R.id.btn_forgetpass_yes)
	private Button mBtnYes;
	@ViewInject(R.id.btn_forgetpass_call)
	private Button mBtnCall;

	@ViewInject(R.id.edt_forgetpass_phone)
	private EditText mEdtPhone;
	@ViewInject(R.id.edt_forgetpass_phone_code)
	private EditText mEdtPhoneCode;
	private EditText mEdtPasswd;
	private EditText mEdtPasswdConfrim;

	@ViewInject(R.id.btn_fogetpass_get_phone_code)
	private Button mBtn_get_code;
	@ViewInject(R.id.view_forgetpass_message_layout)
	LinearLayout mVGetCode;
	@ViewInject(R.id.view_forgetpass_reset_layout)
	View mVPasswdReset;
	PwdRestFragment prf;
	/**
	 * True during step one; commit clears it after switching to the password step, and nothing
	 * sets it back.
	 */
	private boolean isMsgConfirm = true;

	private Activity mContext;
	/**
	 * Filled by commit in step one and reused in step two, because by then the phone and code
	 * inputs have been removed from the layout.
	 */
	String phone = "";
	String phone_code = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_forgetpass, null);
		mContext = getActivity();
		setHeader(mV, "忘记密码", true);
		ViewUtils.inject(this, mV);
		reg();
		return mV;
	}

	private void reg() {
		btn_msgConfirm.setOnClickListener(this);
		// btn_msgConfirm and btn_pwdReset act as step markers; changeFragment flips their
		// clickability and backgrounds.
		btn_msgConfirm.setClickable(false);
		btn_pwdReset.setOnClickListener(this);
		mBtn_get_code.setOnClickListener(this);
		mBtnYes.setOnClickListener(this);
		mBtnCall.setOnClickListener(new ContactListener(mContext, "4000000000"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forgetpass_yes:
			commit();
			break;
		case R.id.btn_fogetpass_get_phone_code:
			// This local shadows the phone field, so requesting a code does not change the number
			// that is submitted later.
			String phone = mEdtPhone.getText().toString().trim();
			if (checkPhone(phone)) {
				// The button is disabled before the request goes out. It is enabled again by a
				// network failure, by a non-zero errcode, or when the countdown ends.
				setBtnUnClick();
				getPhoneCode(phone);
			}
			break;
		default:
			break;
		}
	}

	// 提交并且更改fragmeng
	@SuppressLint("NewApi")
	private void changeFragment() {
		btn_msgConfirm.setClickable(true);
		btn_pwdReset.setClickable(false);
		btn_msgConfirm.setBackgroundDrawable(null);
		btn_pwdReset.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img_passwordreset));
		mBtnYes.setText("提交");
		prf = new PwdRestFragment();
		// Uses the platform FragmentManager from android.app, not the support library, so
		// PwdRestFragment must be an android.app.Fragment.
		FragmentManager fm = getActivity().getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mVGetCode.removeAllViews();
		ft.replace(R.id.view_forgetpass_message_layout, prf);
		// commit schedules the transaction instead of running it at once, so the password fields
		// exist only after it has executed.
		ft.commit();
	}

	private void commit() {
		if (isMsgConfirm) {
			phone = mEdtPhone.getText().toString().trim();
			if (checkPhone(phone)) {
				phone_code = mEdtPhoneCode.getText().toString().trim();
				if (TextUtils.isEmpty(phone_code)) {
					// Here the code is only checked for being non-empty; the server sees it only
					// in the final reset request.
					ToastUtils.showMessage("验证码不能为空", null);
				} else {
					changeFragment();
					isMsgConfirm = false;
				}
			}
		} else {
			// Looks the field up in the activity's whole view tree, which works because the
			// PwdRestFragment views are attached there after the replace.
			mEdtPasswd = (EditText) prf.getActivity().findViewById(
					R.id.edt_forgetpass_password);
			String password = mEdtPasswd.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showMessage("密码不能为空", null);
			} else if (password.length() < 6 || password.length() > 12) {
				ToastUtils.showMessage("密码长度为6~12数字或字母", null);
			} else {
				mEdtPasswdConfrim = (EditText) prf.getActivity().findViewById(
						R.id.edt_forgetpass_password_confirm);
				String passwordConfrim = mEdtPasswdConfrim.getText().toString()
						.trim();
				if (TextUtils.isEmpty(passwordConfrim)) {
					ToastUtils.showMessage("请确认密码", null);
				} else if (!password.equals(passwordConfrim)) {
					ToastUtils.showMessage("请保持密码一致", null);
				} else {
					sendDataToNet(phone, phone_code, password, passwordConfrim);
				}
			}
		}

	}

	MyDialogPro pd;

	/*
	 * 修改密码
	 */
	private void sendDataToNet(String u_phone, String code, String u_password,
			String u_password_sec) {
		String url = "https://api.dudu.example/index.php?c=user&m=retrieve_pw";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_phone", u_phone);
		p.addBodyParameter("code", code);
		p.addBodyParameter("u_password", u_password);
		p.addBodyParameter("u_password_sec", u_password_sec);
		// The progress dialog is dismissed in both callbacks, before the reply is parsed in
		// onSuccess.
		pd = new MyDialogPro(mContext);
		pd.show();
		HttpUtil.getInstance().postRequest(mContext, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						BaseEntity be = new Gson().fromJson(json_str,
								BaseEntity.class);
						pd.dismiss();
						if (be.getErrcode().equals("0")) {
							mContext.finish();
						} else {
							ToastUtils.showMessage(be.getErr_info(), mContext);
						}
					}
				});
	}

	// 设置按钮有效
	private void setBtnNormal() {
		// Posted to the UI thread because the countdown thread also calls this when it ends.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBtn_get_code
						.setBackgroundResource(R.drawable.shap_get_code_normal);
				mBtn_get_code.setClickable(true);
			}
		});

	}

	// 设置按钮失效
	private void setBtnUnClick() {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				mBtn_get_code
						.setBackgroundResource(R.drawable.shap_get_code_unclick);
				mBtn_get_code.setClickable(false);
			}
		});
	}

	@SuppressLint("NewApi")
	protected void leftOnClick() {
		mContext.finish();
	}

	/*
	 * 检查手机号码是否符合规范
	 */
	private boolean checkPhone(String phone) {
		// Each failure shows its own toast and returns false, so callers only need the boolean;
		// the format check itself is TextUtil.verifyPhoneNumber.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showMessage("手机号不能为空", null);
			return false;
		} else if (!TextUtil.verifyPhoneNumber(phone)) {
			ToastUtils.showMessage("请输入正确的11位手机号码", null);
			return false;
		}
		return true;
	}

	/*
	 * 获取验证码
	 */
	private void getPhoneCode(String phone) {
		String url = "https://api.dudu.example/index.php?c=user&m=getauth";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_phone", phone);
		p.addBodyParameter("type", "2");
		HttpUtil.getInstance().postRequest(getActivity(), url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						setBtnNormal();
						ToastUtils.showMessage("获取网络数据失败", null);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						Gson gson = new Gson();
						BaseEntity b = gson.fromJson(json_str, BaseEntity.class);
						if (b.getErrcode().equals("0")) {
							ToastUtils.showMessage("发送成功", null);
							// Only a successful send starts the countdown; until it ends, the
							// button stays disabled.
							new Thread(mRun).start();
						} else {
							setBtnNormal();
							ToastUtils.showMessage("发送失败", null);
						}
					}
				});
	}

	// 每秒倒计时一次，结束后恢复按钮
	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			// time starts at 60, so the messages carry 60, 59 and so on down to -1, one per
			// second. That makes 62 messages over about 62 seconds, after which time is reset to
			// 60 and the button is enabled again.
			while (time >= -1) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = time;
					time--;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			time = 60;
			setBtnNormal();
		}

	};

	int time = 60;
	// 等待验证码发送
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int t = msg.what;
			// -1 is the last countdown value and restores the original label; other values show
			// the seconds left, for example "59s后重新获取".
			if (t == -1) {
				mBtn_get_code.setText("获取验证码");
			} else {
				mBtn_get_code.setText(t + "s后重新获取");
			}
		}
	};
}
