package com.easemob.chat;

import java.util.Collections;
import java.util.List;

import stubs.im.ImServer;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.chat.EMContactManager): the logged-in user's contacts, kept by the IM
 * server (stubs.im.ImServer). An invitation or a deletion reaches the other user's EMContactListener when that user
 * is logged in (at once, or at the next login).
 */
public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private volatile EMContactListener contactListener;

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public void setContactListener(EMContactListener contactListener) {
		this.contactListener = contactListener;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return ImServer.contactsOf(EMChatManager.getInstance().loggedIn());
	}

	/** Invites username to be a contact; nothing is sent if the two are contacts already. */
	public void addContact(final String toAddUsername, final String reason) throws EaseMobException {
		final String me = EMChatManager.getInstance().loggedIn();
		if (!ImServer.hasAccount(toAddUsername)) {
			throw new EaseMobException("no such user: " + toAddUsername);
		}
		if (ImServer.contactsOf(me).contains(toAddUsername)) {
			return;
		}
		ImServer.post(toAddUsername, () -> {
			if (contactListener != null) {
				contactListener.onContactInvited(me, reason);
			}
		});
	}

	public void deleteContact(String username) throws EaseMobException {
		final String me = EMChatManager.getInstance().loggedIn();
		if (ImServer.removeContacts(me, username)) {
			ImServer.post(username, () -> {
				if (contactListener != null) {
					contactListener.onContactDeleted(Collections.singletonList(me));
				}
			});
		}
	}

	/** me accepted the invitation of inviter: they are contacts now, and inviter is told. */
	void accepted(final String me, String inviter) {
		ImServer.addContacts(me, inviter);
		ImServer.post(inviter, () -> {
			if (contactListener != null) {
				contactListener.onContactAgreed(me);
				contactListener.onContactAdded(Collections.singletonList(me));
			}
		});
	}
}
