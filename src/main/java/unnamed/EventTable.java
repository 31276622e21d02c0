/*
 * Names the t_event table and its columns for SQL built elsewhere. It also supplies two schema
 * steps used by the helper's onUpgrade: a full rebuild, and the step that adds event_type. _ID
 * comes from BaseColumns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class EventTable implements BaseColumns {

    public static final String TABLE_NAME = "t_event";
    public static final String SESSION_ID = "session_id";
    public static final String EVENT_ID = "event_id";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String DURATION = "duration";
    public static final String EVENT_TYPE = "event_type";

    /**
     * Drops t_event and creates it again with the current columns, so all stored events are lost.
     * The drop also removes the trigger defined on t_event. The column list must match the
     * helper's createTables.
     */
    public static void resetEventTable(SQLiteDatabase db) {
        String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP);
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + EventTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EventTable.SESSION_ID + " TEXT NOT NULL,"
                + EVENT_ID + " TEXT NOT NULL,"
                + START_TIME + " INTEGER NOT NULL,"
                + END_TIME + " INTEGER NOT NULL,"
                + DURATION + " DOUBLE DEFAULT 0,"
                + EVENT_TYPE + " TEXT NOT NULL DEFAULT '1'"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * Adds event_type to an older t_event. SQLite accepts a NOT NULL column in ALTER TABLE only
     * when it has a non-null default, so the default '1' is required, and existing rows receive
     * '1'. The statement throws if the column already exists.
     */
    public static void addEventTypeColumn(SQLiteDatabase db) {
        String SQL_ADD_COL1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + EVENT_TYPE + " TEXT NOT NULL DEFAULT '1'";
        db.execSQL(SQL_ADD_COL1);
    }

}
