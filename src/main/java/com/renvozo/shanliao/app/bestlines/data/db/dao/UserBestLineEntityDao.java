/*
 * Maps UserBestLineEntity objects to rows of a SQLite table through greenDAO, with MESSAGE_ID as
 * the primary key. The ordinals in Properties fix each column's position, and every method here
 * depends on that order. createTable declares the columns in it, bindValues binds field N at
 * statement index N+1, and readEntity reads field N at cursor column offset+N. greenDAO's
 * AbstractDao calls bindValues for inserts and updates, calls readEntity or readKey when loading
 * rows, and calls updateKeyAfterInsert once SQLite has assigned a row id. addFromUserFlagColumn is
 * a separate static step that adds FROM_USER_FLAG to an existing table.
 */
package com.renvozo.shanliao.app.bestlines.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.bestlines.data.db.entity.UserBestLineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEST_LINE_ENTITY".
*/
public class UserBestLineEntityDao extends AbstractDao<UserBestLineEntity, Long> {

    public static final String TABLENAME = "USER_BEST_LINE_ENTITY";

    /**
     * Properties of entity UserBestLineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that bindValues and readEntity turn into a column
         * index, so reordering entries here without changing those methods would shift values into
         * the wrong columns.
         */
        public final static Property createdTime = new Property(0, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property roleName = new Property(1, String.class, "roleName", false, "ROLE_NAME");
        public final static Property nickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property roleAvatar = new Property(4, String.class, "roleAvatar", false, "ROLE_AVATAR");
        public final static Property likeCount = new Property(5, Integer.class, "likeCount", false, "LIKE_COUNT");
        /**
         * This is the only property with the primary-key flag set, and its ordinal 6 is the column
         * readKey reads.
         */
        public final static Property messageId = new Property(6, Long.class, "messageId", true, "MESSAGE_ID");
        public final static Property toId = new Property(7, Long.class, "toId", false, "TO_ID");
        public final static Property fromId = new Property(8, Long.class, "fromId", false, "FROM_ID");
        public final static Property roleId = new Property(9, Integer.class, "roleId", false, "ROLE_ID");
        public final static Property msgType = new Property(10, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property circleId = new Property(11, Long.class, "circleId", false, "CIRCLE_ID");
        public final static Property visible = new Property(12, Integer.class, "visible", false, "VISIBLE");
        public final static Property sessionType = new Property(13, Integer.class, "sessionType", false, "SESSION_TYPE");
        public final static Property fromUserFlag = new Property(14, Integer.class, "fromUserFlag", false, "FROM_USER_FLAG");
    }


    public UserBestLineEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of raising an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the
        // rowid, so inserting it as NULL makes SQLite choose the key. No column is NOT NULL, so
        // any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEST_LINE_ENTITY\" (" + //
                "\"CREATED_TIME\" INTEGER," + // 0: createdTime
                "\"ROLE_NAME\" TEXT," + // 1: roleName
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"CONTENT\" TEXT," + // 3: content
                "\"ROLE_AVATAR\" TEXT," + // 4: roleAvatar
                "\"LIKE_COUNT\" INTEGER," + // 5: likeCount
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY ASC ," + // 6: messageId
                "\"TO_ID\" INTEGER," + // 7: toId
                "\"FROM_ID\" INTEGER," + // 8: fromId
                "\"ROLE_ID\" INTEGER," + // 9: roleId
                "\"MSG_TYPE\" INTEGER," + // 10: msgType
                "\"CIRCLE_ID\" INTEGER," + // 11: circleId
                "\"VISIBLE\" INTEGER," + // 12: visible
                "\"SESSION_TYPE\" INTEGER," + // 13: sessionType
                "\"FROM_USER_FLAG\" INTEGER);"); // 14: fromUserFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEST_LINE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserBestLineEntity entity) {
        // A null field is written as NULL only by skipping its bind. A compiled statement can be
        // reused, so without this clear a skipped index would keep the previous entity's value.
        stmt.clearBindings();
 
        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            // SQLite bind indices start at 1, so createdTime (ordinal 0) binds at index 1 and each
            // later field binds at its ordinal plus one.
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
            // A null messageId leaves index 7 unbound, so an insert stores NULL there and SQLite
            // assigns the rowid.
            stmt.bindLong(7, messageId);
        }
 
        Long toId = entity.getToId();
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
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(11, msgType);
        }
 
        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(12, circleId);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(13, visible);
        }
 
        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(14, sessionType);
        }
        // fromUserFlag is a primitive int, so it is always bound and rows written here never hold
        // NULL in this column; an entity whose flag was never set stores 0.
        stmt.bindLong(15, entity.getFromUserFlag());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserBestLineEntity entity) {
        // Same bindings as the DatabaseStatement variant above, but for Android's own
        // SQLiteStatement; the two must stay identical or rows would differ depending on which
        // statement type greenDAO uses.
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
 
        Long toId = entity.getToId();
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
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(11, msgType);
        }
 
        Long circleId = entity.getCircleId();
        if (circleId != null) {
            stmt.bindLong(12, circleId);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(13, visible);
        }
 
        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(14, sessionType);
        }
        stmt.bindLong(15, entity.getFromUserFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+6 is MESSAGE_ID, and a NULL there yields a null key.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public UserBestLineEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 14 in the constructor's parameter order. The constructor
        // takes sessionType and the flag as int, so a NULL in either column becomes 0 here; for
        // example, a NULL SESSION_TYPE loads as 0, not null.
        UserBestLineEntity entity = new UserBestLineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // createdTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleAvatar
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // likeCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // messageId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // toId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // fromId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // roleId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // msgType
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // circleId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // visible
            cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13), // sessionType
            cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14) // fromUserFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBestLineEntity entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the readEntity
        // variant that constructs a new entity.
        entity.setCreatedTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMessageId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setToId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFromId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRoleId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMsgType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCircleId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setVisible(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // A NULL SESSION_TYPE stays null here because the setter takes an Integer, whereas the
        // constructing readEntity turns it into 0.
        entity.setSessionType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // The flag setter takes an int, so NULL maps to 0, the same value addFromUserFlagColumn
        // gives rows that already exist.
        entity.setFromUserFlag(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserBestLineEntity entity, long rowId) {
        // rowId is the number SQLite assigned on insert, and it equals MESSAGE_ID because that
        // column aliases the rowid. For example, inserting with messageId null and getting rowId
        // 42 leaves messageId set to 42.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserBestLineEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(UserBestLineEntity entity) {
        // Null and 0 both count as having no key, so an entity whose messageId is 0 is handled the
        // same as one that was never stored.
        return entity != null && entity.getMessageId() != null && entity.getMessageId().longValue() != 0L;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
 /**
  * Adds FROM_USER_FLAG with default 0, so rows already in the table read back a flag of 0. SQLite
  * rejects adding a column name that already exists, so this may only run on a table that lacks
  * it; tables built by createTable above already have it.
  */
 public static void addFromUserFlagColumn(SQLiteDatabase db) {

        //字段添加
        db.execSQL("ALTER TABLE 'USER_BEST_LINE_ENTITY' ADD FROM_USER_FLAG INTEGER DEFAULT " + 0);
    }
}
