package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMChat). setAppInited tells the SDK the app's listeners are in place:
 * from then on the logged-in user's events (messages, contact and group notices) are given to them, those that waited
 * first.
 */
public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAppInited() {
		EMChatManager.getInstance().appInited();
	}
}
