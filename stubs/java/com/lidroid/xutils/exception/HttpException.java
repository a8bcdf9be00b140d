package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2: why a request failed. */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * No exception code here, unlike xUtils' getExceptionCode().
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
