/*
 * Tests what the main screen does when it opens. Logged out, the home fragment shows, and both a
 * home tile and the me tab start the login screen. Logged in, the IM contacts are saved and listed
 * in the contacts tab, and each tab button shows its fragment, even when there is no network at
 * start. The fragment and shown helpers search the main screen's fragment manager by type.
 */
package com.midalin.dudu.activity.qyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.fragment.main.ChatHistoryFragment;
import com.midalin.dudu.fragment.main.ContactChatFragmentReWrite;
import com.midalin.dudu.fragment.main.IndexFragment_New;
import com.midalin.dudu.fragment.main.MeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.im.ImServer;

/** Opening the app: logged out it shows the home tab and asks for a login; logged in it joins the IM and fills the tabs. */
public class StartTest extends AppTest {

	@Test
	public void loggedOutTheHomeTabShowsAndTabsAndTilesAskForALogin() {
		MainQyg main = open(MainQyg.class);
		assertTrue(shown(main, IndexFragment_New.class));
		click(main, R.id.fl_send_goods);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.ll_me);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInTheImContactsFillTheChatTabs() {
		JsonObject me = newUser("13900000101", "secret1");
		JsonObject friend = newUser("13900000102", "secret1");
		// Gives the friend a nickname before the two users are linked as contacts by their eid
		// values.
		post("member", "update_user", "u_id", friend.get("u_id").getAsString(), "token", friend.get("oauth").getAsString(),
				"u_name", "老王");
		ImServer.addContacts(me.get("eid").getAsString(), friend.get("eid").getAsString());
		login("13900000101", "secret1");

		MainQyg main = open(MainQyg.class);
		// Waits until the contacts fragment exists, and by then the friend is saved in the chat
		// database.
		await(() -> fragment(main, ContactChatFragmentReWrite.class) != null);
		assertTrue(DuduChatDao.getInstance(main).isExists(friend.get("u_id").getAsString()));
		click(main, R.id.ll_contact);
		assertTrue(shown(main, ContactChatFragmentReWrite.class));
		ListView contacts = (ListView) fragment(main, ContactChatFragmentReWrite.class).getView().findViewById(R.id.list);
		// The list holds one contact, the friend linked above.
		await(() -> contacts.getAdapter().getCount() == 1);
		click(main, R.id.ll_chat);
		assertTrue(shown(main, ChatHistoryFragment.class));
		click(main, R.id.ll_me);
		assertTrue(shown(main, MeFragment.class));
	}

	@Test
	public void startedWithoutANetworkTheImStillJoins() {
		newUser("13900000103", "secret1");
		login("13900000103", "secret1");
		// With no active network, the main screen shows the no-network toast but still creates the
		// contacts fragment.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainQyg main = open(MainQyg.class);
		assertEquals("当前没有网", toast());
		await(() -> fragment(main, ContactChatFragmentReWrite.class) != null);
	}

	private static boolean shown(MainQyg main, Class<? extends Fragment> type) {
		Fragment f = fragment(main, type);
		// A fragment counts as shown only if it exists and is visible, so a created but hidden tab
		// gives false.
		return f != null && f.isVisible();
	}

	private static Fragment fragment(MainQyg main, Class<? extends Fragment> type) {
		// Returns the first fragment of the given type, or null if none has been created yet.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}
}
