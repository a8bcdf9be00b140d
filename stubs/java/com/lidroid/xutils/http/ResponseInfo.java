package com.lidroid.xutils.http;

/** Stand-in for xUtils 2: the response; result is the body as a String. */
public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
