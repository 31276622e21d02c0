/*
 * Names the t_session table and its columns. It also supplies two schema steps for onUpgrade: a
 * full rebuild, and the addition of the app_version and network columns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SessionTable implements BaseColumns {

    public static final String TABLE_NAME = "t_session";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String SESSION_ID = "session_id";
    /**
     * A value of 1 marks a session as ready for loadSessions and deleteExpiredSessions. The column
     * defaults to 0.
     */
    public static final String STATE = "state";
    public static final String APP_VER = "app_version";
    public static final String NETWORK_TYPE = "network";

    /**
     * Drops and recreates t_session, losing every session. The drop also removes the three
     * triggers on t_session, which the helper recreates afterwards.
     */
    public static void resetSessionTable(SQLiteDatabase db) {
        String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP);
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + SessionTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SESSION_ID + " TEXT NOT NULL,"
                + START_TIME + " INTEGER NOT NULL,"
                + END_TIME + " INTEGER DEFAULT NULL,"
                + STATE + " INTEGER DEFAULT 0,"
                + APP_VER + " TEXT,"
                + NETWORK_TYPE + " TEXT"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * SQLite adds one column per ALTER TABLE, so two statements are needed. Both columns are
     * nullable with no default, so existing sessions get NULL. If either column already exists the
     * statement throws, and onUpgrade then falls back to rebuilding all tables.
     */
    public static void addSessionColumns(SQLiteDatabase db) {
        String SQL_ADD_COL1 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + APP_VER + " TEXT";
        db.execSQL(SQL_ADD_COL1);

        String SQL_ADD_COL2 = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NETWORK_TYPE + " TEXT";
        db.execSQL(SQL_ADD_COL2);
    }

}
