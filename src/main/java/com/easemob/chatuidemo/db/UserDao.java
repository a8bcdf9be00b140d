/*
 * Writes rows of the users table created by DbOpenHelper, mapping each User's four fields onto the
 * column constants declared here. Each write opens a writable database, applies the change and
 * closes it again.
 */
package com.easemob.chatuidemo.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

/**
 * 环信好友表
 */
public class UserDao {
	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";
	public static final String COLUMN_NAME_EID = "eid";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * 保存好友列表，替换原有的好友
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every row first, so the table ends up holding exactly the given list; an empty
		// list leaves it empty.
		db.delete(TABLE_NAME, null, null);
		for (User user : contactList) {
			// replace instead of insert, so duplicate usernames in the list keep the last one
			// rather than failing.
			db.replace(TABLE_NAME, null, values(user));
		}
		db.close();
	}

	/**
	 * 保存一个好友
	 */
	public void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Inserts a new row or overwrites the one with the same username.
		db.replace(TABLE_NAME, null, values(user));
		db.close();
	}

	private ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getAvatar());
		values.put(COLUMN_NAME_EID, user.getEid());
		return values;
	}
}
