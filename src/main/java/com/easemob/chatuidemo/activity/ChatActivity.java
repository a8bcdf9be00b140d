/*
 * Shows one chat conversation and sends text messages into it. onCreate chooses group or
 * one-to-one chat from the intent, fixes toChatUsername and loads the SDK conversation. refresh
 * copies every message of that conversation into the adapter's list and marks them read; it runs
 * on resume, after each send and on every SDK event while the listener is registered, so the list
 * is always rebuilt whole from the conversation.
 */
package com.easemob.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.dudu.bean.DuduConfig;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ViewHolder;

/**
 * 聊天页面：单聊时"userId"传入对方的DuduChatBean，群聊时"groupId"传入群id
 */
public class ChatActivity extends BaseActivity implements EMEventListener {

	/**
	 * Group id or the peer's chat id; used both to fetch the conversation and as each message's
	 * receiver.
	 */
	private String toChatUsername;
	private boolean isGroup;
	private EMConversation conversation;
	/**
	 * Same list instance the adapter holds; refresh changes it in place so the adapter sees the
	 * update.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ComAdapter<EMMessage> adapter;
	private ListView listView;
	private EditText mEditTextContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		listView = (ListView) findViewById(R.id.list);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		TextView nameView = (TextView) findViewById(R.id.name);

		String groupId = getIntent().getStringExtra("groupId");
		// A groupId extra takes priority; without it the "userId" extra must hold a DuduChatBean.
		if (groupId != null) {
			isGroup = true;
			toChatUsername = groupId;
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			// Falls back to the raw id when the SDK has no group with that id.
			nameView.setText(group != null ? group.getGroupName() : groupId);
		} else {
			DuduChatBean bean = (DuduChatBean) getIntent().getSerializableExtra("userId");
			toChatUsername = bean.getE_id();
			nameView.setText(TextUtils.isEmpty(bean.getU_name()) ? DuduConfig.DEFAULT_USER_NAME : bean.getU_name());
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		// Read once; messages whose sender equals this id align right, all others left, and a null
		// id puts every message on the left.
		final String me = SharePreUtil.getHuanxinId(this);
		adapter = new ComAdapter<EMMessage>(this, R.layout.row_message, messages) {
			@Override
			public void customSet(ViewHolder holder, EMMessage item, int position) {
				// Non-text messages show as empty text.
				holder.setText(R.id.tv_chatcontent,
						item.getBody() instanceof TextMessageBody ? ((TextMessageBody) item.getBody()).getMessage() : "");
				TextView content = holder.getView(R.id.tv_chatcontent);
				content.setGravity(me != null && me.equals(item.getFrom()) ? Gravity.RIGHT : Gravity.LEFT);
			}
		};
		listView.setAdapter(adapter);

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEditTextContent.getText().toString();
				// Whitespace-only input is ignored, but the untrimmed text is what gets sent.
				if (content.trim().length() > 0) {
					sendText(content);
				}
			}
		});
	}

	/**
	 * 发送文本消息
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (isGroup) {
			// One-to-one messages leave the chat type unchanged.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// onError posts its toast through runOnUiThread so it is shown on the UI thread whatever
		// thread calls it.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The box is cleared and the list refreshed right after handing the message to the SDK,
		// before the send result is known.
		mEditTextContent.setText("");
		refresh();
	}

	/**
	 * 显示会话的全部消息，并标为已读
	 */
	private void refresh() {
		// Marked read before copying, so opening or refreshing the chat clears its unread state.
		conversation.markAllMessagesAsRead();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, e.g. 12 messages select index 11.
		listView.setSelection(messages.size() - 1);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Every event type triggers a full refresh, posted to the UI thread because it touches
		// views.
		runOnUiThread(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
		// Refreshed before registering, so messages that arrived while away appear even if no new
		// event follows.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onStop() {
		// Unregistered in onStop, so a stopped chat no longer refreshes on events.
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}
}
