/*
 * Lets the signed-in user type feedback and send it from the title bar's right-hand item. onClick
 * trims the text and calls submitToNet only when something is left. submitToNet posts the text
 * with the stored user id and token while a progress dialog shows. The reply's errcode decides the
 * outcome: "0" closes the screen, "403" goes to login, and anything else leaves the text for
 * another try.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户反馈页面
 *
 */
public class UserFeedbackActivity extends DuduBaseActivity {
	
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	
	@ViewInject(R.id.edt_feedbackContent)
	private EditText edt_feedbackContent;


	/**
	 * Progress dialog for the submit request, created anew on each submit.
	 */
	MyDialogPro pro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_submit);
		ViewUtils.inject(this);
		initHeader();
		
	}

	private void initHeader() {
		tv_global_title.setText("用户反馈");  
		tv_global_title_right.setText("提交");
		tv_global_title_right.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	@OnClick({R.id.tv_global_title_left,R.id.tv_global_title_right})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.tv_global_title_right://点击提交
			
			String feedbackContent = edt_feedbackContent.getText().toString().trim();
			// Text made only of spaces trims to length 0 and is rejected with a prompt, so no
			// request is sent.
			if(feedbackContent.length() == 0){
				ToastUtils.showMessage("请输入您的反馈内容", null);
			}else{
				submitToNet(feedbackContent);
			}
			break;

		default:
			break;
		}
	}
	
	private void submitToNet(String feedbackContent){
		String url = "https://app.example/index.php?c=member&m=feedback_add";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		// The stored oauth value goes under the name "token" here.
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("f_content", feedbackContent);
		
		pro = new MyDialogPro(this);
		pro.show();
		
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json_str = responseInfo.result.toString();
				BaseEntity be = new Gson().fromJson(json_str, BaseEntity.class);
				String errcode = be.getErrcode();
				// On success the dialog is dismissed before the toast and finish, so it does not
				// outlive the activity.
				if(errcode.equals("0")){
					pro.dismiss();
					ToastUtils.showMessage("提交成功", null);
					finish();
				}else if(errcode.equals("403")){
					TextUtil.toLoginActivity(UserFeedbackActivity.this);
				}else{
					pro.dismiss();
					// Failure shows a generic toast and then the server's err_info. The activity
					// stays open with the typed text so the user can submit again.
					ToastUtils.showMessage("提交失败，请重新再试", null);
					ToastUtils.showMessage(be.getErr_info(), UserFeedbackActivity.this);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A network failure only closes the dialog; no message is shown and the text
				// remains in the box.
				pro.dismiss();
				
			}
			
		});
	}
}
