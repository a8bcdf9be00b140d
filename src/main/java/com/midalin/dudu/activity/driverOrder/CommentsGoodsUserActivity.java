/*
 * Lets the user rate a cargo owner ("货主") for one order with a star bar and a text comment. The
 * score label follows the bar as the user drags it. Confirming validates both inputs, then posts
 * the user id, token, the order's "o_id" extra, the text and the score to point_grad. The screen
 * finishes only when the reply's errcode is "0"; otherwise the server's message is toasted.
 */
package com.midalin.dudu.activity.driverOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class CommentsGoodsUserActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.confirmOrder)
	private Button confirmOrder;

	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;

	/** 评分 */
	@ViewInject(R.id.starNum)
	private RatingBar starNum;
	/** 评分内容 */
	@ViewInject(R.id.edt_feedbackContent)
	private EditText edt_feedbackContent;
	/** 分数 */
	@ViewInject(R.id.tv_marks)
	private TextView tv_marks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		ViewUtils.inject(this);
		initHeader();
	}

	private void initHeader() {
		tv_global_title.setText("评价货单");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

		// 给货主评分
		tv_msg.setText("给货主评分");

		starNum.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Only changes made by the user update the label. The float rating is printed as
				// is, so 3.5 shows "3.5分".
				if (fromUser) {
					tv_marks.setText(rating + "" + "分");
				}

			}
		});
	}

	@OnClick({ R.id.tv_global_title_left, R.id.confirmOrder })
	public void onClick(View view) {
		switch (view.getId()) {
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

	/**
	 * 提交到服务器
	 * */
	private void submitToNet() {

		// getDataFromUser fills comments and start_num, which the request below reads.
		if (getDataFromUser()) {

			String url = "https://api.host.example/index.php?"
					+ "c=transport_order&m=point_grad";
			RequestParams p = new RequestParams();
			// The order id is read from the intent extras at submit time.
			String o_id = getIntent().getExtras().getString("o_id");
			p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
			p.addBodyParameter("token", SharePreUtil.getOauth(this));
			p.addBodyParameter("o_id", o_id);
			p.addBodyParameter("e_content", comments);
			// The score sent is the bar's integer progress, not the float shown in tv_marks.
			p.addBodyParameter("e_score", start_num + "");

			// A new dialog is created on every submit.
			pd = new MyDialogPro(this);
			pd.show();

			HttpUtil.getInstance().postRequest(this, url, p,
					new RequestCallBack<Object>() {
						BaseEntity mJson_entity;

						@Override
						public void onSuccess(ResponseInfo<Object> response) {

							String json_str = response.result.toString();
							Gson gson = new Gson();
							mJson_entity = gson.fromJson(json_str,
									BaseEntity.class);

							// Closed before the errcode check, so it goes away on every reply.
							pd.dismiss();
							if (mJson_entity.getErrcode().equals("0")) {
								Toast.makeText(
										CommentsGoodsUserActivity.this, "评价成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								ToastUtils.showMessage(
										mJson_entity.getErr_info(),
										CommentsGoodsUserActivity.this);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							pd.dismiss();
						}
					});
		}

	}

	String comments;

	int start_num = 0;

	/***
	 * 获取评论内容数据，分数数据
	 */
	private boolean getDataFromUser() {
		// Returns false at the first failed check, after showing a toast. The text is checked
		// before the rating.
		boolean isSuccessFromGet = false;
		comments = edt_feedbackContent.getText().toString().trim();
		if (!TextUtil.isNotNull(comments)) {
			ToastUtils.showMessage("输入评价内容 不能为空", null);
			return isSuccessFromGet;
		}

		start_num = starNum.getProgress();
		// A progress of 0 means no star was picked, and at least one point ("最少评1分") is required.
		if (start_num == 0) {
			Toast.makeText(this, "最少评1分", Toast.LENGTH_SHORT).show();
			return isSuccessFromGet;
		}

		isSuccessFromGet = true;
		return isSuccessFromGet;

	}

	MyDialogPro pd;

}
