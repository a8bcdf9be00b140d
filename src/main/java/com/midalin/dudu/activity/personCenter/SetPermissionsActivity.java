/*
 * Shows and changes two privacy switches for the signed-in user. initUI reads a PersonalEntity
 * passed in the launching intent under "mInfo" and sets each check box from its flag. Tapping a
 * box posts its new state at once through sendInfoToNet with a type code, and a progress dialog
 * stays up until the server answers. The reply's errcode decides which toast appears. Nothing
 * local is changed after a reply, so each box keeps whatever state the user tapped it to.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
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

public class SetPermissionsActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	
	@ViewInject(R.id.ckb_base)
	private CheckBox ckb_base;
	
	@ViewInject(R.id.ckb_oauth)
	private CheckBox ckb_oauth;
	
	@ViewInject(R.id.ckb_comInfo)
	private CheckBox ckb_comInfo;
	
	/**
	 * Progress dialog for the request in flight. A new one is created on each sendInfoToNet call
	 * and dismissed from the callback through this field.
	 */
	MyDialogPro pd;
	
	
	
	private PersonalEntity mInfo = new PersonalEntity(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_setting_root);
		ViewUtils.inject(this);
		initHeader();
		initUI();
		
	}
	
	private void initHeader(){
		tv_global_title.setText("权限设置");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
	}
	
	
	


	private void initUI() {
		
		// Precondition: the launching intent carries a PersonalEntity under "mInfo" with non-null
		// flags, because each flag is dereferenced below.
		mInfo = (PersonalEntity) getIntent().getSerializableExtra("mInfo");
		mInfo.getIs_base_show();
		String is_com_show_oauth = mInfo.getIs_com_show();
		String is_show_comInfo = mInfo.getIs_confirm_show();
		// The stored flag is the inverse of the box: "1" shows unchecked and any other value shows
		// checked. This matches how sendInfoToNet maps an unchecked box back to "1".
		if(is_com_show_oauth.equals("1")){
			ckb_oauth.setChecked(false);
		}else{
			ckb_oauth.setChecked(true);
		}
		if(is_show_comInfo.equals("1")){
			ckb_comInfo.setChecked(false);
		}else{
			ckb_comInfo.setChecked(true);
		}
		
	}


	@OnClick({R.id.tv_global_title_left,R.id.ckb_base,R.id.ckb_oauth,R.id.ckb_comInfo})
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.ckb_oauth:
			// By the time onClick runs the box has already toggled, so isChecked gives the new
			// state. Type "2" selects this setting on the server, and "3" below selects the other.
			sendInfoToNet(ckb_oauth.isChecked(),"2");
			
			break;
		case R.id.ckb_comInfo:
			sendInfoToNet(ckb_comInfo.isChecked(),"3");
			break;
		
		default:
			break;
		}
	}
	
	
	
	private void sendInfoToNet(boolean isShow,String type){
		String url = "https://app.example/index.php?c=related_info&m=save_permissions";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("oauth", SharePreUtil.getOauth(this));
		p.addBodyParameter("type", type);
		// Example: unchecking sends show=1 and checking sends show=2, the inverse of the mapping
		// read in initUI.
		if(!isShow){
			p.addBodyParameter("show", "1");
		}else{
			p.addBodyParameter("show", "2");
		}
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json_str = responseInfo.result.toString();
				Gson gson = new Gson();
				BaseEntity be = gson.fromJson(json_str, BaseEntity.class);
				pd.dismiss();
				// errcode "0" means success. Any other code shows a generic failure toast followed
				// by the server's err_info.
				if(be.getErrcode().equals("0")){
					ToastUtils.showMessage("设置成功", null);
					
				}else{
					ToastUtils.showMessage("设置失败", null);
					ToastUtils.showMessage(be.getErr_info(), SetPermissionsActivity.this);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A network failure only closes the dialog; no message is shown and the box stays
				// as toggled.
				pd.dismiss();
			}
		});
		
		
	}

}
