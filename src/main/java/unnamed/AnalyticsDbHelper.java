/*
 * Stores analytics data for an Android app in one SQLite database of six tables: sessions, events,
 * their name/value parameters, launches, pages, and a list of event type ids. A single shared
 * helper is created by init and fetched with getInstance, and every read and write method opens
 * the database through it. Rows are written as things happen. loadSessions then gathers every
 * finished session (state 1) with its events, parameters, launches and pages into a
 * PayloadBuilder. deleteSessions removes those sessions, and triggers on t_session and t_event
 * clear the rows that belong to them. onCreate and onUpgrade build and migrate the schema using
 * the column names from the table classes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics database helper
 */
public class AnalyticsDbHelper extends SQLiteOpenHelper {

    private final static String TAG = AnalyticsDbHelper.class.getSimpleName();

    private final static String DATABASE_NAME = "AnalyticsSdk.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, passing
     * their stored version as oldVersion. The switch there must then handle that old number.
     */
    private final static int DATABASE_VERSION = 9;

    /**
     * The single shared helper. It stays null until init runs, so getInstance returns null before
     * then.
     */
    private static AnalyticsDbHelper instance;

    private AnalyticsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call creates the helper; later calls keep the existing one, even with another
     * Context. Both this method and getInstance are synchronized, so two threads cannot both
     * create an instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new AnalyticsDbHelper(context);
    }

    public static synchronized AnalyticsDbHelper getInstance() {
        return instance;
    }

    /**
     * Used only as the fallback in onUpgrade after a failed migration. It drops all six tables so
     * that createTables can rebuild them empty.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS t_session");
        db.execSQL("DROP TABLE IF EXISTS t_event");
        db.execSQL("DROP TABLE IF EXISTS t_launch");
        db.execSQL("DROP TABLE IF EXISTS t_param");
        db.execSQL("DROP TABLE IF EXISTS t_page");
        db.execSQL("DROP TABLE IF EXISTS t_event_type");
    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this on a database that already has the
     * tables changes nothing. onUpgrade relies on that to run it after each migration path. The
     * column lists repeat those in the reset methods of the table classes, and the two must be
     * kept in step.
     */
    private void createTables(SQLiteDatabase db) {
        String table1 = "CREATE TABLE IF NOT EXISTS t_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "session_id TEXT NOT NULL,"
                + "start_time INTEGER NOT NULL,"
                + "end_time INTEGER DEFAULT NULL,"
                + "state INTEGER DEFAULT 0,"
                + "app_version TEXT,"
                + "network TEXT"
                + ")";
        db.execSQL(table1);
        String table2 = "CREATE TABLE IF NOT EXISTS t_event(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "session_id TEXT NOT NULL,"
                + "event_id TEXT NOT NULL,"
                + "start_time INTEGER NOT NULL,"
                + "end_time INTEGER NOT NULL,"
                + "duration DOUBLE DEFAULT 0,"
                + "event_type TEXT NOT NULL DEFAULT '1'"
                + ")";
        db.execSQL(table2);
        String table3 = "CREATE TABLE IF NOT EXISTS t_launch(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "start_time INTEGER NOT NULL,"
                + "end_time INTEGER NOT NULL,"
                + "session_id TEXT NOT NULL, "
                + "duration DOUBLE DEFAULT 0"
                + ")";
        db.execSQL(table3);
        String table4 = "CREATE TABLE IF NOT EXISTS t_param(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "param_name TEXT NOT NULL,"
                + "param_value TEXT NOT NULL,"
                + "event_id TEXT NOT NULL,"
                + "event_minor_id INTEGER NOT NULL"
                + ")";
        db.execSQL(table4);
        String table5 = "CREATE TABLE IF NOT EXISTS t_page(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "session_id TEXT NOT NULL, "
                + "page_id TEXT NOT NULL, "
                + "start_time INTEGER NOT NULL,"
                + "end_time INTEGER DEFAULT NULL"
                + ")";
        db.execSQL(table5);
        String table6 = "CREATE TABLE IF NOT EXISTS t_event_type(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_id TEXT NOT NULL"
                + ")";
        db.execSQL(table6);
    }

    /**
     * Triggers have no IF NOT EXISTS, so this only runs from onCreate or after t_session and
     * t_event were rebuilt; a second call would fail on the existing names.
     */
    private void createTriggers(SQLiteDatabase db) {
        // Deleting a t_session row removes the events, launches and pages with the same
        // session_id. The event deletes in turn fire the trigger on t_event.
        db.execSQL("CREATE TRIGGER trigger_auto_delete_event AFTER DELETE ON t_session BEGIN DELETE FROM t_event WHERE session_id = OLD.session_id; END");
        db.execSQL("CREATE TRIGGER trigger_auto_delete_launch AFTER DELETE ON t_session BEGIN DELETE FROM t_launch WHERE session_id = OLD.session_id; END");
        db.execSQL("CREATE TRIGGER trigger_auto_delete_page AFTER DELETE ON t_session BEGIN DELETE FROM t_page WHERE session_id =  OLD.session_id; END");
        // Parameters are tied to one event row by both event_id and event_minor_id, and
        // insertEvent fills event_minor_id with the t_event _id.
        db.execSQL("CREATE TRIGGER trigger_auto_delete_param AFTER DELETE ON t_event BEGIN DELETE FROM t_param WHERE event_id = OLD.event_id AND event_minor_id = OLD._id; END");
    }

    /**
     * Deletes finished sessions (state 1) whose end_time is at least expiration milliseconds
     * before now, and returns the number of session rows removed. The triggers then remove their
     * events, parameters, launches and pages. Example: with now at 1,000,000 and expiration at
     * 600,000, state-1 sessions with end_time up to 400,000 are deleted. A NULL end_time makes the
     * comparison NULL, so such rows are kept.
     */
    public int deleteExpiredSessions(long expiration) {

        // The current time and the expiration are written into the SQL text as numbers, so the
        // clause uses the clock reading taken at the moment of the call.
        final String where = "(" + System.currentTimeMillis() + " - " + SessionTable.END_TIME + " >= " + expiration + ")" + " AND " + SessionTable.STATE + " = 1";
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(SessionTable.TABLE_NAME, where, null);
    }

    /**
     * Writes one t_event row, plus one t_param row per entry in event.pages, inside a single
     * transaction, and returns the new event row id or -1. Each param row stores that id as
     * event_minor_id, which is how loadSessions and the delete trigger find it again. If the event
     * insert or any param insert returns -1, or anything throws, the transaction is not marked
     * successful and nothing is kept.
     */
    public long insertEvent(EventRecord event) {
        long id = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(EventTable.SESSION_ID, event.sessionId);
            values.put(EventTable.EVENT_ID, event.eventId);
            values.put(EventTable.START_TIME, event.startTime);
            values.put(EventTable.END_TIME, event.endTime);
            values.put(EventTable.DURATION, event.duration);
            values.put(EventTable.EVENT_TYPE, event.label);
            id = db.insert(EventTable.TABLE_NAME, null, values);
            // A null pages list stores the event with no parameters.
            if (id != -1 && event.pages != null) {
                for (StringPair page : event.pages) {
                    values = new ContentValues();
                    values.put(ParamTable.EVENT_ID, event.eventId);
                    values.put(ParamTable.EVENT_MINOR_ID, id);
                    values.put(ParamTable.PARAM_NAME, page.first);
                    values.put(ParamTable.PARAM_VALUE, page.second);
                    long result = db.insert(ParamTable.TABLE_NAME, null, values);
                    if (result == -1) {
                        // Setting id to -1 stops the loop and also skips setTransactionSuccessful,
                        // which rolls back the event row already inserted.
                        id = -1;
                        break;
                    }
                }
            }
            if (id != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // endTransaction runs on every path, including the early return in the catch. It
            // commits only when setTransactionSuccessful was reached.
            db.endTransaction();
        }
        return id;
    }

    /**
     * Inserts one t_session row and returns its row id. A null session, a failed insert or an
     * exception all give -1. The record's index goes into state, where 1 marks a session that
     * loadSessions and deleteExpiredSessions will pick up. extra and extra2 go into app_version
     * and network.
     */
    public long insertSession(SessionRecord session) {
        long id = -1;
        if (session != null) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(SessionTable.SESSION_ID, session.sessionId);
                values.put(SessionTable.START_TIME, session.startTime);
                values.put(SessionTable.END_TIME, session.endTime);
                values.put(SessionTable.STATE, session.index);
                values.put(SessionTable.APP_VER, session.extra);
                values.put(SessionTable.NETWORK_TYPE, session.extra2);
                id = db.insert(SessionTable.TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Inserts one t_page row and returns its id, or -1 if the insert fails; exceptions inside the
     * try are swallowed and also give -1. loadSessions reports the page only if endTime is greater
     * than startTime.
     */
    public long insertPage(String sessionId, String pageId, long startTime, long endTime) {
        long id = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(PageTable.SESSION_ID, sessionId);
            values.put(PageTable.PAGE_ID, pageId);
            values.put(PageTable.START_TIME, startTime);
            values.put(PageTable.END_TIME, endTime);
            id = db.insert(PageTable.TABLE_NAME, null, values);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Builds the upload payload in four passes over the same database: finished sessions, their
     * events with parameters, their launches, and then the pages of each loaded session. Each pass
     * repeats the session filter (state 1, start and end present, end not before start), so rows
     * of open or inconsistent sessions are left out. Example: a state-1 session with start 100 and
     * end 100 qualifies; with end 90, it and all its rows are skipped. Rows are only read here, so
     * two calls return the same data until deleteSessions runs.
     */
    public PayloadBuilder loadSessions(AnalyticsSettings analyticsSettings) {
        final SQLiteDatabase db = this.getWritableDatabase();
        PayloadBuilder payload = new PayloadBuilder(analyticsSettings);
        Cursor cursor;
        String sql;
        // load sessions
        sql = "SELECT * FROM " + SessionTable.TABLE_NAME + " WHERE "
                + SessionTable.SESSION_ID + " IS NOT NULL AND "
                + SessionTable.START_TIME + " IS NOT NULL AND "
                + SessionTable.END_TIME + " IS NOT NULL AND "
                + SessionTable.END_TIME + " >= " + SessionTable.START_TIME + " AND "
                + SessionTable.STATE + " = 1";
        // Only sessions whose end is not before their start and whose state is 1 reach the
        // payload.
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionRecord session = new SessionRecord();
                session.sessionId = cursor.getString(cursor.getColumnIndex(SessionTable.SESSION_ID));
                session.startTime = cursor.getLong(cursor.getColumnIndex(SessionTable.START_TIME));
                session.endTime = cursor.getLong(cursor.getColumnIndex(SessionTable.END_TIME));
                session.extra = cursor.getString(cursor.getColumnIndex(SessionTable.APP_VER));
                session.extra2 = cursor.getString(cursor.getColumnIndex(SessionTable.NETWORK_TYPE));
                payload.addSession(session);
            }
            cursor.close();
        }
        // load events
        sql = "SELECT events." + EventTable._ID + ", events." + EventTable.EVENT_ID + ", "
                + "events." + EventTable.SESSION_ID + ", "
                + "events." + EventTable.START_TIME + ", "
                + "events." + EventTable.DURATION + ", "
                + "events." + EventTable.EVENT_TYPE + " "
                + "FROM " + EventTable.TABLE_NAME + " AS events INNER JOIN " + SessionTable.TABLE_NAME + " AS sessions ON "
                + "events." + EventTable.SESSION_ID + " = " + "sessions." + SessionTable.SESSION_ID + " "
                + "WHERE "
                + "events." + EventTable.EVENT_ID + " IS NOT NULL AND "
                + "events." + EventTable.START_TIME + " IS NOT NULL AND "
                + "sessions." + SessionTable.START_TIME + " IS NOT NULL AND "
                + "sessions." + SessionTable.END_TIME + " IS NOT NULL AND "
                + "sessions." + SessionTable.END_TIME + " >= sessions." + SessionTable.START_TIME + " AND "
                + "sessions." + SessionTable.STATE + " = 1";
        // The inner join means events whose session_id matches no session row are never returned.
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EventRecord event = new EventRecord();
                event.index = cursor.getLong(cursor.getColumnIndex(EventTable._ID));
                event.eventId = cursor.getString(cursor.getColumnIndex(EventTable.EVENT_ID));
                event.sessionId = cursor.getString(cursor.getColumnIndex(EventTable.SESSION_ID));
                event.startTime = cursor.getLong(cursor.getColumnIndex(EventTable.START_TIME));
                event.duration = cursor.getDouble(cursor.getColumnIndex(EventTable.DURATION));
                event.label = cursor.getString(cursor.getColumnIndex(EventTable.EVENT_TYPE));
                // Each event's parameters are fetched with a separate query, keyed by the event's
                // row id and event_id as insertEvent stored them, and added to event.pages.
                sql = "SELECT * FROM " + ParamTable.TABLE_NAME + " WHERE "
                        + ParamTable.EVENT_MINOR_ID + " = ?"
                        + " AND " + ParamTable.EVENT_ID + " = ?";
                // event.index holds the t_event _id read above. Concatenating it with the empty
                // string turns it into the text argument that rawQuery takes.
                Cursor cursor1 = db.rawQuery(sql, new String[]{"" + event.index, event.eventId});
                if (cursor1 != null) {
                    while (cursor1.moveToNext()) {
                        StringPair page = new StringPair();
                        page.first = cursor1.getString(cursor1.getColumnIndex(ParamTable.PARAM_NAME));
                        page.second = cursor1.getString(cursor1.getColumnIndex(ParamTable.PARAM_VALUE));
                        event.pages.add(page);
                    }
                    cursor1.close();
                }
                payload.addEvent(event);
            }
            cursor.close();
        }
        // load launch
        sql = "SELECT "
                + "launches." + LaunchTable.SESSION_ID + ", "
                + "launches." + LaunchTable.START_TIME + ", "
                + "launches." + LaunchTable.DURATION + " "
                + "FROM " + LaunchTable.TABLE_NAME + " AS launches INNER JOIN " + SessionTable.TABLE_NAME + " AS sessions ON "
                + "launches." + LaunchTable.SESSION_ID + " = " + "sessions." + SessionTable.SESSION_ID + " "
                + "WHERE "
                + "launches." + LaunchTable.SESSION_ID + " IS NOT NULL AND "
                + "launches." + LaunchTable.START_TIME + " IS NOT NULL AND "
                + "launches." + LaunchTable.DURATION + " > 0" + " AND "
                + "sessions." + SessionTable.START_TIME + " IS NOT NULL AND "
                + "sessions." + SessionTable.END_TIME + " IS NOT NULL AND "
                + "sessions." + SessionTable.END_TIME + " >= sessions." + SessionTable.START_TIME + " AND "
                + "sessions." + SessionTable.STATE + " = 1";
        // A launch is returned only when its duration is greater than 0 and its session passes the
        // same filter. A launch stored with duration 0 stays in the table until its session is
        // deleted.
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LaunchRecord launch = new LaunchRecord();
                launch.sessionId = cursor.getString(cursor.getColumnIndex(LaunchTable.SESSION_ID));
                launch.startTime = cursor.getLong(cursor.getColumnIndex(LaunchTable.START_TIME));
                launch.duration = cursor.getDouble(cursor.getColumnIndex(LaunchTable.DURATION));
                payload.addLaunch(launch);
            }
            cursor.close();
        }
        // load pages
        for (SessionRecord session : payload.getSessions()) {
            // Pages are queried once per session already in the payload, so sessions that failed
            // the filter above contribute none. A page needs end_time strictly greater than
            // start_time, so one with start 100 and end 100 is left out.
            sql = "SELECT "
                    + "pages." + PageTable.SESSION_ID + ", "
                    + "pages." + PageTable.PAGE_ID + ", "
                    + "pages." + PageTable.START_TIME + ", "
                    + "pages." + PageTable.END_TIME + " "
                    + "FROM " + PageTable.TABLE_NAME + " AS pages INNER JOIN " + SessionTable.TABLE_NAME + " AS sessions ON "
                    + "pages." + PageTable.SESSION_ID + " = " + "sessions." + SessionTable.SESSION_ID + " "
                    + "WHERE "
                    + "pages." + PageTable.SESSION_ID + " = ? AND "
                    + "pages." + PageTable.START_TIME + " IS NOT NULL AND "
                    + "pages." + PageTable.END_TIME + " IS NOT NULL AND "
                    + "pages." + PageTable.END_TIME + " >  pages." + PageTable.START_TIME + " AND "
                    + "sessions." + SessionTable.START_TIME + " IS NOT NULL AND "
                    + "sessions." + SessionTable.END_TIME + " IS NOT NULL AND "
                    + "sessions." + SessionTable.END_TIME + " >= sessions." + SessionTable.START_TIME + " AND "
                    + "sessions." + SessionTable.STATE + " = 1";
            cursor = db.rawQuery(sql, new String[]{session.sessionId});
            if (cursor != null) {
                // A PageSession is added for every session whose query returns a cursor, even when
                // it holds no pages.
                PageSession pages = new PageSession();
                pages.sessionId = session.sessionId;
                while (cursor.moveToNext()) {
                    PageRecord page = new PageRecord();
                    page.sessionId = session.sessionId;
                    page.pageId = cursor.getString(cursor.getColumnIndex(PageTable.PAGE_ID));
                    page.startTime = cursor.getLong(cursor.getColumnIndex(PageTable.START_TIME));
                    page.endTime = cursor.getLong(cursor.getColumnIndex(PageTable.END_TIME));
                    pages.pages.add(page);
                }
                payload.addPage(pages);
                cursor.close();
            }
        }
        return payload;
    }

    /**
     * Deletes each session in data by session_id. Every row with a matching session_id is removed,
     * not only the one that was loaded. The triggers then remove its events, launches and pages,
     * and the event deletes remove their parameters. A null argument does nothing.
     */
    public void deleteSessions(PayloadBuilder data) {
        if (data != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            for (SessionRecord session : data.getSessions()) {
                db.delete(SessionTable.TABLE_NAME, SessionTable.SESSION_ID + " = ?", new String[]{session.sessionId});
            }
        }
    }

    /**
     * Inserts one t_launch row. Returns true only when SQLite reports a new row id, and false for
     * a null launch, a failed insert or an exception.
     */
    public boolean insertLaunch(LaunchRecord launch) {
        boolean ret = false;
        if (launch != null) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(LaunchTable.SESSION_ID, launch.sessionId);
                values.put(LaunchTable.START_TIME, launch.startTime);
                values.put(LaunchTable.END_TIME, launch.endTime);
                values.put(LaunchTable.DURATION, launch.duration);
                long id = db.insert(LaunchTable.TABLE_NAME, null, values);
                if (id != -1) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Rewrites the four page columns of the row whose _id equals page.index and whose page_id
     * equals page.pageId. Returns true when at least one row changed. A record whose index matches
     * no stored row updates nothing and returns false.
     */
    public boolean updatePage(PageRecord page) {
        boolean ret = false;
        if (page != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(PageTable.SESSION_ID, page.sessionId);
                values.put(PageTable.PAGE_ID, page.pageId);
                values.put(PageTable.START_TIME, page.startTime);
                values.put(PageTable.END_TIME, page.endTime);
                int id = db.update(PageTable.TABLE_NAME, values, PageTable._ID + " = ?" + " AND " + PageTable.PAGE_ID + " = ?", new String[]{"" + page.index, "" + page.pageId});
                if (id > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Inserts all the given ids in one transaction, all or nothing: the first failed insert stops
     * the loop and nothing is committed. ret starts true, so an empty list returns true, while a
     * null list throws inside the try and returns false. Duplicates are stored as separate rows
     * because event_id has no unique constraint.
     */
    public boolean insertEventTypes(List<String> eventTypeList) {
        boolean ret = true;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (String eventType : eventTypeList) {
                ContentValues values = new ContentValues();
                values.put(EventTypeTable.EVENT_ID, eventType);
                long id = db.insert(EventTypeTable.TABLE_NAME, null, values);
                if (id != -1) {
                    ret = true;
                } else {
                    ret = false;
                    break;
                }
            }
            if (ret) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * Removes every row of t_event_type. Failures are printed and ignored, so the caller cannot
     * tell whether the delete happened.
     */
    public void clearEventTypes() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + EventTypeTable.TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all columns of every t_session row with this session_id, including state taken
     * from session.index. Returns true when at least one row matched, and false for null, no match
     * or an exception. Setting state to 1 here makes a session eligible for loadSessions and
     * deleteExpiredSessions.
     */
    public boolean updateSession(SessionRecord session) {
        boolean ret = false;
        if (session != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(SessionTable.SESSION_ID, session.sessionId);
                values.put(SessionTable.START_TIME, session.startTime);
                values.put(SessionTable.END_TIME, session.endTime);
                values.put(SessionTable.STATE, session.index);
                values.put(SessionTable.APP_VER, session.extra);
                values.put(SessionTable.NETWORK_TYPE, session.extra2);
                int id = db.update(SessionTable.TABLE_NAME, values, SessionTable.SESSION_ID + " = ?", new String[]{session.sessionId});
                if (id > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Updates each event row matched by _id (event.index) and event_id within one transaction;
     * end_time is not written. The count returned by update is ignored, so events that match no
     * row are skipped silently and the method still returns true. It returns false only for a null
     * or empty list, or when an exception rolls everything back.
     */
    public boolean updateEvents(List<EventRecord> events) {
        boolean ret = false;
        if (events != null && !events.isEmpty()) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for (EventRecord event : events) {
                    ContentValues values = new ContentValues();
                    values.put(EventTable.SESSION_ID, event.sessionId);
                    values.put(EventTable.EVENT_ID, event.eventId);
                    values.put(EventTable.START_TIME, event.startTime);
                    values.put(EventTable.DURATION, event.duration);
                    values.put(EventTable.EVENT_TYPE, event.label);
                    db.update(EventTable.TABLE_NAME, values, EventTable._ID + " = ?" + " AND " + EventTable.EVENT_ID + " = ?", new String[]{String.valueOf(event.index), String.valueOf(event.eventId)});
                }
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return ret;
    }

    /**
     * Returns the stored event type ids in whatever order SQLite yields them, since there is no
     * ORDER BY. An empty table gives an empty list. The cursor is closed in finally even if
     * reading fails.
     */
    public List<String> getEventTypes() {
        final SQLiteDatabase db = this.getReadableDatabase();
        List<String> eventTypeList = new ArrayList<>();
        String sql = "SELECT * FROM " + EventTypeTable.TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    eventTypeList.add(cursor.getString(cursor.getColumnIndex(EventTypeTable.EVENT_ID)));
                }
            } finally {
                cursor.close();
            }
        }
        return eventTypeList;
    }

    /**
     * Follows the same pattern as updateEvents, for t_page. It uses one transaction and matches
     * rows by _id (page.index) and page_id. Unmatched pages are skipped without failing, and it
     * returns false only for a null or empty list or an exception.
     */
    public boolean updatePages(List<PageRecord> pages) {
        boolean ret = false;
        if (pages != null && !pages.isEmpty()) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for (PageRecord page : pages) {
                    ContentValues values = new ContentValues();
                    values.put(PageTable.SESSION_ID, page.sessionId);
                    values.put(PageTable.PAGE_ID, page.pageId);
                    values.put(PageTable.START_TIME, page.startTime);
                    values.put(PageTable.END_TIME, page.endTime);
                    db.update(PageTable.TABLE_NAME, values, PageTable._ID + " = ?" + " AND " + PageTable.PAGE_ID + " = ?", new String[]{String.valueOf(page.index), String.valueOf(page.pageId)});
                }
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return ret;
    }

    /**
     * Returns the t_session row with the highest _id, which under AUTOINCREMENT is the most
     * recently inserted one, or null when the table is empty. Unlike loadSessions, it applies no
     * state or time filter, and it copies state into index.
     */
    public SessionRecord getLatestSession() {
        SQLiteDatabase db = this.getWritableDatabase();
        SessionRecord sessionRecord = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + SessionTable.TABLE_NAME + " ORDER BY " + SessionTable._ID + " DESC LIMIT 0,1", null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                sessionRecord = new SessionRecord();
                sessionRecord.sessionId = cursor.getString(cursor.getColumnIndex(SessionTable.SESSION_ID));
                sessionRecord.startTime = cursor.getLong(cursor.getColumnIndex(SessionTable.START_TIME));
                sessionRecord.endTime = cursor.getLong(cursor.getColumnIndex(SessionTable.END_TIME));
                sessionRecord.index = cursor.getInt(cursor.getColumnIndex(SessionTable.STATE));
                sessionRecord.extra = cursor.getString(cursor.getColumnIndex(SessionTable.APP_VER));
                sessionRecord.extra2 = cursor.getString(cursor.getColumnIndex(SessionTable.NETWORK_TYPE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sessionRecord;
    }

    /**
     * Runs only when the database file is first created. Tables are created before triggers
     * because each trigger names t_session or t_event. Exceptions are printed and not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
            createTriggers(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Migrates inside one transaction. Versions 1 to 7 drop and rebuild all six tables, losing
     * their rows, and then recreate the triggers; dropping t_session and t_event also dropped
     * their old triggers, so CREATE TRIGGER finds no name clash. Version 8 adds app_version and
     * network to t_session and event_type to t_event, then creates t_event_type. Example: an
     * upgrade from 8 to 9 keeps all rows, and existing events get event_type '1'.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean transferred = false;
        db.beginTransaction();
        try {
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    SessionTable.resetSessionTable(db);
                    LaunchTable.resetLaunchTable(db);
                    EventTable.resetEventTable(db);
                    ParamTable.resetParamTable(db);
                    PageTable.resetPageTable(db);
                    EventTypeTable.resetEventTypeTable(db);
                    createTables(db);
                    createTriggers(db);
                    break;
                // There is no break, so case 8 continues into default and createTables also runs,
                // creating only tables that are absent.
                case 8:
                    SessionTable.addSessionColumns(db);
                    EventTable.addEventTypeColumn(db);
                    EventTypeTable.createEventTypeTable(db);
                default:
                    createTables(db);
                    break;
            }
            db.setTransactionSuccessful();
            transferred = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // If any step threw, the transaction was rolled back. Every table is then dropped and
        // rebuilt empty, outside any transaction.
        if (!transferred) {
            dropTables(db);
            createTables(db);
        }
    }

}
