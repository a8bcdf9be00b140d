/*
 * Contact record stored in the users table: username is the row key, with nickname, avatar and a
 * separate eid field.
 */
package com.easemob.chatuidemo.domain;

/**
 * 环信好友
 */
public class User {
	private String username;
	private String nick;
	private String avatar;
	private String eid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
}
