package com.easemob.exceptions;

/**
 * Stand-in for the EaseMob SDK 2 (com.easemob.exceptions.EaseMobException): a call the IM server refused.
 */
public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
