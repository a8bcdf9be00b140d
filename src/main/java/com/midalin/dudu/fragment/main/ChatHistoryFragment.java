/*
 * Shows the chat conversations that contain messages, newest first. refresh rebuilds
 * conversationList in place from EMChatManager and sorts it. The adapter created in onCreateView
 * shares that same list, so a notify is enough to redraw. Row binding and the click handler both
 * look up a group by the conversation name. If none is found, they fall back to a user record from
 * DuduChatDao.
 */
package com.midalin.dudu.fragment.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.dudu.bean.DuduConfig;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.util.database.DuduChatDao;

/**
 * 会话列表：有消息的单聊和群聊，最近的在前，点击进入聊天
 */
public class ChatHistoryFragment extends Fragment {
	/**
	 * The adapter holds this same instance. refresh must clear and refill it, because assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ComAdapter<EMConversation> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list);
		adapter = new ComAdapter<EMConversation>(getActivity(), R.layout.row_chat_history, conversationList) {
			@Override
			public void customSet(ViewHolder holder, EMConversation item, int position) {
				// A conversation name that matches a known group is a group id. Any other name is
				// treated as a user's Easemob id.
				EMGroup group = EMGroupManager.getInstance().getGroup(item.getUserName());
				holder.setText(R.id.name, group != null ? group.getGroupName() : getUser(item.getUserName()).getU_name());
				// Only text bodies show a preview. Picture, voice and other bodies show an empty
				// string.
				holder.setText(R.id.message, item.getLastMessage().getBody() instanceof TextMessageBody
						? ((TextMessageBody) item.getLastMessage().getBody()).getMessage() : "");
				TextView unread = holder.getView(R.id.unread_msg_number);
				int count = item.getUnreadMsgCount();
				unread.setText(String.valueOf(count));
				// The unread badge is hidden when the count is 0.
				unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = (EMConversation) parent.getItemAtPosition(position);
				String username = conversation.getUserName();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The same group-or-user test as the row binding decides which extra ChatActivity
				// receives.
				if (EMGroupManager.getInstance().getGroup(username) != null) {
					intent.putExtra("groupId", username);
				} else {
					// Passes the whole user record rather than just the id, so the chat screen
					// gets the name too.
					intent.putExtra("userId", getUser(username));
				}
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 好友库里的用户信息，不是好友时只有环信id
	 */
	private DuduChatBean getUser(String eid) {
		DuduChatBean bean = DuduChatDao.getInstance(getActivity()).getDuduChatUser(eid);
		// The stored record may lack the Easemob id, so it is set from the conversation name.
		bean.setE_id(eid);
		if (TextUtils.isEmpty(bean.getU_name())) {
			bean.setU_name(DuduConfig.DEFAULT_USER_NAME);
		}
		return bean;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so messages and unread counts received while away show up.
		refresh();
	}

	/**
	 * 刷新会话列表
	 */
	public void refresh() {
		conversationList.clear();
		// Iterates over a copy of the SDK's values, so changes to the SDK's map cannot affect this
		// loop.
		for (EMConversation conversation : new ArrayList<EMConversation>(EMChatManager.getInstance()
				.getAllConversations().values())) {
			// Empty conversations are skipped. The row binding and the comparator both read
			// getLastMessage().
			if (conversation.getAllMessages().size() > 0) {
				conversationList.add(conversation);
			}
		}
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Newest first. With ta=200 and tb=100 it returns -1, so a sorts ahead of b. Plain
				// comparisons avoid the overflow of subtracting long times.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		// refresh can run before onCreateView has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
