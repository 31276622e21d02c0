/*
 * Maps GroupInvite entities to rows of the Invitation table for greenDAO, and builds or migrates
 * that table. One column order runs through Properties, COLUMN_TYPES, columns(), values() and the
 * readEntity offsets. createTable and the version-36 step pair columns() with COLUMN_TYPES by
 * index, bindValues binds values() at index plus one, and readEntity reads the cursor at offset
 * plus ordinal. Adding or moving a column means changing all five together; otherwise names, types
 * and values shift onto the wrong columns.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashSet;
import java.util.Set;

import unnamed.GroupInvite;

/**
 * DAO for table "Invitation". PEER_ID holds the entity's userId, STATUS its flag (the
 * InviteStatus code), INVITED_AT its groupId, HANDLE_STATUS its status.
 */
public class InvitationDao extends AbstractDao<GroupInvite, Long> {

    public static final String TABLENAME = "Invitation";

    /**
     * Each Property's ordinal is its column position, and its name is the entity property;
     * ordinals must stay 0 to 15 in the same order that values() and readEntity use.
     */
    public static final class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property PeerId = new Property(1, long.class, "userId", false, "PEER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property IsDestroy = new Property(5, Integer.class, "isDestroy", false, "IS_DESTROY");
        public final static Property InvitedAt = new Property(6, long.class, "groupId", false, "INVITED_AT");
        public final static Property RoleName = new Property(7, String.class, "roleName", false, "ROLE_NAME");
        public final static Property RoleDescription = new Property(8, String.class, "roleDescription", false, "ROLE_DESCRIPTION");
        public final static Property RoleId = new Property(9, Integer.class, "roleId", false, "ROLE_ID");
        public final static Property RoleAvatar = new Property(10, String.class, "roleAvatar", false, "ROLE_AVATAR");
        public final static Property Message = new Property(11, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(12, Integer.class, "flag", false, "STATUS");
        public final static Property HandleStatus = new Property(13, Integer.class, "status", false, "HANDLE_STATUS");
        public final static Property IsDeleted = new Property(14, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property SessionKey = new Property(15, String.class, "sessionKey", false, "SESSION_KEY");
    }

    /**
     * SQL type per column, indexed like columns(). PEER_ID and USERNAME are UNIQUE, so a second
     * row with the same user id or username breaks the constraint, though SQLite lets many rows
     * hold NULL in USERNAME.
     */
    private static final String[] COLUMN_TYPES = {"INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER UNIQUE",
            "TEXT UNIQUE", "TEXT", "TEXT", "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER", "TEXT", "TEXT",
            "INTEGER", "INTEGER", "INTEGER NOT NULL DEFAULT 0", "TEXT"};

    public InvitationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds a new array on each call, in ordinal order, so callers can index it alongside
     * COLUMN_TYPES.
     */
    private static Property[] columns() {
        return new Property[]{Properties.Id, Properties.PeerId, Properties.Username, Properties.Nickname,
                Properties.Avatar, Properties.IsDestroy, Properties.InvitedAt, Properties.RoleName,
                Properties.RoleDescription, Properties.RoleId, Properties.RoleAvatar, Properties.Message,
                Properties.Status, Properties.HandleStatus, Properties.IsDeleted, Properties.SessionKey};
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts CREATE TABLE IF NOT EXISTS "Invitation" ("_ID"
        // INTEGER PRIMARY KEY AUTOINCREMENT,"PEER_ID" INTEGER UNIQUE, and ends with "SESSION_KEY"
        // TEXT);
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"").append(TABLENAME).append("\" (");
        Property[] columns = columns();
        for (int i = 0; i < columns.length; i++) {
            // A comma goes before every column but the first, so the list has no trailing comma.
            sb.append(i == 0 ? "" : ",").append("\"").append(columns[i].columnName).append("\" ").append(COLUMN_TYPES[i]);
        }
        db.execSQL(sb.append(");").toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /** Version 29 brought the invitation table. */
    public static void upgradeFromVersion29(Database db) {
        // IF NOT EXISTS keeps this from failing on a database that already has the table.
        createTable(db, true);
    }

    /** Version 36: adds every column an older invitation table lacks. */
    public static void upgradeFromVersion36(Database db) {
        // Creating first means a database without the table gets the full schema, constraints
        // included, and the loop below then finds nothing missing.
        createTable(db, true);
        Set<String> present = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + TABLENAME + "\")", null);
        try {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        Property[] columns = columns();
        // Starts at 1 to skip _ID, since SQLite cannot add a primary key column with ALTER TABLE.
        for (int i = 1; i < columns.length; i++) {
            if (!present.contains(columns[i].columnName)) {
                // UNIQUE is stripped because SQLite refuses ADD COLUMN with a UNIQUE constraint.
                // An old table lacking PEER_ID therefore gains it as plain INTEGER, without the
                // uniqueness a fresh table has. IS_DELETED keeps NOT NULL DEFAULT 0, which SQLite
                // accepts because the default fills the existing rows.
                db.execSQL("ALTER TABLE \"" + TABLENAME + "\" ADD COLUMN \"" + columns[i].columnName + "\" "
                        + COLUMN_TYPES[i].replace(" UNIQUE", ""));
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupInvite entity) {
        // Cleared first because a null field is left unbound below; in a reused statement it must
        // be written as NULL, not keep the previous entity's value.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // SQLite parameters count from 1, hence i + 1; every non-null value must be a String
            // or a Number, since anything else would fail the cast.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                // Integer and Long values both go in through longValue; a null _ID stays unbound,
                // so SQLite assigns the next AUTOINCREMENT id.
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupInvite entity) {
        // Same binding as the SQLiteStatement overload above; the two must change together.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    private static Object[] values(GroupInvite e) {
        // Position in this array decides the column, not the getter name; reordering it writes
        // values into other columns.
        return new Object[]{e.getId(), e.getUserId(), e.getUsername(), e.getNickname(), e.getAvatar(),
                e.getIsDestroy(), e.getGroupId(), e.getRoleName(), e.getRoleDescription(), e.getRoleId(),
                e.getRoleAvatar(), e.getMessage(), e.getFlag(), e.getStatus(), e.getIsDeleted(), e.getSessionKey()};
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _ID gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected GroupInvite readEntity(Cursor cursor, int offset) {
        GroupInvite entity = new GroupInvite();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GroupInvite entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // PEER_ID, INVITED_AT and IS_DELETED are declared with primitive types, so a NULL there
        // reads as 0; the other columns keep NULL as null.
        entity.setUserId(cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDestroy(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setRoleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoleDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoleId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRoleAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFlag(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsDeleted(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setSessionKey(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupInvite entity, long rowId) {
        // The SQLite row id is the _ID value, so it becomes the entity's key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GroupInvite entity) {
        // Null-safe: a null entity has a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(GroupInvite entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write the new row id back into the entity through
        // updateKeyAfterInsert.
        return true;
    }
}
