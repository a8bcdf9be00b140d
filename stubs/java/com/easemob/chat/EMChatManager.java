package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.im.ImServer;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMChatManager): the one client of the device, logged in as one user
 * at a time against the IM server (stubs.im.ImServer). Login, logout, sending and the listeners run on the server's
 * worker thread. The device keeps each user's conversations apart; at login the messages that waited on the server
 * go into them, and once the app is inited (EMChat.setAppInited) the registered EMEventListeners and the contact and
 * group listeners are told of what arrives.
 */
public class EMChatManager {
	static final int ERROR = -1;
	static final int INVALID_PASSWORD_USERNAME = -1005;
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final EMChatOptions chatOptions = new EMChatOptions();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	/** Messages that arrived before the app was inited; used on the worker thread only. */
	private final List<EMMessage> held = new ArrayList<EMMessage>();
	volatile String currentUser;
	private volatile boolean appInited;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		ImServer.execute(() -> {
			if (!ImServer.checkPassword(username, password)) {
				callback.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
				return;
			}
			if (currentUser != null) {
				ImServer.disconnect(currentUser);
			}
			held.clear();
			currentUser = username;
			ImServer.connect(username, () -> ImServer.execute(this::receive));
			receive();
			callback.onSuccess();
		});
	}

	public void logout(final EMCallBack callback) {
		ImServer.execute(() -> {
			if (currentUser != null) {
				ImServer.disconnect(currentUser);
			}
			currentUser = null;
			appInited = false;
			held.clear();
			callback.onSuccess();
		});
	}

	/** The conversations are kept in memory: nothing to load. */
	public void loadAllConversations() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** Accepts the invitation of username: the two are contacts, and username's EMContactListener is told. */
	public void acceptInvitation(String username) throws EaseMobException {
		String me = loggedIn();
		if (!ImServer.hasAccount(username)) {
			throw new EaseMobException("no such user: " + username);
		}
		EMContactManager.getInstance().accepted(me, username);
	}

	/** The logged-in user's conversation with a user or in a group (made when there is none yet). */
	public EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (conversations) {
			return conversations(currentUser);
		}
	}

	/** Deletes the logged-in user's conversation with a user or in a group, with its messages. */
	public boolean deleteConversation(String username) {
		synchronized (conversations) {
			return conversations(currentUser).remove(username) != null;
		}
	}

	/** Keeps a message in its conversation, as it is (nothing is sent). */
	public void saveMessage(EMMessage message) {
		conversation(currentUser, message.conversationId()).messages.add(message);
	}

	/**
	 * Adds the message to its conversation and sends it: to its receiver, or to the other members of the group
	 * (ChatType.GroupChat). The callback tells whether the server took it.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String me = currentUser;
		conversation(me, message.conversationId()).messages.add(message);
		ImServer.execute(() -> {
			List<String> receivers;
			if (me == null) {
				callback.onError(ERROR, "not logged in");
				return;
			} else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				ImServer.Group group = ImServer.group(message.getTo());
				if (group == null || !group.members.contains(me)) {
					callback.onError(ERROR, "not a member of group " + message.getTo());
					return;
				}
				receivers = new ArrayList<String>(group.members);
				receivers.remove(me);
			} else if (ImServer.hasAccount(message.getTo())) {
				receivers = Collections.singletonList(message.getTo());
			} else {
				callback.onError(ERROR, "no such user: " + message.getTo());
				return;
			}
			for (String receiver : receivers) {
				ImServer.post(receiver, message.received());
			}
			callback.onSuccess();
		});
	}

	String loggedIn() throws EaseMobException {
		String user = currentUser;
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}

	void appInited() {
		ImServer.execute(() -> {
			appInited = true;
			for (EMMessage message : held) {
				tell(message);
			}
			held.clear();
			receive();
		});
	}

	/** On the worker thread: takes what waits on the server for the logged-in user. */
	private void receive() {
		String user = currentUser;
		if (user == null) {
			return;
		}
		for (EMMessage message : ImServer.takeMessages(user)) {
			conversation(user, message.conversationId()).messages.add(message);
			if (appInited) {
				tell(message);
			} else {
				held.add(message);
			}
		}
		if (appInited) {
			for (Runnable notice : ImServer.takeNotices(user)) {
				notice.run();
			}
		}
	}

	private void tell(EMMessage message) {
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		for (EMEventListener listener : eventListeners) {
			listener.onEvent(event);
		}
	}

	private EMConversation conversation(String user, String username) {
		synchronized (conversations) {
			Hashtable<String, EMConversation> all = conversations(user);
			EMConversation conversation = all.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username);
				all.put(username, conversation);
			}
			return conversation;
		}
	}

	private Hashtable<String, EMConversation> conversations(String user) {
		Hashtable<String, EMConversation> all = conversations.get(user);
		if (all == null) {
			all = new Hashtable<String, EMConversation>();
			conversations.put(user, all);
		}
		return all;
	}
}
