/*
 * Maps GroupMemberEntity objects to rows of a SQLite "GroupMember" table through greenDAO's
 * AbstractDao, with the entity's memberId as the Long primary key. createTable and dropTable
 * define and remove the schema, and Properties gives each column its position. bindValues writes
 * entity fields into statement slots, and the readKey and readEntity methods read cursor columns
 * back in the same order. A column's Properties index, its bind slot (index plus one) and its
 * cursor offset must stay in step. Member roles are stored as GroupMemberRole codes, and gender is
 * stored as the int from genderFromString.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.group.entity.GroupMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 群成员dao对象
 */
public class GroupMemberDao extends AbstractDao<GroupMemberEntity, Long> {

    /**
     * 男
     *
     * @see #genderFromString
     */
    public static final int GROUP_GENDER_MALE = 1;
    /**
     * 女
     *
     * @see #genderFromString(String)
     */
    public static final int GROUP_GENDER_FEMALE = 2;

    /**
     * dropTable uses this constant, but createTable writes the same name as a literal, so a rename
     * must change both.
     */
    public static final String TABLENAME = "GroupMember";

    /**
     * The USER_ROLE column stores the code, not the ordinal, so declaration order can change
     * freely but a code must not.
     */
    public enum GroupMemberRole {
        ROLE_GROUP_OWNER(2), ROLE_GROUP_ADMIN(1), ROLE_GROUP_MEMBER(0), ROLE_GROUP_OUTCAST(4), ROLE_GROUP_UNKNOWN(-1);

        int code;

        GroupMemberRole(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Each known code is checked in turn, and any other value falls through to
         * ROLE_GROUP_UNKNOWN. For example, 1 gives ROLE_GROUP_ADMIN, while 3 gives
         * ROLE_GROUP_UNKNOWN.
         */
        public static GroupMemberRole fromCode(int code) {
            if (code == ROLE_GROUP_OWNER.getCode()) {
                return ROLE_GROUP_OWNER;
            }
            if (code == ROLE_GROUP_ADMIN.getCode()) {
                return ROLE_GROUP_ADMIN;
            }
            if (code == ROLE_GROUP_OUTCAST.getCode()) {
                return ROLE_GROUP_OUTCAST;
            }
            if (code == ROLE_GROUP_MEMBER.getCode()) {
                return ROLE_GROUP_MEMBER;
            }
            return ROLE_GROUP_UNKNOWN;
        }
    }

    /**
     * 性别转int
     *
     * @param gender 性别
     */
    public static int genderFromString(String gender) {
        // The match ignores case, so "M" gives 1 (GROUP_GENDER_MALE) and "f" gives 2. Any other
        // text, including "", gives 0, which equals the column default. A null argument throws
        // NullPointerException, because equalsIgnoreCase is called on it.
        return gender.equalsIgnoreCase("m") ? 1 : gender.equalsIgnoreCase("f") ? 2 : 0;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on a database that already has the table does
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in Properties order, and USER_ROLE defaults to ROLE_GROUP_MEMBER's
        // code, 0. A statement parameter left unbound is NULL in SQLite, so these NOT NULL columns
        // reject rows whose main name, nickname or birthday is null.
        db.execSQL("CREATE TABLE " + constraint + "'GroupMember' (" + "'" + Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",'" + Properties.GroupId.columnName + "' INTEGER NOT NULL" + ",'" + Properties.PeerId.columnName + "' INTEGER NOT NULL" + ",'"
                + Properties.UserName.columnName + "' TEXT NOT NULL" + ",'" + Properties.UserRemark.columnName + "' TEXT" + ",'"
                + Properties.UserGroupRemark.columnName + "' TEXT" + ",'" + Properties.UserNickName.columnName + "' TEXT NOT NULL" + ",'"
                + Properties.UserAvatar.columnName + "' TEXT" + ",'" + Properties.UserGender.columnName + "' INTEGER DEFAULT 0 NOT NULL" + ",'"
                + Properties.UserLuckyColor.columnName + "' INTEGER NOT NULL" + ",'" + Properties.UserBirthday.columnName + "' TEXT NOT NULL" + ",'"
                + Properties.UserRole.columnName + "' INTEGER NOT NULL DEFAULT " + GroupMemberRole.ROLE_GROUP_MEMBER.getCode() + ",'"
                + Properties.UserNameFirstLetter.columnName + "' TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    public GroupMemberDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static final class Properties {
        /**
         * The first argument is the column's position. Bind slots use that position plus one, and
         * cursor reads use offset plus that position. Id maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property PeerId = new Property(2, long.class, "peerId", false, "PEER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_MAIN_NAME");
        public final static Property UserRemark = new Property(4, String.class, "userRemark", false, "USER_REMARK");
        public final static Property UserGroupRemark = new Property(5, String.class, "userGroupRemark", false, "USER_GROUP_REMARK");
        public final static Property UserNickName = new Property(6, String.class, "userNickName", false, "USER_NICK_NAME");
        public final static Property UserAvatar = new Property(7, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property UserGender = new Property(8, int.class, "userGender", false, "USER_GENDER");
        public final static Property UserLuckyColor = new Property(9, int.class, "userLuckyColor", false, "USER_LUCKY_COLOR");
        public final static Property UserBirthday = new Property(10, String.class, "UserBirthday", false, "USER_BIRTHDAY");
        public final static Property UserRole = new Property(11, int.class, "userRole", false, "USER_ROLE");
        public final static Property UserNameFirstLetter = new Property(12, String.class, "userNameFirstLetter", false, "FIRST_LETTER");
    }


    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing rows of this entity.
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupMemberEntity entity) {
        // Statements are reused between entities, so clearing matters. Without it, a null field
        // would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();

        // A null memberId stays unbound, so on insert AUTOINCREMENT picks the id, and
        // updateKeyAfterInsert then copies it back.
        Long memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }
        // Slot 2 is the GROUP_ID column, and it receives the entity's getJoinTime value.
        stmt.bindLong(2, entity.getJoinTime());
        stmt.bindLong(3, entity.getPeerId());

        String userName = entity.getMainName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userRemark = entity.getRemark();
        if (userRemark != null) {
            stmt.bindString(5, userRemark);
        }

        String userGroupRemark = entity.getGroupNickname();
        if (userGroupRemark != null) {
            stmt.bindString(6, userGroupRemark);
        }

        String userNickName = entity.getNickName();
        if (userNickName != null) {
            stmt.bindString(7, userNickName);
        }

        String userAvatar = entity.getAvatar();
        if (userAvatar != null) {
            stmt.bindString(8, userAvatar);
        }

        // Gender is bound as the int form, for example 2 for female.
        stmt.bindLong(9, entity.getGender());
        // getBackgroundColor returns an Integer, so a null value throws here instead of binding
        // NULL.
        stmt.bindLong(10, entity.getBackgroundColor().intValue());

        String userBirthday = entity.getBirthday();
        if (userBirthday != null) {
            stmt.bindString(11, userBirthday);
        }

        // The role is written as its code, so ROLE_GROUP_OWNER stores 2. getMemberRole must not
        // return null.
        stmt.bindLong(12, entity.getMemberRole().getCode());

        String userNameFirstLetter = entity.getNote();
        if (userNameFirstLetter != null) {
            stmt.bindString(13, userNameFirstLetter);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        stmt.clearBindings();

        Long memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }
        stmt.bindLong(2, entity.getJoinTime());
        stmt.bindLong(3, entity.getPeerId());

        String userName = entity.getMainName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userRemark = entity.getRemark();
        if (userRemark != null) {
            stmt.bindString(5, userRemark);
        }

        String userGroupRemark = entity.getGroupNickname();
        if (userGroupRemark != null) {
            stmt.bindString(6, userGroupRemark);
        }

        String userNickName = entity.getNickName();
        if (userNickName != null) {
            stmt.bindString(7, userNickName);
        }

        String userAvatar = entity.getAvatar();
        if (userAvatar != null) {
            stmt.bindString(8, userAvatar);
        }

        stmt.bindLong(9, entity.getGender());
        stmt.bindLong(10, entity.getBackgroundColor().intValue());

        String userBirthday = entity.getBirthday();
        if (userBirthday != null) {
            stmt.bindString(11, userBirthday);
        }

        stmt.bindLong(12, entity.getMemberRole().getCode());

        String userNameFirstLetter = entity.getNote();
        if (userNameFirstLetter != null) {
            stmt.bindString(13, userNameFirstLetter);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected GroupMemberEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order and must match the entity constructor's parameter
        // order. NULL columns become -1 for join time, peer id, color and role, 0 for gender, and
        // null for text. The role arrives here as a raw int, not as a GroupMemberRole.
        return new GroupMemberEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? -1L : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? -1L : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? -1 : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)
        );
    }

    @Override
    protected void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        // This refreshes an existing entity in place, using the same column offsets as the
        // constructor-based reader.
        entity.setMemberId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJoinTime(cursor.isNull(offset + 1) ? -1L : cursor.getLong(offset + 1));
        entity.setPeerId(cursor.isNull(offset + 2) ? -1L : cursor.getLong(offset + 2));
        entity.setMainName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NULL gender falls back to 0, the same value as the column default.
        entity.setGender(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        // NULL color becomes -1 and is boxed to match setBackgroundColor's Integer parameter.
        entity.setBackgroundColor(Integer.valueOf(cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9)));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Unlike the constructor path, the role is decoded here. NULL gives ROLE_GROUP_UNKNOWN,
        // and any code goes through fromCode, so 4 gives ROLE_GROUP_OUTCAST.
        entity.setRole(cursor.isNull(offset + 11) ? GroupMemberRole.ROLE_GROUP_UNKNOWN : GroupMemberRole.fromCode(cursor.getInt(offset + 11)));
        entity.setNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        // Storing the SQLite row id on the entity gives it a key, so hasKey returns true and later
        // updates or deletes find the row.
        entity.setMemberId(Long.valueOf(rowId));
        return rowId;
    }

    @Override
    protected Long getKey(GroupMemberEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getMemberId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(GroupMemberEntity entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity throws
        // NullPointerException.
        return entity.getMemberId() != null;
    }

}
