/*
 * Wraps one SQLite events table in lg_sdk_events.db behind a singleton that is created on first
 * use. Inserts, reads and deletes are synchronized on the instance. Reads and deletes pick rows by
 * their millisecond time, not by row id: queryBatch pages forward through times after a given one,
 * and deleteEvents removes rows by the times it is given.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.union.game.sdk.common.utils.AppContext;

import org.json.JSONObject;

/**
 * The SQLite store of SDK events waiting for upload. Callers keep to the tea thread.
 */
class EventStore extends SQLiteOpenHelper {
    private static EventStore instance;

    private EventStore(Context context) {
        super(context, "lg_sdk_events.db", null, 1);
    }

    /**
     * Built on the first call from the app context, then reused.
     */
    static synchronized EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, time INTEGER NOT NULL, params TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void insert(String name, long time, JSONObject params) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("time", time);
        values.put("params", params.toString());
        getWritableDatabase().insert("events", null, values);
    }

    /**
     * Returns at most limit events whose time is strictly after afterTime, oldest first; e.g.
     * times 100, 200, 200, 300 with afterTime 100 and limit 2 give both events at 200. Any read or
     * JSON error stops the read and returns the events read so far, possibly none.
     */
    synchronized EventBatch queryBatch(int limit, long afterTime) {
        EventBatch batch = new EventBatch();
        try (Cursor cursor = getReadableDatabase().query("events", null, "time > ?",
                new String[]{String.valueOf(afterTime)}, null, null, "time ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                String params = cursor.getString(cursor.getColumnIndexOrThrow("params"));
                batch.getEvents().add(new EventRecord(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        params == null ? new JSONObject() : new JSONObject(params)));
            }
        } catch (Exception e) {
            EventLogger.log("query events", e);
        }
        return batch;
    }

    /**
     * Every row whose time matches one of the given times is removed, so two events stored in the
     * same millisecond go together; e.g. times {200} removes both rows at 200. An empty array
     * returns 0 without opening the database.
     */
    synchronized int deleteEvents(long[] times, boolean uploaded) {
        if (times.length == 0) {
            return 0;
        }
        StringBuilder in = new StringBuilder("time IN (");
        String[] args = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            // One placeholder is added per time, e.g. three times give "time IN (?,?,?)", with the
            // values bound as args.
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(times[i]);
        }
        int rows = getWritableDatabase().delete("events", in.append(')').toString(), args);
        // The uploaded flag is used only in this log line.
        EventLogger.log("deleted " + rows + " rows, uploaded=" + uploaded);
        return rows;
    }
}
