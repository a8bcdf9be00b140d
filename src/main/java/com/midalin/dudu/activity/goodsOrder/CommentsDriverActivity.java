/*
 * Collects a written comment and a star rating for a driver and posts them with the user id, token
 * and the order id taken from the "g_id" intent extra. getDataFromUser validates the input and
 * stores it in the comments and start_num fields, which submitToNet then reads, so validation must
 * come first. A server error code of "0" closes the screen. Any other code shows the server's
 * message and keeps the input so the user can retry. The back arrow closes the screen without
 * sending anything.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CommentsDriverActivity extends BaseActivity {
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;
	@ViewInject(R.id.edt_feedbackContent)
	private EditText edt_feedbackContent;
	@ViewInject(R.id.confirmOrder)
	private Button confirmOrder;
	@ViewInject(R.id.tv_marks)
	private TextView tv_marks;
	@ViewInject(R.id.starNum)
	private RatingBar starNum;
	MyDialogPro pd;
	/**
	 * Set by getDataFromUser from the trimmed text box just before sending; submitToNet reads it
	 * as e_content.
	 */
	String comments;
	/**
	 * Sent as e_score; it stays 0 until validation reads the rating bar.
	 */
	int start_num=0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_comments);
		ViewUtils.inject(this);
		initHeader();
	}
	
	private void initHeader(){
		tv_global_title.setText("评价货单");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_msg.setText("给司机评分");
		
		// Only changes made by the user update the label, for example a rating of 3.5 shows
		// "3.5分". Ratings set in code leave it unchanged.
		starNum.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(fromUser){
					tv_marks.setText(rating+ "分");
				}
			}
		});
	}
	
	@OnClick({R.id.tv_global_title_left,R.id.confirmOrder})
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.confirmOrder:
			submitToNet();
			break;
		default:
			break;
		}
	}
	
	private void submitToNet(){
		// If validation fails nothing is sent; getDataFromUser has already shown a toast
		// explaining why.
		if(getDataFromUser()){
			String o_id = getIntent().getStringExtra("g_id");
			String url = "https://api.freight.example/index.php?c=shipper_order&m=point_car";
			RequestParams p = new RequestParams();
			p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
			p.addBodyParameter("token",SharePreUtil.getOauth(this));
			p.addBodyParameter("g_id",o_id);
			p.addBodyParameter("e_content", comments);
			// Appending "" turns the int into its decimal text, for example 4 becomes "4".
			p.addBodyParameter("e_score",start_num+"");
			pd = new MyDialogPro(CommentsDriverActivity.this);
			pd.show();
			HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

				@Override
				public void onSuccess(ResponseInfo<Object> response) {
					String json_str = response.result.toString();
					Gson gson = new Gson();
					BaseEntity mJson_entity = gson.fromJson(json_str, BaseEntity.class);
					pd.dismiss();
					if (!mJson_entity.getErrcode().equals("0")) {
						ToastUtils.showMessage(mJson_entity.getErr_info(), CommentsDriverActivity.this);
					} else {
						// Only a successful reply closes the activity.
						finish();
					}
				}

				
				@Override
				public void onFailure(HttpException error, String arg1) {
					pd.dismiss();
				}
			});
		}
	}
	
	private boolean getDataFromUser(){
		boolean canSubmit = false;
		// The text is trimmed before the emptiness check, so surrounding spaces are neither sent
		// nor counted.
		comments = edt_feedbackContent.getText().toString().trim();
		if(!TextUtil.isNotNull(comments)){
			ToastUtils.showMessage("输入评价内容 不能为空", null);
		}else{
			// The rating bar's integer progress, not its float rating, is what gets checked and
			// sent; a progress of 0 blocks submission.
			start_num = starNum.getProgress();
			if(start_num == 0){
				ToastUtils.showMessage("最少评1分", CommentsDriverActivity.this);
			}else{
				canSubmit = true;
			}
		}
		
		// True only when the comment passed isNotNull and the progress was non-zero.
		return canSubmit;
	}
}
