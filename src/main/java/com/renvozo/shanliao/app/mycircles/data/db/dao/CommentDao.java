/*
 * Maps CommentEntity objects to rows of the COMMENT table for greenDAO's AbstractDao, using the
 * row id in _id as the key. Writing goes through bindValues and reading through readEntity. Both
 * use the Properties column order and the null-aware helpers that MomentDao shares in this
 * package. When built with a session, every loaded or inserted entity receives that session
 * through attachEntity.
 */
package com.renvozo.shanliao.app.mycircles.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.MyCirclesDaoSession;

import static com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao.bindLong;
import static com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao.bindString;
import static com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao.readInt;
import static com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao.readLong;
import static com.renvozo.shanliao.app.mycircles.data.db.dao.MomentDao.readString;

/**
 * DAO for table "COMMENT". Column order follows CommentEntity's full constructor.
 */
public class CommentDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "COMMENT";
    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands entities a
     * null session.
     */
    private MyCirclesDaoSession daoSession;

    /**
     * Properties of entity CommentEntity; ordinals match the column order in createTable.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; each ordinal is one less than its bind index in
         * bindValues and equals its offset step in readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property commentIdProperty = new Property(1, Long.class, "commentId", false, "COMMENT_ID");
        public final static Property localIdProperty = new Property(2, Long.class, "localId", false, "LOCAL_ID");
        public final static Property momentIdProperty = new Property(3, Long.class, "momentId", false, "MOMENT_ID");
        public final static Property userIdProperty = new Property(4, Long.class, "userId", false, "USER_ID");
        public final static Property replyCommentIdProperty = new Property(5, Long.class, "replyCommentId", false, "REPLY_COMMENT_ID");
        public final static Property replyCommentUserIdProperty = new Property(6, Long.class, "replyCommentUserId", false, "REPLY_COMMENT_USER_ID");
        public final static Property commentContentProperty = new Property(7, String.class, "commentContent", false, "COMMENT_CONTENT");
        public final static Property createTimeProperty = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property statusProperty = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public CommentDao(DaoConfig config) {
        super(config);
    }

    public CommentDao(DaoConfig config, MyCirclesDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing on an existing table; without it, creating
        // the table a second time fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's rowid, so an insert with a null id
        // gets a new row id, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COMMENT_ID' INTEGER," + // 1: commentId
                "'LOCAL_ID' INTEGER," + // 2: localId
                "'MOMENT_ID' INTEGER," + // 3: momentId
                "'USER_ID' INTEGER," + // 4: userId
                "'REPLY_COMMENT_ID' INTEGER," + // 5: replyCommentId
                "'REPLY_COMMENT_USER_ID' INTEGER," + // 6: replyCommentUserId
                "'COMMENT_CONTENT' TEXT," + // 7: commentContent
                "'CREATE_TIME' INTEGER," + // 8: createTime
                "'STATUS' INTEGER);"); // 9: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes all stored comments along with the table; without ifExists, a missing table
        // makes the statement fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT'");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CommentEntity entity) {
        // The helpers skip null values, so clearing first leaves those parameters NULL instead of
        // keeping a value bound for the previous entity on a reused statement.
        stmt.clearBindings();
        // Bind indices are 1-based, so index 1 is column 0 (_id). For example, a comment with text
        // "hi" and a null replyCommentId binds "hi" at 8 and leaves 6 NULL.
        bindLong(stmt, 1, entity.getId());
        bindLong(stmt, 2, entity.getCommentId());
        bindLong(stmt, 3, entity.getLocalId());
        bindLong(stmt, 4, entity.getMomentId());
        bindLong(stmt, 5, entity.getUserId());
        bindLong(stmt, 6, entity.getReplyCommentId());
        bindLong(stmt, 7, entity.getReplyCommentUserId());
        bindString(stmt, 8, entity.getCommentContent());
        bindLong(stmt, 9, entity.getCreateTime());
        // status is an Integer, bound as a long through the Number parameter of bindLong.
        bindLong(stmt, 10, entity.getStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void attachEntity(CommentEntity entity) {
        super.attachEntity(entity);
        // Calls AbstractDao's version first, then gives the entity this DAO's session, which may
        // be null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL _id gives null.
        return readLong(cursor, offset);
    }

    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same method reads a
        // plain query (offset 0) or a joined one. Any column may be NULL, and then the field is
        // null.
        return new CommentEntity( //
                readLong(cursor, offset + 0), // id
                readLong(cursor, offset + 1), // commentId
                readLong(cursor, offset + 2), // localId
                readLong(cursor, offset + 3), // momentId
                readLong(cursor, offset + 4), // userId
                readLong(cursor, offset + 5), // replyCommentId
                readLong(cursor, offset + 6), // replyCommentUserId
                readString(cursor, offset + 7), // commentContent
                readLong(cursor, offset + 8), // createTime
                readInt(cursor, offset + 9) // status
        );
    }

    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // Overwrites every field, setting null where the column is NULL, so no stale value
        // survives.
        entity.setId(readLong(cursor, offset + 0));
        entity.setCommentId(readLong(cursor, offset + 1));
        entity.setLocalId(readLong(cursor, offset + 2));
        entity.setMomentId(readLong(cursor, offset + 3));
        entity.setUserId(readLong(cursor, offset + 4));
        entity.setReplyCommentId(readLong(cursor, offset + 5));
        entity.setReplyCommentUserId(readLong(cursor, offset + 6));
        entity.setCommentContent(readString(cursor, offset + 7));
        entity.setCreateTime(readLong(cursor, offset + 8));
        entity.setStatus(readInt(cursor, offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // Because _id is the rowid, the new row id is the entity's key and is stored on it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentEntity entity) {
        // Gives null both for a null entity and for one without an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(CommentEntity entity) {
        // Expects a non-null entity; a null id means no key is set yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing entity objects from rows rather than
        // treating them as read-only.
        return true;
    }
}
