/*
 * Persists readings in one SQLite table through static methods. Each method builds a helper on the
 * application context, opens the database, does one insert, query, update or delete, and closes it
 * in a finally block. toValues maps item fields to columns for both insert and update and leaves
 * out the id, so SQLite assigns it. The query copies each row back into a new HistoryItem.
 */
package com.mivovo.BPTracker.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The readings, kept in SQLite. Each call opens the database and closes it when done.
 */
public class LocalDBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "bptracker.db";
    /**
     * SQLiteOpenHelper runs onCreate for a new file and onUpgrade when this number is higher than
     * the one stored in an existing file.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_HISTORY = "history";
    private static final String COL_ID = "_id";
    private static final String COL_TIME_CREATED = "time_created";
    private static final String COL_SYSTOLIC = "systolic";
    private static final String COL_DIASTOLIC = "diastolic";
    private static final String COL_PULSE = "pulse";
    private static final String COL_STATUS = "status";
    private static final String COL_SITE = "site";
    private static final String COL_POSTURE = "posture";
    private static final String COL_NOTES = "notes";
    private static final String COL_TAG = "tag";

    /**
     * Private: only the static methods create a helper, and each closes it before returning. The
     * application context keeps the helper from holding on to an activity.
     */
    private LocalDBManager(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TIME_CREATED + " INTEGER NOT NULL, "
                + COL_SYSTOLIC + " INTEGER, "
                + COL_DIASTOLIC + " INTEGER, "
                + COL_PULSE + " INTEGER, "
                + COL_STATUS + " INTEGER, "
                + COL_SITE + " TEXT, "
                + COL_POSTURE + " TEXT, "
                + COL_NOTES + " TEXT, "
                + COL_TAG + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a new reading and gives the item its row id.
     */
    public static boolean addNewHistoryItem(Context context, HistoryItem item) {
        LocalDBManager dbManager = new LocalDBManager(context);
        try {
            // insert returns the new row id, or -1 when SQLite rejects the row.
            long id = dbManager.getWritableDatabase().insert(TABLE_HISTORY, null, toValues(item));
            if (id == -1) {
                return false;
            }
            // The caller's item now carries the key that updateHistoryItem and removeHistoryItem
            // match on.
            item.setId(id);
            return true;
        } finally {
            // The finally block runs on both returns and on an exception, so the database is
            // closed in every case.
            dbManager.close();
        }
    }

    /**
     * All readings by time: oldest first when ascending is true, newest first otherwise.
     */
    public static ArrayList<HistoryItem> getAllHistoryItems(Context context, boolean ascending) {
        ArrayList<HistoryItem> items = new ArrayList<>();
        LocalDBManager dbManager = new LocalDBManager(context);
        try {
            // A null column list selects every column and a null selection every row. Order is by
            // time_created alone, so readings with equal times come back in SQLite's own order.
            Cursor cursor = dbManager.getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null,
                    COL_TIME_CREATED + (ascending ? " ASC" : " DESC"));
            try {
                while (cursor.moveToNext()) {
                    HistoryItem item = new HistoryItem();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column name is
                    // missing from the result.
                    item.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
                    item.setTimeCreated(cursor.getLong(cursor.getColumnIndexOrThrow(COL_TIME_CREATED)));
                    // getInt on a NULL column gives 0.
                    item.setSystolic(cursor.getInt(cursor.getColumnIndexOrThrow(COL_SYSTOLIC)));
                    item.setDiastolic(cursor.getInt(cursor.getColumnIndexOrThrow(COL_DIASTOLIC)));
                    item.setPulse(cursor.getInt(cursor.getColumnIndexOrThrow(COL_PULSE)));
                    item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(COL_STATUS)));
                    // getString keeps NULL as null, so a site stored as null reads back as null.
                    item.setSite(cursor.getString(cursor.getColumnIndexOrThrow(COL_SITE)));
                    item.setPosture(cursor.getString(cursor.getColumnIndexOrThrow(COL_POSTURE)));
                    item.setNotes(cursor.getString(cursor.getColumnIndexOrThrow(COL_NOTES)));
                    item.setTag(cursor.getString(cursor.getColumnIndexOrThrow(COL_TAG)));
                    items.add(item);
                }
            } finally {
                // The cursor is closed inside the outer try, before the helper.
                cursor.close();
            }
        } finally {
            dbManager.close();
        }
        // An empty list, not null, when the table has no rows.
        return items;
    }

    /**
     * Writes every field of the item over its row; false when no row has its id.
     */
    public static boolean updateHistoryItem(Context context, HistoryItem item) {
        LocalDBManager dbManager = new LocalDBManager(context);
        try {
            // update returns the count of changed rows. The id is the primary key, so the count is
            // 0 or 1; an item that was never stored still has id 0, which no row has, so it gives
            // false.
            return dbManager.getWritableDatabase().update(TABLE_HISTORY, toValues(item),
                    COL_ID + " = ?", new String[]{String.valueOf(item.getId())}) > 0;
        } finally {
            dbManager.close();
        }
    }

    /**
     * Deletes the row with the item's id; true only when one row was removed, so an item that was
     * never stored (id 0) gives false.
     */
    public static boolean removeHistoryItem(Context context, HistoryItem item) {
        LocalDBManager dbManager = new LocalDBManager(context);
        try {
            return dbManager.getWritableDatabase().delete(TABLE_HISTORY,
                    COL_ID + " = ?", new String[]{String.valueOf(item.getId())}) > 0;
        } finally {
            dbManager.close();
        }
    }

    /**
     * The id is not put, so an insert gets a fresh id and an update never changes the key; every
     * other column is written, nulls included.
     */
    private static ContentValues toValues(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put(COL_TIME_CREATED, item.getTimeCreated());
        values.put(COL_SYSTOLIC, item.getSystolic());
        values.put(COL_DIASTOLIC, item.getDiastolic());
        values.put(COL_PULSE, item.getPulse());
        values.put(COL_STATUS, item.getStatus());
        values.put(COL_SITE, item.getSite());
        values.put(COL_POSTURE, item.getPosture());
        values.put(COL_NOTES, item.getNotes());
        values.put(COL_TAG, item.getTag());
        return values;
    }
}
