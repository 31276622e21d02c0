/*
 * greenDAO data access object that maps CircleUserEntity to the seven-column CIRCLE_USER table.
 * Each abstract override takes a plain Object, casts it to CircleUserEntity and delegates to a
 * typed helper. Column positions stay fixed everywhere: property ordinal n is cursor column
 * offset+n and statement bind index n+1. After an insert the row id is written back as the entity
 * id, and attached entities receive the session kept in daoSession.
 */
package com.renvozo.shanliao.app.mycircles.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.MyCirclesDaoSession;

/**
 * DAO for table "CIRCLE_USER".
 */
public class CircleUserDao extends AbstractDao {

    public static final String TABLENAME = "CIRCLE_USER";
    /**
     * Kept so attachDaoSession can hand the session to each entity it attaches.
     */
    private MyCirclesDaoSession daoSession;

    @Override
    protected void attachEntity(Object entity) {
        attachDaoSession((CircleUserEntity) entity);

    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindSQLiteValues(stmt, (CircleUserEntity) entity);

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindStatementValues(stmt, (CircleUserEntity) entity);

    }

    @Override
    public Object getKey(Object entity) {
        return getEntityKey((CircleUserEntity) entity);

    }

    @Override
    protected boolean hasKey(Object entity) {
        return entityHasKey((CircleUserEntity) entity);

    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readEntityFromCursor(cursor, offset);

    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityFields(cursor, (CircleUserEntity) entity, offset);

    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row window starting at offset.
        return readLongKey(cursor, offset);

    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return setKeyAfterInsert((CircleUserEntity) entity, rowId);

    }

    /**
     * Properties of entity CircleUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 6 must match the column order in createTable, the cursor offsets and
         * the bind indices minus one.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property userNameProperty = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property nickNameProperty = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property avatarProperty = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property genderProperty = new Property(4, String.class, "gender", false, "GENDER");
        /**
         * createTable declares this column TEXT. Under SQLite text affinity the bound long is
         * stored as text, and getInt converts it back when the row is read.
         */
        public final static Property luckyColorIndexProperty = new Property(5, Integer.class, "luckyColorIndex", false, "LUCKY_COLOR_INDEX");
        public final static Property birthdayProperty = new Property(6, String.class, "birthday", false, "BIRTHDAY");
    }

    ;

    public CircleUserDao(DaoConfig config, MyCirclesDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'CIRCLE_USER' (",
        // so the call does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_NAME' TEXT," + // 1: userName
                "'NICK_NAME' TEXT," + // 2: nickName
                "'AVATAR' TEXT," + // 3: avatar
                "'GENDER' TEXT," + // 4: gender
                "'LUCKY_COLOR_INDEX' TEXT," + // 5: luckyColorIndex
                "'BIRTHDAY' TEXT);"); // 6: birthday
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_USER'";
        db.execSQL(sql);
    }

    protected void bindStatementValues(DatabaseStatement stmt, CircleUserEntity entity) {
        // Clearing first matters when a statement is reused: any field skipped below as null binds
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, so the id in column 0 binds at index 1.
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        Integer luckyColorIndex = entity.getLuckyColorIndex();
        if (luckyColorIndex != null) {
            // The Integer is unboxed and widened to long.
            stmt.bindLong(6, luckyColorIndex);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
    }

    /**
     * Same bindings as bindStatementValues but for the raw SQLiteStatement. The two methods must
     * be changed together or the two insert paths will disagree.
     */
    protected void bindSQLiteValues(SQLiteStatement stmt, CircleUserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        Integer luckyColorIndex = entity.getLuckyColorIndex();
        if (luckyColorIndex != null) {
            stmt.bindLong(6, luckyColorIndex);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
    }

    protected void attachDaoSession(CircleUserEntity entity) {
        // The base attach runs first, then the entity receives the session it may use to reach
        // other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public CircleUserEntity readEntityFromCursor(Cursor cursor, int offset) {
        // Constructor arguments follow column order. For example, with offset 0 the gender column
        // is at cursor index 4.
        CircleUserEntity entity = new CircleUserEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // luckyColorIndex
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // birthday
        );
        return entity;
    }

    public void readEntityFields(Cursor cursor, CircleUserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Unlike the other fields, a NULL here leaves the entity's existing luckyColorIndex in
        // place instead of setting it to null. This matters when an entity object is refreshed and
        // reused.
        if (!cursor.isNull(offset + 5)) {
            entity.setLuckyColorIndex(cursor.getInt(offset + 5));
        }
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    protected Long setKeyAfterInsert(CircleUserEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's rowid is the key itself, so the row id
        // becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }

    public Long getEntityKey(CircleUserEntity entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    protected boolean entityHasKey(CircleUserEntity entity) {
        // Unlike getEntityKey, this requires a non-null entity. A null id means the row has not
        // been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities of this type may be updated through this DAO.
        return true;
    }

}
