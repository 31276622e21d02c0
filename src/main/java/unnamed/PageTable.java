/*
 * Names the t_page table and its columns for the helper's SQL. It also supplies the rebuild that
 * onUpgrade uses for old versions.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PageTable implements BaseColumns {

    public static final String TABLE_NAME = "t_page";
    public static final String SESSION_ID = "session_id";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String PAGE_ID = "page_id";

    /**
     * Drops and recreates t_page, losing all pages. end_time may be NULL here, but loadSessions
     * reports only pages whose end_time is set and greater than start_time.
     */
    public static void resetPageTable(SQLiteDatabase db) {
        String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP);
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + PageTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SESSION_ID + " TEXT NOT NULL, "
                + PAGE_ID + " TEXT NOT NULL, "
                + START_TIME + " INTEGER NOT NULL,"
                + END_TIME + " INTEGER DEFAULT NULL"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

}
