/*
 * Looks up a user by phone number and adds them as a friend. The lookup is not done here: the
 * activity broadcasts the number and waits for a load-finished broadcast carrying a status and the
 * found user, which fills duduInfo and shows the user row. addContact then rejects the signed-in
 * user's own id or an existing friend, posts the friend's id with the saved token, and on errcode
 * "0" stores the friend in both local tables before closing.
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.dudu.bean.DuduConfig;
import com.easemob.dudu.bean.HuanXinBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.model.BaseEntity;

/**
 * 添加好友：按手机号查找用户（"get_huanxin_info"广播，结果为"load_finished"广播），再请求服务器添加
 */
public class AddContactActivity extends BaseActivity {
	private EditText editText;
	private View searchedUserLayout;
	private TextView nameText;
	/**
	 * Last user found by a successful search; written only by the receiver and read by addContact.
	 */
	private HuanXinBean duduInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		editText = (EditText) findViewById(R.id.edit_note);
		searchedUserLayout = findViewById(R.id.ll_user);
		nameText = (TextView) findViewById(R.id.name);
		// Registered from onCreate until onDestroy, so results are received even while the
		// activity is paused.
		registerReceiver(loadFinishedReceiver, new IntentFilter(DuduConfig.LOAD_FINISHED));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(loadFinishedReceiver);
		super.onDestroy();
	}

	/**
	 * 查找
	 */
	public void searchContact(View v) {
		// Trimmed, so input of only spaces counts as empty and shows the prompt.
		String phone = editText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// The number travels as the "phone" extra; the answer arrives later through
		// loadFinishedReceiver.
		sendBroadcast(new Intent(DuduConfig.GET_HUANXIN_INFO).putExtra("phone", phone));
	}

	private BroadcastReceiver loadFinishedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other status, including a missing extra, is treated as user not found and hides
			// the row.
			if (DuduConfig.SUCCESS.equals(intent.getStringExtra("loadStatus"))) {
				duduInfo = (HuanXinBean) intent.getSerializableExtra("duduInfo");
				// Shows the default name when the found user's name is null or empty.
				nameText.setText(TextUtils.isEmpty(duduInfo.getDu_name()) ? DuduConfig.DEFAULT_USER_NAME
						: duduInfo.getDu_name());
				searchedUserLayout.setVisibility(View.VISIBLE);
			} else {
				searchedUserLayout.setVisibility(View.GONE);
				Toast.makeText(AddContactActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 添加好友
	 */
	public void addContact(View v) {
		// Compares the found user's chat id with the one saved for the signed-in user.
		if (duduInfo.getEid().equals(SharePreUtil.getHuanxinId(this))) {
			Toast.makeText(this, "不能添加自己", Toast.LENGTH_SHORT).show();
			return;
		}
		// Duplicate check uses the local friend store by du_id, not the chat id.
		if (DuduChatDao.getInstance(this).isExists(duduInfo.getDu_id())) {
			Toast.makeText(this, "此用户已是你的好友", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("friend_eid", duduInfo.getEid());
		rp.addBodyParameter("token", SharePreUtil.getOauth(this));
		HttpUtil.getInstance().postRequest(this, DuduConfig.ADD_FRIENDS_URL, rp, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				// The response body is parsed as JSON; only errcode "0" counts as success, any
				// other code shows the busy message and stores nothing.
				BaseEntity be = new Gson().fromJson(response.result.toString(), BaseEntity.class);
				if (be.getErrcode().equals("0")) {
					// Saved first to the friend store, then as a User row for the chat screens
					// with username and eid both set to the chat id.
					DuduChatBean b = new DuduChatBean(duduInfo.getDu_id(), duduInfo.getEid(), duduInfo.getDu_name(),
							duduInfo.getDu_avatar());
					DuduChatDao.getInstance(AddContactActivity.this).insertData(b);
					User u = new User();
					u.setUsername(b.getE_id());
					// The avatar column gets a full URL: image host, then /pic/, then the stored
					// avatar name.
					u.setAvatar(DuduConfig.IMGS_URL + "/pic/" + b.getU_avatar());
					u.setEid(b.getE_id());
					// Only a null name is replaced here, while the search display also replaces an
					// empty one.
					u.setNick(b.getU_name() == null ? DuduConfig.DEFAULT_USER_NAME : b.getU_name());
					new UserDao(AddContactActivity.this).saveContact(u);
					Toast.makeText(AddContactActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AddContactActivity.this, "服务器正忙，请再次添加...", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network or HTTP failure; nothing is stored and the screen stays open.
				Toast.makeText(AddContactActivity.this, "添加好友失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
