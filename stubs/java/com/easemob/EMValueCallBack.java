package com.easemob;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.EMValueCallBack): the value of an asynchronous call, given on the SDK's
 * worker thread.
 */
public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
