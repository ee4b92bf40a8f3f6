/*
 * Keeps chat contacts in one SQLite table keyed by user name, behind a single shared instance. Its
 * helper is created lazily by onInit and dropped by closeDB, and every method is synchronized on
 * the instance.
 */
package com.hzy.wif.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Local store of the chat contacts (user name, nickname, avatar), opened by the first UserDao.
 */
public class DemoDBManager {
    static final String TABLE_NAME = "users";
    static final String COLUMN_NAME_ID = "username";
    static final String COLUMN_NAME_NICK = "nick";
    static final String COLUMN_NAME_AVATAR = "avatar";
    private static final DemoDBManager dbMgr = new DemoDBManager();
    private SQLiteOpenHelper dbHelper;

    public static DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * Creates the helper only once and gives it the application context, so it outlives any
     * activity. The table is created the first time the database file is opened at version 1.
     */
    synchronized void onInit(Context context) {
        if (dbHelper == null) {
            dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "chat_users.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                            + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_AVATAR + " TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * Does nothing before onInit or after closeDB. replace writes a new row or overwrites the one
     * with the same user name, so saving a contact twice keeps only the latest nickname and
     * avatar.
     */
    public synchronized void saveContact(EaseUser user) {
        if (dbHelper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNickname());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values);
    }

    /**
     * Always returns a user; when no row matches, only the name is set and the nickname and avatar
     * are left as EaseUser leaves them.
     */
    synchronized EaseUser getContact(String username) {
        EaseUser user = new EaseUser(username);
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, new String[]{COLUMN_NAME_NICK, COLUMN_NAME_AVATAR},
                COLUMN_NAME_ID + " = ?", new String[]{username}, null, null, null);
        if (cursor.moveToFirst()) {
            user.setNickname(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
        }
        cursor.close();
        return user;
    }

    /**
     * Dropping the helper lets a later onInit open the database again.
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
