/*
 * Stores invitation messages in a SQLite database and an unread counter in SharedPreferences, both
 * named after the chat SDK's current user, so each account has its own copy. saveMessage inserts a
 * row and raises the counter by one, and getMessagesList reads the rows back in id order.
 * updateMessage rewrites chosen columns of a single row.
 */
package com.talrefen.seeknet.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;
import com.talrefen.seeknet.chat.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友、群邀请消息（每个登录用户一个库）
 */
public class InviteMessgeDao {

    private final SQLiteOpenHelper helper;
    private final SharedPreferences sp;

    /**
     * The current user is read only once, at construction, so a new dao must be created after
     * switching accounts to reach the other account's files.
     */
    public InviteMessgeDao(Context context) {
        String user = EMClient.getInstance().getCurrentUser();
        helper = new SQLiteOpenHelper(context, user + "_invite.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, userid TEXT, "
                        + "iconImg TEXT, reason TEXT, groupid TEXT, groupname TEXT, groupinviter TEXT, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sp = context.getSharedPreferences(user + "_invite", Context.MODE_PRIVATE);
    }

    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("userid", message.getUserid());
        values.put("iconImg", message.getIconImg());
        values.put("reason", message.getReason());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("groupinviter", message.getGroupInviter());
        // Written as the enum ordinal, which getMessagesList turns back into a constant through
        // values()[...].
        values.put("status", message.getStatus().ordinal());
        // insert returns the new row id, or -1 on failure; the value is narrowed to int and
        // written back into the message.
        message.setId((int) helper.getWritableDatabase().insert("new_friends_msgs", null, values));
        // Every saved message counts as unread, so a counter of 2 becomes 3.
        saveUnreadMessageCount(getUnreadMessagesCount() + 1);
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        // A null selection returns every row, and ordering by the AUTOINCREMENT id gives the
        // oldest insert first.
        Cursor c = helper.getReadableDatabase().query("new_friends_msgs", null, null, null, null, null, "id");
        while (c.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(c.getInt(c.getColumnIndex("id")));
            msg.setFrom(c.getString(c.getColumnIndex("username")));
            msg.setUserid(c.getString(c.getColumnIndex("userid")));
            msg.setIconImg(c.getString(c.getColumnIndex("iconImg")));
            msg.setReason(c.getString(c.getColumnIndex("reason")));
            msg.setGroupId(c.getString(c.getColumnIndex("groupid")));
            msg.setGroupName(c.getString(c.getColumnIndex("groupname")));
            msg.setGroupInviter(c.getString(c.getColumnIndex("groupinviter")));
            // Maps the stored ordinal back to its constant; an ordinal outside the enum's range
            // throws.
            msg.setStatus(InviteMessage.InviteMessageStatus.values()[c.getInt(c.getColumnIndex("status"))]);
            msgs.add(msg);
        }
        c.close();
        return msgs;
    }

    /**
     * values must use the column names of new_friends_msgs, and a msgId with no matching row
     * changes nothing.
     */
    public void updateMessage(int msgId, ContentValues values) {
        helper.getWritableDatabase().update("new_friends_msgs", values, "id = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * Returns 0 when no count has been saved for this user yet.
     */
    public int getUnreadMessagesCount() {
        return sp.getInt("unreadMsgCount", 0);
    }

    public void saveUnreadMessageCount(int count) {
        // apply updates the in-memory value immediately and writes to disk in the background, so
        // the next getUnreadMessagesCount already sees the new count.
        sp.edit().putInt("unreadMsgCount", count).apply();
    }
}
