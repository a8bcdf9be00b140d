package com.easemob;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.EMCallBack): the result of an asynchronous call, given on the SDK's
 * worker thread.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
