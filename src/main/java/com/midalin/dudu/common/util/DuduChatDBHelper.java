/*
 * Creates the local database with a friends table and a friend-request table, both keyed by user
 * id; the request table adds a type column.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 嘟嘟好友与好友申请的本地数据库
 */
public class DuduChatDBHelper extends SQLiteOpenHelper {

	public DuduChatDBHelper(Context context) {
		// Version 1 with an empty onUpgrade, so the tables are created only when the database file
		// does not exist yet.
		super(context, "dudu_chat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table dudu_chat_friend(u_id text primary key, u_name text, u_avatar text, e_id text)");
		db.execSQL("create table dudu_chat_new_friend_add(u_id text primary key, u_name text, u_avatar text, e_id text, type text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
