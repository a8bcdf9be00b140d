/*
 * Eager singleton for contact database operations; each call opens its own connection from the
 * application context.
 */
package com.easemob.chatuidemo.db;

import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.BaseApplication;

/**
 * 环信好友数据库的管理
 */
public class DemoDBManager {
	private static DemoDBManager dbMgr = new DemoDBManager();

	private DemoDBManager() {
	}

	public static DemoDBManager getInstance() {
		return dbMgr;
	}

	/**
	 * 删除一个好友
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = new DbOpenHelper(BaseApplication.getInstance()).getWritableDatabase();
		// Removes the row whose primary key equals username; an unknown name deletes nothing.
		db.delete(UserDao.TABLE_NAME, UserDao.COLUMN_NAME_ID + " = ?", new String[] { username });
		db.close();
	}
}
