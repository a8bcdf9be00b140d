/*
 * Shows the registration form: getting an SMS code, toggling agreement, viewing the agreement and
 * registering. onCreateView binds views, configures a Baidu LocationClient and adds the host
 * activity to the static LoginActivity.acs, which onDestroy removes it from; onStart starts
 * location and onStop stops it. The first location fix stores the coordinates in static fields and
 * only then attaches the text watchers. Getting a code disables its button, posts the request and,
 * on success, runs a background countdown whose messages a Handler shows on the button.
 * Registering needs agreement, a phone, password, code and a non-zero location; on success it
 * finishes every activity in acs, saves the session and opens MainQyg if no running task has it as
 * its base.
 */
package com.midalin.dudu.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.RegAgreementActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.RegisterSucess;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/*
 * 注册界面
 */
public class Regfragment extends BaseFragment {
	@ViewInject(R.id.tv_reg_tologin)
	private TextView mTv_reg_tologin;
	@ViewInject(R.id.tv_reg_agreement_text)
	private TextView mTv_reg_agreement_text;
	@ViewInject(R.id.img_reg_agreement)
	private ImageView mImg_agreement;
	@ViewInject(R.id.edt_reg_phone)
	private EditText mEdt_phone;
	@ViewInject(R.id.edt_reg_phone_code)
	private EditText mEdt_code;
	@ViewInject(R.id.edt_reg_password)
	private EditText mEdt_password;
	@ViewInject(R.id.btn_reg_get_phone_code)
	private Button mBtn_get_code;
	@ViewInject(R.id.btn_reg)
	private TextView mBtn_reg;
	private Activity mContext;
	private View mV;
	/**
	 * Starts true, so registration is allowed until the agreement image is tapped; each tap flips
	 * it and the image.
	 */
	boolean isAgree=true;//是否同意相应协议
	private EditTextChangeLisener mEditTextChangeLisener = new EditTextChangeLisener();
	/**
	 * Seconds left in the code countdown, decremented by the background thread and set back to 60
	 * when the countdown ends.
	 */
	int time=60;
	//百度定位相关
	private LocationClient mLocationClient;
	/**
	 * Static, written only by the first location fix; a value of 0 in either one blocks
	 * registration with a "loading location" toast.
	 */
	public static double mLatitude,mLongitude;//纬度，经度
	private String mCity;
	private MyLocationLisener myLocationListener;
	MyDialogPro pd;
	boolean isSendCode=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV=inflater.inflate(R.layout.fg_reg, container,false);
		ViewUtils.inject(this, mV);
		setHeader(mV, "新用户注册", true);
		// Must be set before initLocation, which builds the LocationClient from it.
		mContext=getActivity();
		initLocation();
		// Registers the host activity so a successful registration can finish it along with the
		// other activities in acs.
		LoginActivity.acs.add(mContext);
		return mV;
	}
	
	@Override
	public void onDestroy() {
		//从列表中移除此界面的activity
		if(LoginActivity.acs.contains(mContext)){
			LoginActivity.acs.remove(mContext);
		}
		super.onDestroy();
	}

	/**
	 * Called only from the first location fix, so the register button's background does not follow
	 * typing until a location has arrived.
	 */
	private void setLisener(){
		mEdt_phone.addTextChangedListener(mEditTextChangeLisener);
		mEdt_code.addTextChangedListener(mEditTextChangeLisener);
		mEdt_password.addTextChangedListener(mEditTextChangeLisener);	
	}
	@OnClick({ R.id.btn_reg_get_phone_code, R.id.img_reg_agreement,
			R.id.tv_reg_agreement_text,R.id.tv_reg_tologin,R.id.btn_reg })
	public void onClick(View v) {
		// Read once, before the switch, and used by both the code and register branches.
		String phone=mEdt_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_reg_get_phone_code:
			//获取验证码
			if(checkPhone(phone)){
				setBtnUnClick();
				getPhoneCode(phone);
			}		
			break;
		case R.id.img_reg_agreement:
			//是否同意协议
			if(isAgree){
				mImg_agreement.setBackgroundResource(R.drawable.btn_user_protocol_normal);
				isAgree=false;
			}else{
				mImg_agreement.setBackgroundResource(R.drawable.btn_user_protocol_selected);
				isAgree=true;
			}
			break;
		case R.id.tv_reg_agreement_text:
			//查看协议
			Intent intent = new Intent(getActivity(),
					RegAgreementActivity.class);
			startActivity(intent);
			break;
			case R.id.tv_reg_tologin:
				// Finishing the host activity returns to the activity beneath it, which the label
				// names as login.
				getActivity().finish();//登录界面
				break;
			case R.id.btn_reg:
				//注册
				if(isAgree){
					regButton(phone);
				}else{
					ToastUtils.showMessage("请同意协议", null);
				}			
				break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast for the first failing rule and returns true only when the phone is non-empty
	 * and TextUtil.verifyPhoneNumber accepts it.
	 */
	private boolean checkPhone(String phone){
		boolean isCorrect=false;
		if(TextUtils.isEmpty(phone)){
			ToastUtils.showMessage("手机号不能为空", null);
		}else if(!TextUtil.verifyPhoneNumber(phone)){
			ToastUtils.showMessage("请输入正确的11位手机号码", null);
		}else{
			isCorrect=true;
		}
		return isCorrect;
	}
	
	private void getPhoneCode(String mobile){
		if(!HttpUtil.isNetworkAvailable(getActivity())){
			ToastUtils.showMessage("没有网络", null);
			setBtnNormal();
		}else{
			String url="https://api.example/index.php?c=user&m=getauth";
			RequestParams params=new RequestParams();
			params.addBodyParameter("u_phone", mobile);
			// Posts u_phone, type "1" and client_type "1" to the getauth endpoint.
			params.addBodyParameter("type", "1");
			params.addBodyParameter("client_type", "1");
			HttpUtil.getInstance().postRequest(mContext, url, params, new RequestCallBack<Object>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					setBtnNormal();//按钮可点击
				}

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String json_str=responseInfo.result.toString();
					Gson gson=new Gson();
					BaseEntity b=gson.fromJson(json_str, BaseEntity.class);
					if(b.getErrcode().equals("0")){
						//发送成功
						ToastUtils.showMessage("发送成功", null);
						// Each pass sleeps 1 s, sends the current time and then decrements it;
						// from 60 it sends 60, 59, …, 0, -1 (62 messages, about 62 s) and stops
						// once time reaches -2.
						new Thread(new Runnable() {
							@Override
							public void run() {
							while(time>=-1){
								try {
									Thread.sleep(1000);
									Message msg=new Message();
				 					msg.what=time--;
							    	handler.sendMessage(msg);																									
								} catch (InterruptedException e) {
									e.printStackTrace();
								}																	
							}
							// Reset before re-enabling so the next code request counts down from
							// 60 again.
							time=60;
							// Runs on the worker thread, which is why setBtnNormal posts its
							// change through runOnUiThread.
							setBtnNormal();			
							}
							}).start();
					}else{
						setBtnNormal();
						ToastUtils.showMessage("发送失败", null);
					}
				}
				
			});
		}
	}
	
	/**
	 * A Handler made with no Looper argument uses the Looper of the thread that constructs the
	 * fragment, and handleMessage runs on that thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
		int j=msg.what;
		// -1 restores the label 获取验证码; any other value shows the seconds, so 45 gives "45s后重新获取"
		// and 0 gives "0s后重新获取".
		if(j==-1){
			mBtn_get_code.setText("获取验证码");
		}else{
			mBtn_get_code.setText(""+j+"s后重新获取");
		}
		};
	};
	
	/**
	 * Checks phone, then a non-empty password (with no length rule, unlike login), then a
	 * non-empty code; an empty code makes the method return with no message.
	 */
	private void regButton(String phone){
		if(!checkPhone(phone)) return;
		String password=mEdt_password.getText().toString().trim();
		if(password.equals("")){
			ToastUtils.showMessage("密码不能为空", null);
		}else{
			String code=mEdt_code.getText().toString().trim();
			if(!code.equals("")){
				String url="https://api.example/index.php?c=user&m=register";
				RequestParams params=new RequestParams();
				params.addBodyParameter("u_phone", phone);
				params.addBodyParameter("u_password", password);
				params.addBodyParameter("code", code);
				params.addBodyParameter("client_type", "1");
				// Both coordinates must be non-zero; they are sent as strings, longitude as u_lng
				// and latitude as u_lat.
				if(mLatitude!=0 && mLongitude!=0){
					params.addBodyParameter("u_lng", mLongitude+"");
					params.addBodyParameter("u_lat", mLatitude+"");
					pd=new MyDialogPro(getActivity());
					pd.show();
					HttpUtil.getInstance().postRequest(mContext, url, params,new RequestCallBack<Object>() {
						
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							pd.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String json_str=responseInfo.result.toString();
							Gson gson=new Gson();
							RegisterSucess user=gson.fromJson(json_str, RegisterSucess.class);
							// The dialog is dismissed after parsing, and the result is then
							// checked for errcode "0".
							pd.dismiss();
						if(user.getErrcode().equals("0")){
							//注册成功
							for (Activity a : LoginActivity.acs) {
								a.finish();
							}
							SharePreUtil.setIsLogin(mContext,true);
							SharePreUtil.setOauth(mContext, user.getOauth());
							SharePreUtil.setUser_id(mContext, user.getU_id());
							SharePreUtil.setMobile(mContext, phone);
							SharePreUtil.setLoginPassword(mContext, password);
							//存储环信帐号密码
							SharePreUtil.setHuanxinId(mContext, user.getEid());
							SharePreUtil.setHuanxinPwd(mContext, user.getEpwd());
							// MainQyg is started only when no running task has it as its base, so
							// an existing main screen is not opened a second time.
							if(!isMainEixt()){ //判断主页面是否存在
					        	Intent intent = new Intent(mContext, MainQyg.class);
					        	mContext.startActivity(intent);
					    	}		
							mContext.finish();						
						}else{
							ToastUtils.showMessage(user.getErr_info(), mContext);
						}
					    }
				});			
			  }else Toast.makeText(mContext, "正在加载位置信息...", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	//判断主页面是否存在
	public boolean isMainEixt(){
		// Resolves the MainQyg component, then looks through up to 10 running tasks for one whose
		// base activity matches; it returns false if the component cannot be resolved or no task
		// matches.
		Intent intent = new Intent(mContext, MainQyg.class);// 检测页面
		boolean bIsExist = false;
		ComponentName cmpName = intent.resolveActivity(mContext.getPackageManager()); // 获取主页面的组件名
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) {
					bIsExist = true; // 说明主页面在运行
					break;
				}
			}
		} else {
			bIsExist = false;
		}
		return bIsExist;
	}
	
	
	
	// EditText 输入框的 监听内部类
	public class EditTextChangeLisener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Chooses selector_btn when all three fields are non-empty after trimming and
			// bg_chat_in_line otherwise; it only changes the look, and the click handler does its
			// own checks.
			if (!mEdt_code.getText().toString().trim().equals("")
					&& !mEdt_password.getText().toString().trim().equals("")
					&& !mEdt_phone.getText().toString().trim().equals("")) {
				mBtn_reg.setBackgroundResource(R.drawable.selector_btn);
				} else {
					mBtn_reg.setBackgroundResource(R.drawable.bg_chat_in_line);
			}
		}
	}
	
	private void initLocation() {
		// Asks for bd09ll coordinates with address, GPS on and a 3000 ms update interval; the
		// client starts only when onStart calls start.
		mLocationClient = new LocationClient(mContext);
		myLocationListener = new MyLocationLisener();
		// 注册监听
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		// 返回bd09ll类型的地址
		option.setCoorType("bd09ll");
		// 获取百度服务器上的地址
		option.setIsNeedAddress(true);
		// 是否打开gps
		option.setOpenGps(true);
		// ３ｓ更新gps位置
		option.setScanSpan(3000);
		// 把设置加载进 百度 api中
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * Ensures only the first fix is stored and the watchers are attached once, even though updates
	 * keep arriving every 3 s.
	 */
	private boolean isFirstIn=true;
	private class MyLocationLisener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(isFirstIn){
				mLatitude=location.getLatitude();
				mLongitude=location.getLongitude();
				isFirstIn=false;//不再重新设置经纬度
				setLisener();
			}
		}
	}
	
	/**
	 * Posted through runOnUiThread because it is called from network callbacks and from the
	 * countdown thread.
	 */
	private void setBtnNormal(){
		mContext.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				mBtn_get_code.setBackgroundResource(R.drawable.shap_get_code_normal);
				mBtn_get_code.setClickable(true);// 按钮可点击	
			}
		});
	}
	
	private void setBtnUnClick(){
		mContext.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				mBtn_get_code.setBackgroundResource(R.drawable.shap_get_code_unclick);
				mBtn_get_code.setClickable(false);
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Skips start when the client is already running; onStop stops it each time the fragment
		// stops.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mLocationClient.stop();
	}
}
