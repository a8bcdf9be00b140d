/*
 * Background service that subscribes to Easemob chat events while it exists. It classifies each
 * new message by its "type" attribute. A typed message becomes a Content friend notice, its
 * conversation is deleted and a NEW_FRIEND_MSG broadcast is sent. Any other message sends a
 * "newMsg" broadcast. Broadcasts are handed to the main thread through mHandler.
 */
package com.midalin.dudu.duduchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.dudu.bean.Content;
import com.easemob.dudu.bean.DuduConfig;

/**
 * 嘟嘟聊天服务：监听环信新消息。
 * 聊天消息发送"newMsg"广播（首页显示红点、刷新会话列表）；
 * 服务器推送的好友通知（带type属性的消息：5请求添加、6同意、7删除）发送"new_friend_msg"广播，不算聊天消息。
 */
public class DuduChatService extends Service implements EMEventListener {

	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
		// Paired with the unregister in onDestroy, so a destroyed service does not keep receiving
		// SDK events.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	public void onDestroy() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Meant to be started, not bound.
		return null;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new-message events are handled.
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// Any non-null "type" marks the message as a friend notice. Ordinary chat messages carry
		// no such attribute.
		String type = message.getStringAttribute("type", null);
		final Intent intent;
		if (type != null) {// 好友通知
			Content content = new Content();
			content.setType(type);
			content.setU_id(message.getStringAttribute("u_id", null));
			content.setU_name(message.getStringAttribute("u_name", null));
			content.setU_avatar(message.getStringAttribute("u_avatar", null));
			content.setUe_id(message.getStringAttribute("ue_id", null));
			// 通知不留在会话列表里
			EMChatManager.getInstance().deleteConversation(message.getFrom());
			intent = new Intent(DuduConfig.NEW_FRIEND_MSG);
			intent.putExtra("content", content);
		} else {
			intent = new Intent("newMsg");
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread, so receivers see broadcasts in the order the events
				// arrived on this service.
				sendBroadcast(intent);
			}
		});
	}
}
