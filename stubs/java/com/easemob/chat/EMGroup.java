package com.easemob.chat;

import java.util.List;

import stubs.im.ImServer;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMGroup): a group as the IM server (stubs.im.ImServer) keeps it.
 */
public class EMGroup {
	private final ImServer.Group group;

	EMGroup(ImServer.Group group) {
		this.group = group;
	}

	public String getGroupId() {
		return group.id;
	}

	public String getGroupName() {
		return group.name;
	}

	public String getOwner() {
		return group.owner;
	}

	/** The members, the owner included. */
	public List<String> getMembers() {
		return group.members;
	}
}
