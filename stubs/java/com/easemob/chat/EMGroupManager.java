package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.im.ImServer;

import com.easemob.EMGroupChangeListener;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMGroupManager): the groups of the logged-in user, kept by the IM
 * server (stubs.im.ImServer). The members of a new group get onInvitationReceived when they are logged in.
 */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** The groups are read from the server each time: nothing to load. */
	public void loadAllGroups() {
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		groupChangeListeners.add(listener);
	}

	/** The logged-in user's groups (none when logged out). */
	public List<EMGroup> getAllGroups() {
		List<EMGroup> groups = new ArrayList<EMGroup>();
		for (ImServer.Group group : ImServer.groupsOf(EMChatManager.getInstance().currentUser)) {
			groups.add(new EMGroup(group));
		}
		return groups;
	}

	/** One of the logged-in user's groups, or null. */
	public EMGroup getGroup(String groupId) {
		for (EMGroup group : getAllGroups()) {
			if (group.getGroupId().equals(groupId)) {
				return group;
			}
		}
		return null;
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		EMChatManager.getInstance().loggedIn();
		return getAllGroups();
	}

	public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
		ImServer.execute(() -> {
			try {
				callback.onSuccess(getGroupsFromServer());
			} catch (EaseMobException e) {
				callback.onError(EMChatManager.ERROR, e.getMessage());
			}
		});
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMChatManager.getInstance().loggedIn();
		ImServer.Group group = ImServer.group(groupId);
		if (group == null) {
			throw new EaseMobException("no such group: " + groupId);
		}
		return new EMGroup(group);
	}

	/** Creates a group owned by the logged-in user with the given members, who are told by onInvitationReceived. */
	public EMGroup createPrivateGroup(String groupName, final String desc, String[] members, boolean allowInvite)
			throws EaseMobException {
		// allowInvite is ignored here, though in the SDK it decides whether members may invite
		// others; desc only reaches onInvitationReceived, and the group keeps no description.
		final String me = EMChatManager.getInstance().loggedIn();
		for (String member : members) {
			if (!ImServer.hasAccount(member)) {
				throw new EaseMobException("no such user: " + member);
			}
		}
		final ImServer.Group group = ImServer.createGroup(groupName, me, members);
		for (String member : group.members) {
			if (!member.equals(me)) {
				ImServer.post(member, () -> {
					for (EMGroupChangeListener listener : groupChangeListeners) {
						listener.onInvitationReceived(group.id, group.name, me, desc);
					}
				});
			}
		}
		return new EMGroup(group);
	}
}
