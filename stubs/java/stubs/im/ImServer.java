package stubs.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the EaseMob IM server: the in-process store behind the EaseMob SDK stand-in (com.easemob.*).
 * Accounts are created by the backend stand-in when a user registers, as the real backend does.
 */
public final class ImServer {
	private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<String, String>();

	private ImServer() {
	}

	public static void createAccount(String username, String password) {
		PASSWORDS.put(username, password);
	}

	public static boolean checkPassword(String username, String password) {
		return password != null && password.equals(PASSWORDS.get(username));
	}
}
