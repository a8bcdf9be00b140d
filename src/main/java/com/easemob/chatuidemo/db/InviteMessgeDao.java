/*
 * Has no state or behaviour; the constructor takes a context and does nothing with it.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

/**
 * 邀请消息表（嘟嘟未保存邀请消息）
 */
public class InviteMessgeDao {

	public InviteMessgeDao(Context context) {
	}
}
