package com.easemob.chat;

import java.util.List;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMContactListener): told of contact events for the logged-in user,
 * on the SDK's worker thread.
 */
public interface EMContactListener {
	void onContactAdded(List<String> usernameList);

	void onContactDeleted(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
