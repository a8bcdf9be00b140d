/*
 * Stores chat friends and pending friend requests in the SQLite tables dudu_chat_friend and
 * dudu_chat_new_friend_add through one process-wide instance. Each public method gets a database
 * from the helper, runs its statement or query, and closes that database before returning.
 * isExists is also called from the insert methods and closes the database itself, which is why
 * callers open theirs after it or reopen it. Friends are written by u_id, checked for existence
 * before inserting, and can also be looked up by e_id.
 */
package com.midalin.dudu.common.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midalin.dudu.common.util.DuduChatDBHelper;
import com.easemob.dudu.bean.Content;
import com.easemob.chatuidemo.BaseApplication;
import com.easemob.dudu.bean.DuduChatBean;

import java.util.ArrayList;
import java.util.List;

public class DuduChatDao {

    private DuduChatDBHelper mHelper;

    public static DuduChatDao mInstance;

    /**
     * Double-checked creation: the helper is built from the context of the first call, and later
     * context arguments are ignored.
     */
    public static DuduChatDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DuduChatDao.class) {
                if (mInstance == null) {
                    mInstance = new DuduChatDao(context);
                }
            }
        }
        return mInstance;
    }

    private DuduChatDao(Context context) {
        mHelper = new DuduChatDBHelper(context);
    }

    /**
     * 插入单个数据
     */
    public void insertData(DuduChatBean user) {
        if (user != null) {
            String u_id = user.getU_id();
            String e_id2 = user.getE_id();
            // A row whose e_id equals the application's own e_id is never stored, and an existing
            // u_id leaves its row untouched rather than updated.
            if (e_id2.equals(BaseApplication.getInstance().getEid())) {
                return;
            }
            // isExists runs before the writable database is opened here because it closes the
            // database when done.
            if (isExists(u_id)) {
                return;
            }
            String u_name = user.getU_name();
            String u_avatar = user.getU_avatar();
            String e_id = user.getE_id();
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL(
                    "insert into dudu_chat_friend(u_id,u_name,u_avatar,e_id) values(?,?,?,?)",
                    new String[] {
                            u_id, u_name, u_avatar, e_id
                    });
            db.close();
        }
    }

    /**
     * 插入多个数据
     */
    public void insertListData(List<DuduChatBean> users) {
        if (users == null || users.size() == 0) {
            return;
        }

        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (DuduChatBean user : users) {
            String u_id = user.getU_id();
            String u_name = user.getU_name();
            String u_avatar = user.getU_avatar();
            String e_id = user.getE_id();
            // Upsert per user: an unknown u_id is inserted, while a known one has its name, avatar
            // and e_id overwritten. Unlike insertData, there is no check against the application's
            // own e_id.
            boolean exists = isExists(u_id);
            db = mHelper.getWritableDatabase();// isExists关闭了数据库，重新打开
            if (!exists) {
                db.execSQL(
                        "insert into dudu_chat_friend(u_id,u_name,u_avatar,e_id) values(?,?,?,?)",
                        new String[] {
                                u_id, u_name, u_avatar, e_id
                        });
            } else {
                db.execSQL(
                        "update dudu_chat_friend set u_name=?, u_avatar=?, e_id=? where u_id=?",
                        new String[] {
                                u_name, u_avatar, e_id, u_id
                        });
            }
        }
        db.close();
    }

    /**
     * 根据e_id获取用户信息
     */
    public DuduChatBean getDuduChatUser(String e_id) {
        // With no match this returns the bean from the no-argument constructor rather than null;
        // with several matching rows, the last one read wins.
        DuduChatBean bean = new DuduChatBean();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from dudu_chat_friend where e_id=?", new String[] {
            e_id
        });
        while (cursor.moveToNext()) {
            String u_id = cursor.getString(cursor.getColumnIndex("u_id"));
            String u_name = cursor.getString(cursor.getColumnIndex("u_name"));
            String u_avatar = cursor.getString(cursor.getColumnIndex("u_avatar"));
            bean = new DuduChatBean(u_id, e_id, u_name, u_avatar);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 判断用户是否存在
     */
    public boolean isExists(String u_id) {
        boolean isExists = false;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select u_id from dudu_chat_friend where u_id=?", new String[] {
            u_id
        });
        isExists = cursor.moveToNext();
        cursor.close();
        db.close();
        return isExists;
    }

    /**
     * 查询好友列表
     */
    public List<DuduChatBean> findAllFriends() {
        // Returns every stored friend in cursor order, or an empty list when the table is empty.
        List<DuduChatBean> users = new ArrayList<DuduChatBean>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from dudu_chat_friend", null);
        while (cursor.moveToNext()) {
            String u_id = cursor.getString(cursor.getColumnIndex("u_id"));
            String u_name = cursor.getString(cursor.getColumnIndex("u_name"));
            String u_avatar = cursor.getString(cursor.getColumnIndex("u_avatar"));
            String e_id = cursor.getString(cursor.getColumnIndex("e_id"));
            DuduChatBean bean = new DuduChatBean(u_id, e_id, u_name, u_avatar);
            users.add(bean);
        }
        cursor.close();
        db.close();
        return users;
    }

    public interface DeleteFriendListener {
        void deleteSuccess();
    }

    public void deleteFriend(String u_id) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("delete from dudu_chat_friend where u_id=?", new String[] {
            u_id
        });
        db.close();
    }

    /**
     * 保存好友的请求信息
     */
    public void insertNewFriendAskMsg(String u_id, String u_name, String u_avatar, String e_id,
            String type) {
        // A null name becomes a fixed default name and a null avatar an empty string before
        // storing.
        if (u_name == null) {
            u_name = "嘟嘟用户";
        }
        if (u_avatar == null) {
            u_avatar = "";
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select u_id from dudu_chat_new_friend_add where u_id=?",
                new String[] {
                    u_id
                });
        // Only the first request per u_id is kept; a repeat request with a different type or name
        // is not written.
        if (!cursor.moveToNext()) {
            db.execSQL(
                    "insert into dudu_chat_new_friend_add(u_id,u_name,u_avatar,e_id,type) values(?,?,?,?,?)",
                    new String[] {
                            u_id, u_name, u_avatar, e_id, type
                    });
        }
        cursor.close();
        db.close();
    }

    public List<Content> findAllFriendsAskMsg() {
        List<Content> friendsAsks = new ArrayList<Content>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from dudu_chat_new_friend_add", null);
        while (cursor.moveToNext()) {
            Content c = new Content();
            String u_id = cursor.getString(cursor.getColumnIndex("u_id"));
            String u_name = cursor.getString(cursor.getColumnIndex("u_name"));
            String u_avatar = cursor.getString(cursor.getColumnIndex("u_avatar"));
            String e_id = cursor.getString(cursor.getColumnIndex("e_id"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            c.setU_id(u_id);
            c.setU_name(u_name);
            c.setU_avatar(u_avatar);
            // The table's e_id column goes into the Content's ue_id field.
            c.setUe_id(e_id);
            c.setType(type);
            friendsAsks.add(c);
        }
        cursor.close();
        db.close();
        return friendsAsks;
    }

    /**
     * Removes every pending request row for u_id, so a later insertNewFriendAskMsg for the same
     * user can store a fresh one.
     */
    public void deleteFriendAskMst(String u_id) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        db.execSQL("delete from dudu_chat_new_friend_add where u_id=?", new String[] {
            u_id
        });
        db.close();
    }
}
