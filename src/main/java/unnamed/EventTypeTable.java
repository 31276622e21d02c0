/*
 * Names the t_event_type table, which holds one event_id text per row. It offers two ways to build
 * it for the helper's onUpgrade: one discards existing rows and the other keeps them.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class EventTypeTable implements BaseColumns {

    public static final String TABLE_NAME = "t_event_type";
    public static final String EVENT_ID = "event_id";

    /**
     * Drops the table first, so any stored event type ids are lost. The helper uses this for the
     * rebuild from versions 1 to 7.
     */
    public static void resetEventTypeTable(SQLiteDatabase db) {
        String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP);
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + EventTypeTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EVENT_ID + " TEXT NOT NULL"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * Creates the table only if it is absent and has no drop, so existing rows are kept. The
     * helper uses this when upgrading from version 8.
     */
    public static void createEventTypeTable(SQLiteDatabase db) {
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + EventTypeTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EVENT_ID + " TEXT NOT NULL"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

}
