/*
 * Stores the messages a user collects in a per-user SQLite file and reads them back as pages of
 * JJMessage, alongside a small name/value settings table. getInstance returns one manager for the
 * chat client's current context and user, and closes and replaces it when either changes.
 * saveCollect stores each message twice: the parceled bytes of the whole message as header, and a
 * JSON copy of its body and attributes. toMessage rebuilds the message from the parcel and falls
 * back to the JSON only when the parcel gives no body. Every instance method is synchronized, so
 * calls on one manager run one at a time.
 */
package com.hl.HlChat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.text.TextUtils;

import com.hl.HlChat.bean.JJMessage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own SQLite database of the current chat user: collected messages (type, header, body
 * and attributes of each) and settings such as the one-time "messages decrypted" flag.
 */
public class DemoDBManager {
    /**
     * Raising this makes SQLite call onUpgrade, which leaves the existing tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_COLLECT = "collect", TABLE_SETTING = "setting", KEY_MSG_DECRYPTED = "msg_decrypted";
    private static DemoDBManager instance;
    private final Context context;
    private final String user;
    private final SQLiteOpenHelper helper;

    private DemoDBManager(Context context, String user) {
        this.context = context;
        this.user = user;
        // Example: user "u1" gets the file "u1_hlchat.db" and a null user gets "hlchat.db", so
        // each chat user has a separate file.
        helper = new SQLiteOpenHelper(context, (user == null ? "" : user + "_") + "hlchat.db", null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // msg_type holds the EMMessage.Type ordinal, header the parcel bytes, and body and
                // ext JSON text. AUTOINCREMENT ids only grow, which lets getCollectList page with
                // id < afterCollectId.
                db.execSQL("CREATE TABLE " + TABLE_COLLECT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " msg_type INTEGER NOT NULL, header BLOB NOT NULL, body TEXT NOT NULL, ext TEXT NOT NULL)");
                // name is the primary key, so setMsgDecrypted's replace keeps at most one row per
                // setting.
                db.execSQL("CREATE TABLE " + TABLE_SETTING + " (name TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database of the chat user logged in now (a new one after the user or the app changes). */
    public static synchronized DemoDBManager getInstance() {
        Context context = EMClient.getInstance().getContext();
        String user = EMClient.getInstance().getCurrentUser();
        // The context is compared by identity and the user by value; logging in as another user
        // therefore opens that user's own file.
        if (instance == null || instance.context != context || !TextUtils.equals(instance.user, user)) {
            // Closes the old helper's connection before the replacement opens its own.
            if (instance != null) instance.helper.close();
            instance = new DemoDBManager(context, user);
        }
        return instance;
    }

    /** Collects a copy of the message; returns its collect id. */
    public synchronized long saveCollect(EMMessage message) {
        // The parcel comes from the shared pool and goes back to it after marshall.
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        ContentValues values = new ContentValues();
        // The ordinal stored here is the value that getCollectList and clearCollectList filter on.
        values.put("msg_type", message.getType().ordinal());
        values.put("header", parcel.marshall());
        values.put("body", bodyToJson(message.getBody()).toString());
        // Copies the message's attribute map into a JSON object, and toMessage reads that JSON
        // back.
        values.put("ext", new JSONObject(message.ext()).toString());
        parcel.recycle();
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return helper.getWritableDatabase().insert(TABLE_COLLECT, null, values);
    }

    /** Newest first: up to pageSize messages of the type (an EMMessage.Type ordinal, -1 all) collected before afterCollectId (-1: from the newest). */
    public synchronized List<JJMessage> getCollectList(int messageType, long afterCollectId, int pageSize) {
        List<String> args = new ArrayList<>();
        // Starting from "1=1" lets each filter be appended with AND. Example: type 0 with
        // afterCollectId 50 gives "1=1 AND msg_type=? AND id<?" with arguments "0" and "50".
        String where = "1=1";
        if (messageType >= 0) {
            where += " AND msg_type=?";
            args.add(String.valueOf(messageType));
        }
        if (afterCollectId >= 0) {
            where += " AND id<?";
            args.add(String.valueOf(afterCollectId));
        }
        List<JJMessage> list = new ArrayList<>();
        // Newest rows come first because of id DESC. To get the next older page, pass the last
        // item's collect id. A negative pageSize means no limit in SQLite.
        Cursor c = helper.getReadableDatabase().query(TABLE_COLLECT, new String[]{"id", "header", "body", "ext"}, where,
                args.toArray(new String[0]), null, null, "id DESC", String.valueOf(pageSize));
        // The cursor is closed even if rebuilding a message throws.
        try {
            while (c.moveToNext()) {
                list.add(new JJMessage(c.getLong(0), toMessage(c.getBlob(1), c.getString(2), c.getString(3))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteCollect(long collectId) {
        // An id that is not stored deletes nothing.
        helper.getWritableDatabase().delete(TABLE_COLLECT, "id=?", new String[]{String.valueOf(collectId)});
    }

    /** Deletes the collected messages of the type (an EMMessage.Type ordinal), or all of them for -1. */
    public synchronized void clearCollectList(int messageType) {
        if (messageType < 0) {
            helper.getWritableDatabase().delete(TABLE_COLLECT, null, null);
        } else {
            helper.getWritableDatabase().delete(TABLE_COLLECT, "msg_type=?", new String[]{String.valueOf(messageType)});
        }
    }

    public synchronized boolean isMsgDecrypted() {
        Cursor c = helper.getReadableDatabase().query(TABLE_SETTING, new String[]{"value"}, "name=?",
                new String[]{KEY_MSG_DECRYPTED}, null, null, null);
        try {
            // A missing row reads as false; the stored text is "true" or "false", as written by
            // String.valueOf.
            return c.moveToFirst() && Boolean.parseBoolean(c.getString(0));
        } finally {
            c.close();
        }
    }

    public synchronized void setMsgDecrypted(boolean decrypted) {
        ContentValues values = new ContentValues();
        values.put("name", KEY_MSG_DECRYPTED);
        values.put("value", String.valueOf(decrypted));
        // CONFLICT_REPLACE overwrites the existing row that has the same name.
        helper.getWritableDatabase().insertWithOnConflict(TABLE_SETTING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The checks are not exclusive, so a body that is both a file body and a voice or video body
     * gets both path and length. A null body gives an empty object.
     */
    private static JSONObject bodyToJson(EMMessageBody body) {
        JSONObject json = new JSONObject();
        try {
            if (body instanceof EMTextMessageBody) json.put("text", ((EMTextMessageBody) body).getMessage());
            if (body instanceof EMFileMessageBody) json.put("path", ((EMFileMessageBody) body).getLocalUrl());
            if (body instanceof EMVoiceMessageBody) json.put("length", ((EMVoiceMessageBody) body).getLength());
            if (body instanceof EMVideoMessageBody) {
                json.put("thumb", ((EMVideoMessageBody) body).getLocalThumb()).put("length", ((EMVideoMessageBody) body).getDuration());
            }
            if (body instanceof EMLocationMessageBody) {
                EMLocationMessageBody loc = (EMLocationMessageBody) body;
                json.put("address", loc.getAddress()).put("lat", loc.getLatitude()).put("lng", loc.getLongitude());
            }
        } catch (JSONException e) {
            // put throws here only for non-finite doubles, such as a NaN latitude, and that is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The message the chat client still keeps under the stored id, else one rebuilt from the stored copy. */
    private static EMMessage toMessage(byte[] header, String body, String ext) {
        Parcel parcel = Parcel.obtain();
        // The read position must go back to 0 after unmarshall, or createFromParcel would start
        // reading at the end of the data.
        parcel.unmarshall(header, 0, header.length);
        parcel.setDataPosition(0);
        EMMessage message = EMMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // When the parcel already gives a body, the message is returned with its parceled
        // attributes and the JSON columns are not used.
        if (message.getBody() != null) return message;
        try {
            JSONObject bodyJson = new JSONObject(body);
            // Missing keys give null here; optInt gives 0 and optDouble gives NaN, so a partial
            // record still produces a body.
            String path = bodyJson.optString("path", null);
            // FILE and every type not listed below get a plain file body with the stored path.
            switch (message.getType()) {
                case TXT: message.addBody(new EMTextMessageBody(bodyJson.optString("text", null))); break;
                case IMAGE: message.addBody(new EMImageMessageBody(path)); break;
                case VIDEO: message.addBody(new EMVideoMessageBody(path, bodyJson.optString("thumb", null), bodyJson.optInt("length"))); break;
                case VOICE: message.addBody(new EMVoiceMessageBody(path, bodyJson.optInt("length"))); break;
                case LOCATION: message.addBody(new EMLocationMessageBody(bodyJson.optString("address", null), bodyJson.optDouble("lat"), bodyJson.optDouble("lng"))); break;
                default: message.addBody(new EMFileMessageBody(path)); break;
            }
            JSONObject extJson = new JSONObject(ext);
            for (Iterator<String> keys = extJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // org.json gives whole numbers back as Integer or Long; other values, such as 1.5,
                // fall to the last branch and come back as the string "1.5".
                Object v = extJson.get(key);
                if (v instanceof Boolean) message.setAttribute(key, (boolean) (Boolean) v);
                else if (v instanceof Integer) message.setAttribute(key, (int) (Integer) v);
                else if (v instanceof Long) message.setAttribute(key, (long) (Long) v);
                else if (v instanceof JSONObject) message.setAttribute(key, (JSONObject) v);
                else if (v instanceof JSONArray) message.setAttribute(key, (JSONArray) v);
                else message.setAttribute(key, String.valueOf(v));
            }
        } catch (JSONException e) {
            // ext and body were written by saveCollect, so a parse failure here means the stored
            // row is unreadable; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return message;
    }
}
