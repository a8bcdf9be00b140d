/*
 * Shows the comments for one information item and lets the user add a new one. onCreate reads the
 * item from the intent extra "mInfoUser" and posts the user id, token and item id to comment_list,
 * showing a progress dialog until the reply arrives. Errcode "0" replaces mList and builds the
 * adapter, "403" opens login, and any other code shows the server's message. The send button posts
 * the trimmed text to comment_add, and the reply's list replaces the shown list. sendComments
 * reuses the pd and mInfoUser set by getDataFromNet, so the initial load must run first.
 */
package com.midalin.dudu.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.model.distribution.CommentsEntity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 评分列表
 * */
@SuppressLint("NewApi")
public class CommentsListActivity extends BaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.btn_send)
	private Button btn_send;// 发送
	@ViewInject(R.id.edt_comments)
	private EditText edt_comments;// 评论内容

	@ViewInject(R.id.mList)
	private PullToRefreshListView mListView;
	/**
	 * Built once by initUI; later refreshes go through updateListView.
	 */
	private ComAdapter<CommentsEntity.CommentsItem> mAdapter;

	private ArrayList<CommentsEntity.CommentsItem> mList = new ArrayList<CommentsEntity.CommentsItem>();
	private InfoUser mInfoUser = new InfoUser();// 公共信息用户类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_list);
		ViewUtils.inject(this);
		// Views must be injected before this runs, because the request, dialog and header all
		// touch injected fields.
		getDataFromNet();
		initHeader();
	}

	private void getDataFromNet() {

		// Replaces the default InfoUser; its i_id identifies the item in both the list and the add
		// request.
		mInfoUser = (InfoUser) getIntent().getExtras().getSerializable(
				"mInfoUser");

		String url = "https://api.host.example/index.php?"
				+ "c=information&m=comment_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("i_id", mInfoUser.getI_id());

		// This dialog is kept in the pd field and shown again by sendComments.
		pd = new ProgressDialog(this);
		pd.setMessage("加载中...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> response) {

						String json_str = response.result.toString();
						CommentsEntity entity = new Gson().fromJson(json_str,
								CommentsEntity.class);

						String errCode = entity.getErrcode();

						// Dismissed before branching, so the dialog closes on every errcode.
						pd.dismiss();

						if (errCode.equals("0")) {
							// The reference is replaced with the server's list, not appended to.
							mList = entity.getList();
							initUI();
						} else if (errCode.equals("403")) {

							TextUtil.toLoginActivity(CommentsListActivity.this);

						} else {
							ToastUtils.showMessage(entity.getErr_info(),
									CommentsListActivity.this);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});
	}

	private void initUI() {// ListView

		// The adapter is bound to the list held at this moment.
		mAdapter = new ComAdapter<CommentsEntity.CommentsItem>(this,
				R.layout.comments_list_item, mList) {

			@Override
			public void customSet(ViewHolder holder,
					CommentsEntity.CommentsItem item, int position) {

				String avatarUrl = item.getU_avatar();
				// A non-empty avatar path is appended to the image host. Otherwise a null URL is
				// passed, and the default head-portrait drawable fills both fallback arguments.
				if (TextUtil.isNotNull(avatarUrl)) {
					holder.setImageResource(R.id.img_iconUser,
							"http://img.host.example/pic/" + avatarUrl,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				} else {
					holder.setImageResource(R.id.img_iconUser, null,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				}
				String userName = item.getU_name();
				// A null or empty name is shown as "匿名用户" (anonymous user).
				if (!TextUtil.isNotNull(userName)) {
					holder.setText(R.id.tv_userName, "匿名用户");
				} else {
					holder.setText(R.id.tv_userName, userName);
				}
				holder.setText(R.id.tv_comments, item.getE_content());
				holder.setText(R.id.tv_date, item.getE_create_date());
			}
		};

		// 为PullToRefreshListView设置适配器
		mListView.setAdapter(mAdapter);

	}

	private void initHeader() {
		tv_global_title.setText("评分详情");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/**
	 * Also stores the trimmed text in comments, which sendComments then posts. Input that is only
	 * whitespace counts as empty.
	 */
	private boolean edtContentIsNull() {
		comments = edt_comments.getText().toString().trim();
		if (comments.isEmpty() || comments.length() == 0) {
			return true;
		}
		return false;

	}

	@OnClick({ R.id.tv_global_title_left, R.id.btn_send })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			if (edtContentIsNull()) {
				ToastUtils.showMessage("评论内容不能为空", null);
				return;
			}
			sendComments();
			break;
		case R.id.tv_global_title_left:
			finish();

			break;
		default:
			break;
		}

	}

	/**
	 * Shared by both requests and created in getDataFromNet.
	 */
	ProgressDialog pd;
	private String comments;

	// 添加评论
	private void sendComments() {
		String url = "https://api.host.example/index.php?"
				+ "c=information&m=comment_add";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("i_id", mInfoUser.getI_id());
		p.addBodyParameter("e_content", comments);

		// Hides the keyboard before the dialog appears.
		KeybordUtil.demissKeybord(this);

		pd.show();

		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastUtils.showMessage(arg1.toString(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> response) {

						String json_str = response.result.toString();
						CommentsEntity entity = new Gson().fromJson(json_str,
								CommentsEntity.class);

						// On success the server returns the whole updated list. The adapter is
						// built here if the first load never succeeded, and the input is cleared
						// only in this branch.
						if (entity.getErrcode().equals("0")) {
							mList = entity.getList();
							if (mAdapter == null) {
								initUI();
							} else {
								mAdapter.updateListView(mList);
							}
							edt_comments.setText("");
							pd.dismiss();
						} else {
							pd.dismiss();
							ToastUtils.showMessage(entity.getErr_info(),
									CommentsListActivity.this);

						}

					}
				});
	}

}
