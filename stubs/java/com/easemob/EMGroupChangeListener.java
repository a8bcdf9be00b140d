package com.easemob;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.EMGroupChangeListener): told of group events for the logged-in user, on
 * the SDK's worker thread. The stand-in sends onInvitationReceived when a user is made a member of a new group.
 */
public interface EMGroupChangeListener {
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	void onInvitationAccpted(String groupId, String inviter, String reason);

	void onInvitationDeclined(String groupId, String invitee, String reason);

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);

	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

	void onApplicationAccept(String groupId, String groupName, String accepter);

	void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
