/*
 * Holder for a friend or group invitation or application: sender, time, optional group id and
 * name, reason and status. Only setters exist, so fields are filled here and not read back through
 * this class.
 */
package com.easemob.chatuidemo.domain;

/**
 * 好友或群的邀请、申请
 */
public class InviteMessage {
	private String from;
	private long time;
	private String groupId;
	private String groupName;
	private String reason;
	private InviteMesageStatus status;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/**
	 * Only one status exists.
	 */
	public enum InviteMesageStatus {
		/** 收到入群申请 */
		BEAPPLYED
	}
}
