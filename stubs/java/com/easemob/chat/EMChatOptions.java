package com.easemob.chat;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMChatOptions): the chat options. The stand-in always keeps a
 * roster (contacts), so the option is only kept.
 */
public class EMChatOptions {
	private boolean useRoster;

	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}
}
