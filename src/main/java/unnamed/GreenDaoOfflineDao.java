/*
 * Keeps offline requests in a SQLite table through a SQLiteOpenHelper, one row per OfflineRequest.
 * Writes go through toValues, which encrypts the entity only while its fields are copied out.
 * Reads go through query, which builds entities column by column and then decrypts the whole list.
 * Both the CREATE statement and the cursor indexes in query depend on the order of COLUMNS. Every
 * lookup shares one filtered query, and results always come back in ascending _id order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores offline requests in the "offline_request" table of offline_requests.db. The column
 * names "group", "dependent_request_key" and "mutex_request_key" are the ones findByGroup gets.
 */
public class GreenDaoOfflineDao extends OfflineDao<OfflineRequest> {

    private static final String TABLE = "offline_request";
    /**
     * Order matters here: onCreate picks each column's type by index, and query reads cursor
     * values by index. A new column has to go in at the same position in both. group is quoted
     * because it is an SQL keyword.
     */
    private static final String[] COLUMNS = {"_id", "user_id", "method", "url", "body", "origin_body",
            "headers", "body_extra", "extras", "request_key", "discard_key", "fallback_key", "\"group\"",
            "checker_class", "callback_class", "next_request_key", "next_parser_class",
            "dependent_request_key", "dependent_parser_class", "mutex_request_key",
            "mutex_parser_class", "ready", "request_time"};

    /**
     * The database file is opened on the first getReadableDatabase or getWritableDatabase call,
     * and onCreate runs once when the file is new.
     */
    private final SQLiteOpenHelper helper;

    public GreenDaoOfflineDao(Context context, CryptoCallback<OfflineRequest> crypto) {
        super(crypto);
        helper = new SQLiteOpenHelper(context, "offline_requests.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (int i = 1; i < COLUMNS.length; i++) {
                    // Only user_id (index 1) and the last two columns are INTEGER; with 23 names
                    // those are indexes 21 and 22, ready and request_time. Every other column is
                    // TEXT, as query expects.
                    boolean number = i == 1 || i >= COLUMNS.length - 2;
                    sql.append(", ").append(COLUMNS[i]).append(number ? " INTEGER" : " TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public OfflineRequest findByKey(String theKey, Long userId) throws PersistenceException {
        // Reuses the column filter on request_key, so the matching row with the lowest _id is
        // returned, or null when no row matches.
        List<OfflineRequest> found = findByGroup("request_key", theKey, userId);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<OfflineRequest> loadRequests(int loadMoreSize, long lastEntityId, boolean startUp) {
        // Pages through ready rows only: passing the _id of the previous page's last row gives the
        // next loadMoreSize rows in _id order.
        return query("_id > ? AND ready = 1", new String[]{String.valueOf(lastEntityId)},
                String.valueOf(loadMoreSize));
    }

    @Override
    public List<OfflineRequest> findByGroup(String columnName, String columnNameValue, Long userId)
            throws PersistenceException {
        // columnName goes into the SQL text as it is, so it has to be one of the COLUMNS names;
        // only group gets the quotes it needs as a keyword.
        String column = "group".equals(columnName) ? "\"group\"" : columnName;
        // A null user has to be matched with IS NULL, because user_id = ? never matches a NULL
        // column.
        if (userId == null) {
            return query(column + " = ? AND user_id IS NULL", new String[]{columnNameValue}, null);
        }
        return query(column + " = ? AND user_id = ?", new String[]{columnNameValue, String.valueOf(userId)}, null);
    }

    @Override
    public void insert(OfflineRequest requestEntity) throws PersistenceException {
        try {
            ContentValues values = toValues(requestEntity);
            // With CONFLICT_REPLACE, inserting an entity whose _id already exists replaces that
            // row; the resulting row id is then written back to the entity.
            long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            requestEntity.setId(id);
        } catch (SQLException e) {
            throw new PersistenceException("insert failed", e);
        }
    }

    @Override
    public void deleteBefore(Long maxId) {
        // The bound is inclusive, so the row whose _id equals maxId is removed too.
        helper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(maxId)});
    }

    /** Rows that already have an id are replaced. */
    @Override
    public void insertAll(List<OfflineRequest> offlineRequests) throws PersistenceException {
        // insert gets the same database object from the helper, so each row joins this
        // transaction. If one insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the whole batch.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (OfflineRequest request : offlineRequests) {
                insert(request);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(OfflineRequest offlineRequest) throws PersistenceException {
        // An entity that was never stored has no id to match, so it is inserted instead.
        if (offlineRequest.getId() == null) {
            insert(offlineRequest);
            return;
        }
        try {
            helper.getWritableDatabase().update(TABLE, toValues(offlineRequest), "_id = ?",
                    new String[]{String.valueOf(offlineRequest.getId())});
        } catch (SQLException e) {
            throw new PersistenceException("update failed", e);
        }
    }

    @Override
    public void delete(OfflineRequest offlineRequest) throws PersistenceException {
        // Without an id there is no stored row, so nothing is deleted.
        if (offlineRequest.getId() != null) {
            helper.getWritableDatabase().delete(TABLE, "_id = ?",
                    new String[]{String.valueOf(offlineRequest.getId())});
        }
    }

    /** The entity is encrypted for the write and decrypted again, so the caller's copy stays plain. */
    private ContentValues toValues(OfflineRequest r) {
        // decryptRequest runs in finally, so the plain fields come back even when a put throws.
        encryptRequest(r);
        try {
            ContentValues v = new ContentValues();
            // _id is left out for new entities, so SQLite assigns the next AUTOINCREMENT value.
            if (r.getId() != null) {
                v.put("_id", r.getId());
            }
            v.put("user_id", r.getUserId());
            v.put("method", r.getMethod());
            v.put("url", r.getUrl());
            v.put("body", BodyUtils.mapToString(r.getBody()));
            v.put("origin_body", BodyUtils.mapToString(r.getOriginBody()));
            v.put("headers", BodyUtils.mapToString(r.getHeaders()));
            v.put("body_extra", BodyUtils.mapToString(r.getBodyExtra()));
            v.put("extras", BodyUtils.mapToString(r.getExtras()));
            v.put("request_key", r.getRequestKey());
            v.put("discard_key", r.getDiscardKey());
            v.put("fallback_key", r.getFallbackKey());
            v.put("\"group\"", r.getGroup());
            v.put("checker_class", r.getCheckerClassName());
            v.put("callback_class", r.getCallbackClassName());
            v.put("next_request_key", r.getNextRequestKey());
            v.put("next_parser_class", r.getNextParserClassName());
            v.put("dependent_request_key", r.getDependentRequestKey());
            v.put("dependent_parser_class", r.getDependentParserClassName());
            v.put("mutex_request_key", r.getMutexRequestKey());
            v.put("mutex_parser_class", r.getMutexParserClassName());
            // Stored as 1 or 0; query and loadRequests treat only 1 as ready.
            v.put("ready", r.isReadyToRequest() ? 1 : 0);
            v.put("request_time", r.getRequestTime());
            return v;
        } finally {
            decryptRequest(r);
        }
    }

    private List<OfflineRequest> query(String where, String[] args, String limit) {
        List<OfflineRequest> list = new ArrayList<>();
        // Returns the columns in COLUMNS order, sorted by _id ascending; a null limit means no
        // limit.
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "_id", limit);
        try {
            while (c.moveToNext()) {
                OfflineRequest r = new OfflineRequest();
                r.setId(c.getLong(0));
                // The null check comes first so that a row stored without a user keeps a null
                // userId.
                r.setUserId(c.isNull(1) ? null : c.getLong(1));
                r.setMethod(c.getString(2));
                r.setUrl(c.getString(3));
                r.setBody(BodyUtils.stringToMap(c.getString(4)));
                r.setOriginBody(BodyUtils.stringToMap(c.getString(5)));
                r.setHeaders(BodyUtils.stringToMap(c.getString(6)));
                r.setBodyExtra(BodyUtils.stringToMap(c.getString(7)));
                r.setExtras(BodyUtils.stringToMap(c.getString(8)));
                r.setRequestKey(c.getString(9));
                r.setDiscardKey(c.getString(10));
                r.setFallbackKey(c.getString(11));
                r.setGroup(c.getString(12));
                r.setCheckerClassName(c.getString(13));
                r.setCallbackClassName(c.getString(14));
                r.setNextRequestKey(c.getString(15));
                r.setNextParserClassName(c.getString(16));
                r.setDependentRequestKey(c.getString(17));
                r.setDependentParserClassName(c.getString(18));
                r.setMutexRequestKey(c.getString(19));
                r.setMutexParserClassName(c.getString(20));
                r.setReadyToRequest(c.getInt(21) == 1);
                r.setRequestTime(c.getLong(22));
                list.add(r);
            }
        } finally {
            // Closed in finally, so a failure while building entities doesn't leave the cursor
            // open.
            c.close();
        }
        // The rows hold fields as toValues encrypted them, and decryptAll turns them back before
        // they reach callers.
        return decryptAll(list);
    }
}
