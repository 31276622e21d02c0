/*
 * Names the t_launch table and its columns. It keeps the table's rebuild as an ordered list of SQL
 * statements, which resetLaunchTable runs.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class LaunchTable implements BaseColumns {

    public static final String TABLE_NAME = "t_launch";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String SESSION_ID = "session_id";
    public static final String DURATION = "duration";

    /**
     * The drop must come first so that the create that follows makes a fresh table. If the create
     * came first, IF NOT EXISTS would leave the old table in place and the drop would then remove
     * it.
     */
    public static final String[] SQL_STATEMENTS = {
            "DROP TABLE IF EXISTS " + TABLE_NAME,
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + LaunchTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + START_TIME + " INTEGER NOT NULL,"
            + END_TIME + " INTEGER NOT NULL,"
            + SESSION_ID + " TEXT NOT NULL, "
            + DURATION + " DOUBLE DEFAULT 0"
            + ")"
    };

    /**
     * Runs the statements in array order, which loses all stored launches.
     */
    public static void resetLaunchTable(SQLiteDatabase db) {
        for (String SQL_STATEMENT : LaunchTable.SQL_STATEMENTS) {
            db.execSQL(SQL_STATEMENT);
        }
    }

}
