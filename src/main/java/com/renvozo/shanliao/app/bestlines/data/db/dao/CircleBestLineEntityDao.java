/*
 * Stores circle best-line entities in the CIRCLE_BEST_LINE_ENTITY table through greenDAO. The
 * Properties ordinals fix one column order that createTable declares, that both bindValues methods
 * bind at ordinal plus one, and that the readEntity methods read at cursor offset plus ordinal.
 * MESSAGE_ID is the primary key, so after an insert the row id is written back into the entity's
 * messageId. createTable builds the current schema, while addFromUserFlagColumn brings a table
 * that lacks FROM_USER_FLAG up to it.
 */
package com.renvozo.shanliao.app.bestlines.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.bestlines.data.db.entity.CircleBestLineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CircleBestLineEntityDao extends AbstractDao<CircleBestLineEntity, Long> {
    /**
     * The SQL strings below repeat this name literally instead of using the constant, so a rename
     * has to change them too.
     */
    public static final String TABLENAME = "CIRCLE_BEST_LINE_ENTITY";

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name;
     * the ordinal must equal the column's position in createTable, since binding and reading rely
     * on it.
     */
    public static class Properties {
        public final static Property CreatedTime = new Property(0, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property RoleName = new Property(1, String.class, "roleName", false, "ROLE_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property RoleAvatar = new Property(4, String.class, "roleAvatar", false, "ROLE_AVATAR");
        public final static Property LikeCount = new Property(5, Integer.class, "likeCount", false, "LIKE_COUNT");
        /**
         * The only property with the primary-key flag set, matching PRIMARY KEY in createTable and
         * the Long key type of this DAO.
         */
        public final static Property MessageId = new Property(6, Long.class, "messageId", true, "MESSAGE_ID");
        public final static Property CircleId = new Property(7, Long.class, "circleId", false, "CIRCLE_ID");
        public final static Property FromId = new Property(8, Long.class, "fromId", false, "FROM_ID");
        public final static Property RoleId = new Property(9, Integer.class, "roleId", false, "ROLE_ID");
        public final static Property SessionType = new Property(10, Integer.class, "sessionType", false, "SESSION_TYPE");

        public final static Property MsgType = new Property(11, Integer.class, "msgType", false, "MSG_TYPE");

        /**
         * Last in column order, both in a freshly created table and after addFromUserFlagColumn
         * appends it to an older one.
         */
        public final static Property FromUserFlag = new Property(12, Integer.class, "fromUserFlag", false, "FROM_USER_FLAG");
    }


    public CircleBestLineEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MESSAGE_ID INTEGER PRIMARY KEY makes the message id an alias for SQLite's rowid, which
        // is why updateKeyAfterInsert can copy the row id into messageId.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_BEST_LINE_ENTITY\" (" + //
                "\"CREATED_TIME\" INTEGER," + // 0: createdTime
                "\"ROLE_NAME\" TEXT," + // 1: roleName
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"CONTENT\" TEXT," + // 3: content
                "\"ROLE_AVATAR\" TEXT," + // 4: roleAvatar
                "\"LIKE_COUNT\" INTEGER," + // 5: likeCount
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY ASC ," + // 6: messageId
                "\"CIRCLE_ID\" INTEGER," + // 7: circleId
                "\"FROM_ID\" INTEGER," + // 8: fromId
                "\"ROLE_ID\" INTEGER," + // 9: roleId
                "\"SESSION_TYPE\" INTEGER," + // 10: sessionType
                "\"MSG_TYPE\" INTEGER," + // 11: msgType
                "\"FROM_USER_FLAG\" INTEGER" + // 12: fromUserFlag
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_BEST_LINE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds for Android's SQLiteStatement; the DatabaseStatement overload below binds the same way
     * and the two must be changed together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleBestLineEntity entity) {
        // Clearing first means a null field skipped below binds as NULL, instead of keeping the
        // value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();

        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            // Bind indexes are 1-based, so ordinal 0 binds at 1 and ordinal 12 at 13.
            stmt.bindLong(1, createdTime);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(2, roleName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String roleAvatar = entity.getRoleAvatar();
        if (roleAvatar != null) {
            stmt.bindString(5, roleAvatar);
        }

        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(6, likeCount);
        }

        // A null messageId leaves the key column NULL, so SQLite assigns a new rowid on insert.
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(7, messageId);
        }

        // The local named toId holds getCircleId and binds into CIRCLE_ID at slot 8.
        Long toId = entity.getCircleId();
        if (toId != null) {
            stmt.bindLong(8, toId);
        }

        Long fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindLong(9, fromId);
        }

        Integer roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(10, roleId);
        }

        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(11, sessionType);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(12, msgType);
        }

        // Unlike the other columns, fromUserFlag is bound without a null check, so this slot is
        // set on every bind.
        stmt.bindLong(13, entity.getFromUserFlag());
    }

    /**
     * Binds through greenDAO's statement abstraction with the same slots and null rules as the
     * SQLiteStatement overload above.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, CircleBestLineEntity entity) {
        // Cleared for the same reason as in the overload above: skipped null fields must bind as
        // NULL.
        stmt.clearBindings();

        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(1, createdTime);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(2, roleName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String roleAvatar = entity.getRoleAvatar();
        if (roleAvatar != null) {
            stmt.bindString(5, roleAvatar);
        }

        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(6, likeCount);
        }

        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(7, messageId);
        }

        Long toId = entity.getCircleId();
        if (toId != null) {
            stmt.bindLong(8, toId);
        }

        Long fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindLong(9, fromId);
        }

        Integer roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(10, roleId);
        }

        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(11, sessionType);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(12, msgType);
        }

        stmt.bindLong(13, entity.getFromUserFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Ordinal 6 is MESSAGE_ID, so offset plus 6 addresses the key among this entity's columns;
        // with offset 0 it reads cursor column 6.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    /** @inheritdoc */
    @Override
    public CircleBestLineEntity readEntity(Cursor cursor, int offset) {
        // Passes the columns to the constructor in property order, turning SQL NULL into a Java
        // null for every nullable column and into 0 for FROM_USER_FLAG, the same value the column
        // default gives.
        return new CircleBestLineEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleAvatar
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // likeCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // messageId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // circleId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // fromId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // roleId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sessionType
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // msgType
            cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12) // fromUserFlag
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CircleBestLineEntity entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null rules as the
        // constructor form above.
        entity.setCreatedTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMessageId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCircleId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFromId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRoleId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSessionType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMsgType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // A NULL flag reads as 0, consistent with the constructor form and with the column
        // default.
        entity.setFromUserFlag(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CircleBestLineEntity entity, long rowId) {
        // Runs after an insert; because MESSAGE_ID aliases the rowid, the returned row id is the
        // stored key.
        entity.setMessageId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CircleBestLineEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getMessageId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(CircleBestLineEntity entity) {
        // A null messageId means no key, and an id of 0 is treated
        // as having no key.
        return entity != null && entity.getMessageId() != null && entity.getMessageId() != 0;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be modified, which lets it
        // write the key back after an insert.
        return true;
    }

    // Adds the FROM_USER_FLAG column to an existing table
    public static void addFromUserFlagColumn(SQLiteDatabase db) {
        // ALTER TABLE fails if the column already exists, so this is only for a table without
        // FROM_USER_FLAG; DEFAULT 0 gives existing rows a flag of 0.
        db.execSQL("ALTER TABLE 'CIRCLE_BEST_LINE_ENTITY' ADD FROM_USER_FLAG INTEGER DEFAULT 0");
    }
}
