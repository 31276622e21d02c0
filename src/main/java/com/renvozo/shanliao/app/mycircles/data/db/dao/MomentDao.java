/*
 * Maps MomentEntity objects to rows of the MOMENT table for greenDAO, keyed by the row id in _id.
 * Besides the create, drop, bind and read methods, it defines the package-private helpers
 * bindLong, bindString, readLong, readInt and readString. CommentDao imports these statically, so
 * their null handling applies to both tables. When built with a session, attachEntity hands that
 * session to each entity.
 */
package com.renvozo.shanliao.app.mycircles.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.MyCirclesDaoSession;

/**
 * DAO for table "MOMENT". Column order follows MomentEntity's full constructor.
 */
public class MomentDao extends AbstractDao<MomentEntity, Long> {

    public static final String TABLENAME = "MOMENT";
    /**
     * Stays null with the one-argument constructor, and attachEntity then passes null on.
     */
    private MyCirclesDaoSession daoSession;

    /**
     * Properties of entity MomentEntity; ordinals match the column order in createTable.
     */
    public static class Properties {
        /**
         * Fifteen columns, ordinals 0 to 14; LOCAL_ID sits at ordinal 12 here but at 2 in COMMENT,
         * so the two tables' orders must not be mixed up.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property momentIdProperty = new Property(1, Long.class, "momentId", false, "MOMENT_ID");
        public final static Property typeProperty = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property contentProperty = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property userIdProperty = new Property(4, Long.class, "userId", false, "USER_ID");
        public final static Property createTimeProperty = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property likeCountProperty = new Property(6, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property likeStatusProperty = new Property(7, Integer.class, "likeStatus", false, "LIKE_STATUS");
        public final static Property likeIdListProperty = new Property(8, String.class, "likeIdList", false, "LIKE_ID_LIST");
        public final static Property commentCountProperty = new Property(9, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property visibleProperty = new Property(10, Integer.class, "visible", false, "VISIBLE");
        public final static Property statusProperty = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property localIdProperty = new Property(12, Long.class, "localId", false, "LOCAL_ID");
        public final static Property fileLocalPathProperty = new Property(13, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property extProperty = new Property(14, String.class, "ext", false, "EXT");
    }

    public MomentDao(DaoConfig config) {
        super(config);
    }

    public MomentDao(DaoConfig config, MyCirclesDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so creating over an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // likeIdList and ext are stored as plain TEXT; this DAO neither parses nor checks their
        // contents.
        db.execSQL("CREATE TABLE " + constraint + "'MOMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MOMENT_ID' INTEGER," + // 1: momentId
                "'TYPE' INTEGER," + // 2: type
                "'CONTENT' TEXT," + // 3: content
                "'USER_ID' INTEGER," + // 4: userId
                "'CREATE_TIME' INTEGER," + // 5: createTime
                "'LIKE_COUNT' INTEGER," + // 6: likeCount
                "'LIKE_STATUS' INTEGER," + // 7: likeStatus
                "'LIKE_ID_LIST' TEXT," + // 8: likeIdList
                "'COMMENT_COUNT' INTEGER," + // 9: commentCount
                "'VISIBLE' INTEGER," + // 10: visible
                "'STATUS' INTEGER," + // 11: status
                "'LOCAL_ID' INTEGER," + // 12: localId
                "'FILE_LOCAL_PATH' TEXT," + // 13: fileLocalPath
                "'EXT' TEXT);"); // 14: ext
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOMENT'");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MomentEntity entity) {
        // Cleared first because the helpers bind nothing for null. Otherwise, on a reused
        // statement, a moment with null content written after one with text would reuse that text
        // at index 4.
        stmt.clearBindings();
        bindLong(stmt, 1, entity.getId());
        bindLong(stmt, 2, entity.getMomentId());
        // type, likeCount, likeStatus, commentCount, visible and status are Integers bound as
        // longs through bindLong's Number parameter.
        bindLong(stmt, 3, entity.getType());
        bindString(stmt, 4, entity.getContent());
        bindLong(stmt, 5, entity.getUserId());
        bindLong(stmt, 6, entity.getCreateTime());
        bindLong(stmt, 7, entity.getLikeCount());
        bindLong(stmt, 8, entity.getLikeStatus());
        bindString(stmt, 9, entity.getLikeIdList());
        bindLong(stmt, 10, entity.getCommentCount());
        bindLong(stmt, 11, entity.getVisible());
        bindLong(stmt, 12, entity.getStatus());
        bindLong(stmt, 13, entity.getLocalId());
        bindString(stmt, 14, entity.getFileLocalPath());
        bindString(stmt, 15, entity.getExt());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MomentEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds value.longValue() at a 1-based index, or nothing for null, which leaves the parameter
     * NULL only if the bindings were cleared before. Accepting Number lets both Long and Integer
     * fields use it.
     */
    static void bindLong(DatabaseStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    /**
     * Same null rule as bindLong, for TEXT columns.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void attachEntity(MomentEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Same check as readLong, reading the key at the start of the entity's columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MomentEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; for a join that places MOMENT's columns after
        // ten others, offset is 10 and content is read from column 13.
        return new MomentEntity( //
                readLong(cursor, offset + 0), // id
                readLong(cursor, offset + 1), // momentId
                readInt(cursor, offset + 2), // type
                readString(cursor, offset + 3), // content
                readLong(cursor, offset + 4), // userId
                readLong(cursor, offset + 5), // createTime
                readInt(cursor, offset + 6), // likeCount
                readInt(cursor, offset + 7), // likeStatus
                readString(cursor, offset + 8), // likeIdList
                readInt(cursor, offset + 9), // commentCount
                readInt(cursor, offset + 10), // visible
                readInt(cursor, offset + 11), // status
                readLong(cursor, offset + 12), // localId
                readString(cursor, offset + 13), // fileLocalPath
                readString(cursor, offset + 14) // ext
        );
    }

    @Override
    public void readEntity(Cursor cursor, MomentEntity entity, int offset) {
        // Refills an existing object, overwriting every field and setting null wherever the column
        // is NULL.
        entity.setId(readLong(cursor, offset + 0));
        entity.setMomentId(readLong(cursor, offset + 1));
        entity.setType(readInt(cursor, offset + 2));
        entity.setContent(readString(cursor, offset + 3));
        entity.setUserId(readLong(cursor, offset + 4));
        entity.setCreateTime(readLong(cursor, offset + 5));
        entity.setLikeCount(readInt(cursor, offset + 6));
        entity.setLikeStatus(readInt(cursor, offset + 7));
        entity.setLikeIdList(readString(cursor, offset + 8));
        entity.setCommentCount(readInt(cursor, offset + 9));
        entity.setVisible(readInt(cursor, offset + 10));
        entity.setStatus(readInt(cursor, offset + 11));
        entity.setLocalId(readLong(cursor, offset + 12));
        entity.setFileLocalPath(readString(cursor, offset + 13));
        entity.setExt(readString(cursor, offset + 14));
    }

    /**
     * Checks isNull first, so a NULL column always comes back as null and stays distinct from a
     * stored 0.
     */
    static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Boxing to Integer keeps NULL as null; a caller that unboxes the result into an int gets a
     * NullPointerException.
     */
    static Integer readInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Same NULL rule, for TEXT columns.
     */
    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(MomentEntity entity, long rowId) {
        // The inserted row id equals _id because that column is the rowid, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MomentEntity entity) {
        // Gives null both for a null entity and for one without an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(MomentEntity entity) {
        // Expects a non-null entity; only an id that is set counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that MomentEntity objects may be updated in place.
        return true;
    }
}
