/*
 * Names the t_param table, which holds name/value pairs attached to one event row. It also
 * supplies the table's rebuild for onUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ParamTable implements BaseColumns {

    public static final String TABLE_NAME = "t_param";
    public static final String PARAM_NAME = "param_name";
    public static final String PARAM_VALUE = "param_value";
    public static final String EVENT_ID = "event_id";
    /**
     * Holds the _id of the t_event row a parameter belongs to. Together with event_id, it
     * identifies that row.
     */
    public static final String EVENT_MINOR_ID = "event_minor_id";

    /**
     * Drops and recreates t_param, losing all parameters. Name and value are both NOT NULL, so
     * insertEvent fails and rolls back any event whose parameter has a null name or value.
     */
    public static void resetParamTable(SQLiteDatabase db) {
        String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP);
        String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ParamTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PARAM_NAME + " TEXT NOT NULL,"
                + PARAM_VALUE + " TEXT NOT NULL,"
                + EVENT_ID + " TEXT NOT NULL,"
                + EVENT_MINOR_ID + " INTEGER NOT NULL"
                + ")";
        db.execSQL(SQL_CREATE_TABLE);
    }

}
