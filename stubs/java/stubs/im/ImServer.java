package stubs.im;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Stand-in for the EaseMob IM server: the in-process store behind the EaseMob SDK stand-in (com.easemob.*).
 * Accounts are created by the backend stand-in when a user registers, as the real backend does.
 * It keeps each user's contacts, the groups and their members, and what waits for a user to come online: messages
 * and notices (invitations, contacts added or deleted, group invitations). A client online takes them at once.
 * It is also the connection: the SDK's calls and callbacks run on its one worker thread, in order.
 * The app's backend sends its notices to a user (sendNotice) as text messages from the system user, the notice's
 * fields being the message's attributes, as the real backend does through the IM server's REST interface.
 */
public final class ImServer {
	/** The system user that the backend's notices come from. */
	public static final String SYSTEM_USER = "admin";
	private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<String, String>();
	private static final Map<String, Set<String>> CONTACTS = new HashMap<String, Set<String>>();
	private static final Map<String, Group> GROUPS = new LinkedHashMap<String, Group>();
	private static final Map<String, List<EMMessage>> MESSAGES = new HashMap<String, List<EMMessage>>();
	private static final Map<String, List<Runnable>> NOTICES = new HashMap<String, List<Runnable>>();
	private static final Map<String, Runnable> ONLINE = new HashMap<String, Runnable>();
	private static final AtomicLong GROUP_IDS = new AtomicLong(System.currentTimeMillis());
	private static final AtomicInteger BUSY = new AtomicInteger();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "easemob-worker");
		t.setDaemon(true);
		return t;
	});

	/** A group on the server; its members include the owner. */
	public static final class Group {
		public final String id;
		public final String name;
		public final String owner;
		public final List<String> members;

		Group(String id, String name, String owner, List<String> members) {
			this.id = id;
			this.name = name;
			this.owner = owner;
			this.members = Collections.unmodifiableList(members);
		}
	}

	private ImServer() {
	}

	public static void createAccount(String username, String password) {
		PASSWORDS.put(username, password);
	}

	public static boolean checkPassword(String username, String password) {
		return password != null && password.equals(PASSWORDS.get(username));
	}

	public static boolean hasAccount(String username) {
		return username != null && PASSWORDS.containsKey(username);
	}

	public static synchronized List<String> contactsOf(String username) {
		Set<String> contacts = CONTACTS.get(username);
		return contacts == null ? new ArrayList<String>() : new ArrayList<String>(contacts);
	}

	public static synchronized void addContacts(String a, String b) {
		contacts(a).add(b);
		contacts(b).add(a);
	}

	/** Returns whether the two were contacts. */
	public static synchronized boolean removeContacts(String a, String b) {
		return contacts(a).remove(b) & contacts(b).remove(a);
	}

	private static Set<String> contacts(String username) {
		Set<String> contacts = CONTACTS.get(username);
		if (contacts == null) {
			contacts = new LinkedHashSet<String>();
			CONTACTS.put(username, contacts);
		}
		return contacts;
	}

	public static synchronized Group createGroup(String name, String owner, String[] members) {
		Set<String> all = new LinkedHashSet<String>();
		all.add(owner);
		all.addAll(Arrays.asList(members));
		Group group = new Group(String.valueOf(GROUP_IDS.incrementAndGet()), name, owner, new ArrayList<String>(all));
		GROUPS.put(group.id, group);
		return group;
	}

	public static synchronized Group group(String groupId) {
		return GROUPS.get(groupId);
	}

	public static synchronized List<Group> groupsOf(String username) {
		List<Group> groups = new ArrayList<Group>();
		for (Group group : GROUPS.values()) {
			if (group.members.contains(username)) {
				groups.add(group);
			}
		}
		return groups;
	}

	/** Keeps a message for its receiver until the receiver's client takes it. */
	public static synchronized void post(String username, EMMessage message) {
		queue(MESSAGES, username).add(message);
		wake(username);
	}

	/** Keeps a notice, run by the receiver's client when it takes it. */
	public static synchronized void post(String username, Runnable notice) {
		queue(NOTICES, username).add(notice);
		wake(username);
	}

	/** Sends a notice of the backend to a user: a message from SYSTEM_USER carrying the attributes, kept until taken. */
	public static void sendNotice(String toEid, Map<String, String> attributes) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(SYSTEM_USER);
		message.setTo(toEid);
		message.addBody(new TextMessageBody(""));
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			message.setAttribute(attribute.getKey(), attribute.getValue());
		}
		post(toEid, message);
	}

	public static synchronized List<EMMessage> takeMessages(String username) {
		List<EMMessage> messages = queue(MESSAGES, username);
		MESSAGES.remove(username);
		return messages;
	}

	public static synchronized List<Runnable> takeNotices(String username) {
		List<Runnable> notices = queue(NOTICES, username);
		NOTICES.remove(username);
		return notices;
	}

	private static <T> List<T> queue(Map<String, List<T>> queues, String username) {
		List<T> queue = queues.get(username);
		if (queue == null) {
			queue = new ArrayList<T>();
			queues.put(username, queue);
		}
		return queue;
	}

	/** A client comes online as username; onPending runs whenever something is posted to it. */
	public static synchronized void connect(String username, Runnable onPending) {
		ONLINE.put(username, onPending);
	}

	public static synchronized void disconnect(String username) {
		ONLINE.remove(username);
	}

	private static void wake(String username) {
		Runnable onPending = ONLINE.get(username);
		if (onPending != null) {
			onPending.run();
		}
	}

	/** Runs a task on the worker thread, after the ones before it. */
	public static void execute(final Runnable task) {
		BUSY.incrementAndGet();
		WORKER.execute(() -> {
			try {
				task.run();
			} finally {
				BUSY.decrementAndGet();
			}
		});
	}

	/** Waits until the worker thread has run every task given to it (at most ten seconds). */
	public static void awaitIdle() {
		long end = System.currentTimeMillis() + 10000;
		while (BUSY.get() > 0 && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
