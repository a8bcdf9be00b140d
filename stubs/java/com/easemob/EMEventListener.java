package com.easemob;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.EMEventListener): told of each message that arrives, on the SDK's worker
 * thread (register it with EMChatManager.registerEventListener).
 */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
