package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMConversation): the logged-in user's messages with one user or in
 * one group, oldest first, as the device keeps them.
 */
public class EMConversation {
	private final String username;
	final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	/** The other user, or the group id. */
	public String getUserName() {
		return username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}
}
