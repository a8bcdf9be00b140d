/*
 * Robolectric tests that run two users of the chat and contacts features in one process. Each user
 * is a separate phone with its own data. onPhoneOf tears down the current screen and swaps the
 * app's database folder for the chosen phone's. It then resets the DuduChatDao singleton, logs in,
 * and builds MainQyg together with DuduChatService. The fields main, service and phoneInHand carry
 * that phone state between helpers and the @After teardown. Tests register users with user() and
 * seed friendships with friends() before opening a phone. Results are checked against the UI, the
 * backend store and the ImServer stub.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chatuidemo.BaseApplication;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.JsonObject;
import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.duduchat.NewFriendMsgActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.duduchat.service.DuduChatService;
import com.midalin.dudu.fragment.main.ChatHistoryFragment;
import com.midalin.dudu.fragment.main.ContactChatFragmentReWrite;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.im.ImServer;

/** Chat and contacts between two users, each on their own phone: chat, add and delete a friend, group chat. */
public class ChatAndContactsTest extends AppTest {
	/**
	 * Controller of the home screen on the current phone. It is null until onPhoneOf first runs.
	 */
	private ActivityController<MainQyg> main;
	/**
	 * Built by hand beside the activity, so the chat service's message broadcasts reach the
	 * screen.
	 */
	private ServiceController<DuduChatService> service;
	/**
	 * Phone whose data currently sits in the app's database folder. onPhoneOf uses it to file that
	 * data away before switching.
	 */
	private String phoneInHand;

	@Test
	public void chatFromTheContactsTabReachesTheOtherUsersHistory() {
		friends(user("13955000001", "老王"), user("13955000002", "小李"));
		MainQyg screen = onPhoneOf("13955000001");
		click(screen, R.id.ll_contact);
		ListView contacts = list(ContactChatFragmentReWrite.class);
		await(() -> texts(contacts, R.id.tv_user_name).equals(Arrays.asList("小李")));
		contacts.performItemClick(null, 0, 0);
		ChatActivity chat = next(screen, ChatActivity.class);
		assertEquals("小李", text(chat, R.id.name));
		// Two spaces only: sending must add no bubble, which the 0-row check confirms.
		type(chat, R.id.et_sendmessage, "  ");
		click(chat, R.id.btn_send);
		assertEquals(0, texts(chat, R.id.tv_chatcontent).size());
		type(chat, R.id.et_sendmessage, "明天有货吗");
		click(chat, R.id.btn_send);
		assertEquals(Arrays.asList("明天有货吗"), texts(chat, R.id.tv_chatcontent));

		screen = onPhoneOf("13955000002");
		View dot = screen.findViewById(R.id.unread_address_number);
		// The message arrives asynchronously through ImServer and the service's broadcast, so the
		// test waits for the home screen's red dot.
		await(() -> dot.getVisibility() == View.VISIBLE);
		click(screen, R.id.ll_chat);
		// Opening the chat tab hides the dot. The history row still shows an unread count of 1.
		assertEquals(View.GONE, dot.getVisibility());
		ListView history = list(ChatHistoryFragment.class);
		assertEquals(Arrays.asList("老王"), texts(history, R.id.name));
		assertEquals(Arrays.asList("明天有货吗"), texts(history, R.id.message));
		assertEquals(Arrays.asList("1"), texts(history, R.id.unread_msg_number));
		// Opening the conversation shows the received text in the receiver's own chat screen.
		history.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("明天有货吗"), texts(next(screen, ChatActivity.class), R.id.tv_chatcontent));
	}

	@Test
	public void aFriendRequestAcceptedShowsInBothContactLists() {
		Map<String, String> wang = user("13955000011", "老王"), li = user("13955000012", "小李");
		MainQyg screen = onPhoneOf("13955000011");
		AddContactActivity add = menu(screen, R.id.tv_add_friend, AddContactActivity.class);
		type(add, R.id.edit_note, "13955000012");
		clickText(add, "查找");
		await(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
		assertEquals("小李", text(add, R.id.name));
		clickText(add, "添加");
		// The add screen closes itself on success. The toast and the backend friendship are
		// checked after that.
		await(() -> add.isFinishing());
		assertEquals("添加好友成功", toast());
		// The backend records friendships by u_id, while ImServer records contacts by eid.
		assertTrue(backend.store().friends(wang.get("u_id")).contains(li.get("u_id")));

		screen = onPhoneOf("13955000012");
		NotificationManager notices = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one system notification is expected for the incoming request.
		await(() -> shadowOf(notices).size() == 1);
		click(screen, R.id.ll_contact);
		click(screen, R.id.ll_new_friend);
		NewFriendMsgActivity requests = next(screen, NewFriendMsgActivity.class);
		ListView asks = (ListView) requests.findViewById(R.id.list);
		assertEquals(Arrays.asList("老王"), texts(asks, R.id.tv_user_name));
		// Clicks the agree button on a row the adapter builds directly. The request row then
		// disappears.
		asks.getAdapter().getView(0, null, asks).findViewById(R.id.btn_agree).performClick();
		await(() -> asks.getAdapter().getCount() == 0);
		assertTrue(ImServer.contactsOf(li.get("eid")).contains(wang.get("eid")));
		// Type 6 is the accept notice the backend sends back to the requester.
		await(() -> notice("6") != null);
		// Pausing and resuming runs onResume again, which reloads the contacts tab with the new
		// friend.
		main.pause().resume(); // back on the home screen
		assertEquals(Arrays.asList("老王"), texts(list(ContactChatFragmentReWrite.class), R.id.tv_user_name));

		// Back on the requester's phone, the accepted friend appears once the list reloads.
		screen = onPhoneOf("13955000011");
		click(screen, R.id.ll_contact);
		await(() -> texts(list(ContactChatFragmentReWrite.class), R.id.tv_user_name).equals(Arrays.asList("小李")));
	}

	@Test
	public void aPictureOrVoiceMessageLastInAConversationShowsWithoutText() {
		Map<String, String> wang = user("13955000051", "老王"), li = user("13955000052", "小李");
		friends(wang, li);
		// The TXT type does not matter here: ChatHistoryFragment only checks the body's class.
		EMMessage picture = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		picture.setFrom(wang.get("eid"));
		picture.setTo(li.get("eid"));
		picture.addBody(new MessageBody() {}); // not text: a picture or a voice message
		// Delivered by ImServer before the receiver's phone is opened.
		ImServer.post(li.get("eid"), picture);
		MainQyg screen = onPhoneOf("13955000052");
		View dot = screen.findViewById(R.id.unread_address_number);
		await(() -> dot.getVisibility() == View.VISIBLE);
		click(screen, R.id.ll_chat);
		ListView history = list(ChatHistoryFragment.class);
		assertEquals(Arrays.asList("老王"), texts(history, R.id.name));
		assertEquals(Arrays.asList(""), texts(history, R.id.message));
		history.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(""), texts(next(screen, ChatActivity.class), R.id.tv_chatcontent));
	}

	@Test
	public void addingRefusesNoPhoneAnUnknownPhoneYourselfAndAFriend() {
		user("13955000021", "老王");
		user("13955000022", "小李");
		AddContactActivity add = menu(onPhoneOf("13955000021"), R.id.tv_add_friend, AddContactActivity.class);
		clickText(add, "查找");
		// A blank field is rejected before any request, so the toast is checked without waiting.
		assertEquals("请输入手机号", toast());
		type(add, R.id.edit_note, "13955000999");
		clickText(add, "查找");
		// An unknown number needs a server round trip, so the toast is awaited.
		await(() -> "用户不存在".equals(toast()));
		type(add, R.id.edit_note, "13955000021");
		clickText(add, "查找");
		await(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
		clickText(add, "添加");
		// Searching one's own number still shows the user. Only the add step refuses.
		assertEquals("不能添加自己", toast());

		type(add, R.id.edit_note, "13955000022");
		clickText(add, "查找");
		await(() -> "小李".equals(text(add, R.id.name)));
		clickText(add, "添加");
		await(() -> "添加好友成功".equals(toast()));
		// The first screen finished itself after the successful add, so a fresh one is opened.
		AddContactActivity again = open(AddContactActivity.class);
		type(again, R.id.edit_note, "13955000022");
		clickText(again, "查找");
		await(() -> again.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
		clickText(again, "添加");
		assertEquals("此用户已是你的好友", toast());
	}

	@Test
	public void deletingAFriendByLongPressRemovesItFromBothPhones() {
		Map<String, String> wang = user("13955000031", "老王"), li = user("13955000032", "小李");
		friends(wang, li);
		// 小李's phone loads 老王 first, so its local data holds the friend that must later disappear.
		click(onPhoneOf("13955000032"), R.id.ll_contact);
		await(() -> texts(list(ContactChatFragmentReWrite.class), R.id.tv_user_name).equals(Arrays.asList("老王")));

		click(onPhoneOf("13955000031"), R.id.ll_contact);
		ListView contacts = list(ContactChatFragmentReWrite.class);
		await(() -> texts(contacts, R.id.tv_user_name).equals(Arrays.asList("小李")));
		contacts.getOnItemLongClickListener().onItemLongClick(contacts, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> notice("7") != null);
		assertEquals(0, contacts.getAdapter().getCount());
		assertTrue(ImServer.contactsOf(wang.get("eid")).isEmpty());
		// The delete notice's fu_id is the removed friend's u_id.
		assertEquals(li.get("u_id"), notice("7").get("fu_id"));

		click(onPhoneOf("13955000032"), R.id.ll_contact);
		// The deleted friend also disappears from 小李's list when his phone reloads.
		await(() -> list(ContactChatFragmentReWrite.class).getAdapter().getCount() == 0);
	}

	@Test
	public void aGroupOfContactsChatsTogether() {
		Map<String, String> wang = user("13955000041", "老王"), li = user("13955000042", "小李");
		friends(wang, li);
		MainQyg screen = onPhoneOf("13955000041");
		click(screen, R.id.ll_contact);
		await(() -> list(ContactChatFragmentReWrite.class).getAdapter().getCount() == 1);
		NewGroupActivity newGroup = menu(screen, R.id.tv_create_group, NewGroupActivity.class);
		clickText(newGroup, "保存");
		// Saving without a name is refused with a toast, and nothing is created.
		assertEquals("群组名称不能为空", toast());
		type(newGroup, R.id.edit_group_name, "京津线");
		((ListView) newGroup.findViewById(R.id.list)).performItemClick(null, 0, 0);
		clickText(newGroup, "保存");
		await(() -> newGroup.isFinishing());
		// ImServer lists the creator first, then the selected contact.
		assertEquals(Arrays.asList(wang.get("eid"), li.get("eid")), ImServer.groupsOf(wang.get("eid")).get(0).members);

		click(screen, R.id.ll_group);
		GroupsActivity groups = next(screen, GroupsActivity.class);
		assertEquals(Arrays.asList("京津线"), texts(groups, R.id.name));
		((ListView) groups.findViewById(R.id.list)).performItemClick(null, 0, 0);
		ChatActivity chat = next(groups, ChatActivity.class);
		assertEquals("京津线", text(chat, R.id.name));
		type(chat, R.id.et_sendmessage, "今晚装车");
		click(chat, R.id.btn_send);

		screen = onPhoneOf("13955000042");
		View dot = screen.findViewById(R.id.unread_address_number);
		await(() -> dot.getVisibility() == View.VISIBLE);
		click(screen, R.id.ll_chat);
		ListView history = list(ChatHistoryFragment.class);
		// The history row's latest message is the invitation text, while the group chat itself
		// contains the sent message.
		await(() -> texts(history, R.id.message).equals(Arrays.asList("老王 邀请你加入了群聊")));
		assertEquals(Arrays.asList("京津线"), texts(history, R.id.name));
		history.performItemClick(null, 0, 0);
		assertTrue(texts(next(screen, ChatActivity.class), R.id.tv_chatcontent).contains("今晚装车"));
	}

	@Test
	public void friendsSavedAsAListAreAllKept() {
		DuduChatDao dao = DuduChatDao.getInstance(RuntimeEnvironment.getApplication());
		dao.insertListData(Arrays.asList(new DuduChatBean("1", "e1", "老王", ""), new DuduChatBean("2", "e2", "老李", "")));
		dao.insertListData(Arrays.asList(new DuduChatBean("2", "e2", "李师傅", ""), new DuduChatBean("3", "e3", "老张", "")));
		List<String> names = new ArrayList<String>();
		for (DuduChatBean friend : dao.findAllFriends()) {
			names.add(friend.getU_name());
		}
		assertEquals(Arrays.asList("老王", "李师傅", "老张"), names);
	}

	@After
	public void putThePhoneDown() {
		// Skipped when no phone has been opened, for example in the DAO-only test.
		if (main != null) {
			main.pause().stop().destroy();
			service.destroy();
			BaseApplication.getInstance().logout(true, null);
			ImServer.awaitIdle();
		}
	}

	/** Registers a user (from their phone) with a name; returns u_id and eid. */
	private Map<String, String> user(String phone, String name) {
		// Registers through AppTest with the shared password "secret1", which onPhoneOf later logs
		// in with. The name is then set with the returned oauth token.
		JsonObject user = newUser(phone, "secret1");
		post("member", "update_user", "token", user.get("oauth").getAsString(), "u_name", name);
		Map<String, String> ids = new HashMap<String, String>();
		ids.put("u_id", user.get("u_id").getAsString());
		ids.put("eid", user.get("eid").getAsString());
		return ids;
	}

	/** The two became friends earlier: contacts on the IM server. */
	private static void friends(Map<String, String> a, Map<String, String> b) {
		// Only ImServer is told. The backend store's friend records are left untouched.
		ImServer.addContacts(a.get("eid"), b.get("eid"));
	}

	/**
	 * The user of this phone logs in on it and opens the app: each phone keeps its own local data (friends, requests),
	 * and the chat service the home screen starts runs beside it.
	 */
	private MainQyg onPhoneOf(String phone) {
		putThePhoneDown();
		// The folder that holds dudu_chat.db, which is the app's database folder for the current
		// phone.
		File data = RuntimeEnvironment.getApplication().getDatabasePath("dudu_chat.db").getParentFile();
		if (phoneInHand != null) {
			// Files the current phone's data away as databases-<phone>. For example, switching
			// from 001 to 002 moves databases to databases-13955000001.
			data.renameTo(new File(data.getParentFile(), "databases-" + phoneInHand));
		}
		// Restores the chosen phone's earlier data if it exists. On a first visit the rename fails
		// and the app starts with no local data.
		new File(data.getParentFile(), "databases-" + phone).renameTo(data);
		// Forces the DAO to reopen on the swapped files instead of keeping the previous phone's
		// database.
		DuduChatDao.mInstance = null;
		phoneInHand = phone;
		// Logs in before the home screen is built, so it starts as this user.
		login(phone, "secret1");
		main = Robolectric.buildActivity(MainQyg.class).create();
		service = Robolectric.buildService(DuduChatService.class).create();
		main.start().postCreate(null).resume().visible();
		// Opening waits until the contacts fragment has resumed, because tests use its list right
		// away.
		await(() -> fragment(ContactChatFragmentReWrite.class) != null && fragment(ContactChatFragmentReWrite.class).isResumed());
		return main.get();
	}

	/** Picks an item of the contacts tab's "+" menu. */
	private <T extends Activity> T menu(MainQyg screen, int item, Class<T> expected) {
		click(screen, R.id.ll_contact);
		click(screen, R.id.iv_new_contact);
		// Clicks the item in the most recently shown popup, which is the "+" menu just opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return next(screen, expected);
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		// Returns the first fragment of the given class, or null when none is attached yet.
		for (Fragment f : main.get().getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private ListView list(Class<? extends Fragment> type) {
		return (ListView) fragment(type).getView().findViewById(R.id.list);
	}


	private static List<String> texts(Activity screen, int id) {
		return texts((ListView) screen.findViewById(R.id.list), id);
	}

	/** The text of one view of every row of a list. */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Each row is built through getView, so rows not on screen are counted too. The id must
		// name a TextView in every row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Clicks the button labelled so (the layout names its handler, not an id). */
	private static void clickText(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds views whose text contains the label, and clicks the first match.
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Runs the work the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The backend's latest friend notice of this type. */
	private Map<String, String> notice(String type) {
		Map<String, String> latest = null;
		for (Map<String, String> notice : backend.store().notices()) {
			// Later matches overwrite earlier ones, so the last matching notice in the store's
			// order is returned, or null if there is none.
			if (type.equals(notice.get("type"))) {
				latest = notice;
			}
		}
		return latest;
	}
}
