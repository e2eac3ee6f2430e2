/*
 * Every call goes through db(), which shares one static helper over a single table keyed by user
 * id. save writes any user's row, while the update and read methods act on the current user's row,
 * found by the id that BasePreferences.readUID returns.
 */
package com.talrefen.seeknet.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrefen.seeknet.BaseApplication;

/**
 * 聊天用户缓存：用户id、昵称、头像
 */
public class UserCacheManager {

    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            super(context, "user_cache.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user_cache (id TEXT PRIMARY KEY, nick_name TEXT, avatar TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Builds a new helper when none exists or when the existing one was made with a context other
     * than BaseApplication.INSTANCE. The method is synchronized, so concurrent first calls end up
     * sharing one helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null || helper.context != BaseApplication.INSTANCE) {
            helper = new DbHelper(BaseApplication.INSTANCE);
        }
        return helper.getWritableDatabase();
    }

    public static void save(String userId, String nickName, String avatarUrl) {
        ContentValues values = new ContentValues();
        values.put("id", userId);
        values.put("nick_name", nickName);
        values.put("avatar", avatarUrl);
        // CONFLICT_REPLACE overwrites any row with the same id, so saving a user twice keeps only
        // the latest nickname and avatar.
        db().insertWithOnConflict("user_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateMyNick(String nickName) {
        update("nick_name", nickName);
    }

    public static void updateMyAvatar(String avatarUrl) {
        update("avatar", avatarUrl);
    }

    public static String getMyNickName() {
        Cursor cursor = db().query("user_cache", new String[]{"nick_name"}, "id = ?",
                new String[]{BaseApplication.BasePreferences.readUID()}, null, null, null);
        // Returns an empty string instead of null when the current user has no row or the stored
        // nickname is null.
        String nickName = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        return nickName;
    }

    private static void update(String column, String value) {
        String uid = BaseApplication.BasePreferences.readUID();
        ContentValues values = new ContentValues();
        values.put(column, value);
        // When no row matches the current id, a new row is inserted holding only the id and this
        // one column, leaving the other column null.
        if (db().update("user_cache", values, "id = ?", new String[]{uid}) == 0) {
            values.put("id", uid);
            db().insert("user_cache", null, values);
        }
    }
}
