package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMMessage): a text message, one to one (Chat) or to a group
 * (GroupChat, the receiver being the group id). A message made by createSendMessage is from the logged-in user.
 */
public class EMMessage {
	public enum Type {
		/**
		 * Only TXT here; the SDK also has image, voice, location, video, file and command
		 * messages.
		 */
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private final Type type;
	private final boolean received;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private String msgId = UUID.randomUUID().toString();
	private MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private long msgTime = System.currentTimeMillis();
	volatile boolean unread;

	private EMMessage(Type type, boolean received) {
		this.type = type;
		this.received = received;
		this.unread = received;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, false);
		message.from = EMChatManager.getInstance().currentUser;
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, true);
	}

	/** The copy its receiver gets. */
	EMMessage received() {
		EMMessage message = new EMMessage(type, true);
		message.chatType = chatType;
		message.from = from;
		message.to = to;
		message.msgId = msgId;
		message.body = body;
		message.attributes.putAll(attributes);
		message.msgTime = msgTime;
		return message;
	}

	/** The conversation it belongs to: the group, or the other user. */
	String conversationId() {
		return chatType == ChatType.GroupChat || !received ? to : from;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The receiver: a user, or a group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** The attribute's value, or defaultValue when the message has none under key. */
	public String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
