/*
 * Maps RpCircleMemberEntity objects to the RpCircleMember table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into statement
 * parameters 1 to 15, and the readEntity methods rebuild it from cursor columns offset to offset
 * plus 14. Columns are paired with entity accessors by position rather than by name: getNickname
 * feeds USER_NAME, getRemark2 feeds FIRST_LETTER and getNickName feeds NICK_NAME. The column list,
 * both bindValues overloads and readEntity must change together.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for circle members: one row a member of a circle, with the role the member plays there (2 owner, 3 member, 1 gone).
 */
public class RpCircleMemberDao extends AbstractDao<RpCircleMemberEntity, Long> {

    public static final String TABLENAME = "RpCircleMember";

    /**
     * Properties of entity RpCircleMemberEntity, in column order.
     */
    public static final class Properties {
        /**
         * The key column is named _id and maps to memberId; ordinals 0 to 14 are the positions the
         * bind and read methods use.
         */
        public final static Property Id = new Property(0, Long.class, "memberId", true, "_id");
        public final static Property CircleId = new Property(1, Long.class, "circleId", false, "CIRCLE_ID");
        /**
         * Declared with the primitive long, matching PEER_ID NOT NULL and the unchecked bind and
         * read below.
         */
        public final static Property PeerId = new Property(2, long.class, "peerId", false, "PEER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property UserNameFirstLetter = new Property(4, String.class, "userNameFirstLetter", false, "FIRST_LETTER");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property RoleId = new Property(7, Integer.class, "roleId", false, "ROLE_ID");
        public final static Property RoleName = new Property(8, String.class, "roleName", false, "ROLE_NAME");
        public final static Property RoleLevel = new Property(9, Integer.class, "roleLevel", false, "ROLE_LEVEL");
        public final static Property RoleType = new Property(10, Integer.class, "roleType", false, "ROLE_TYPE");
        public final static Property RoleTitle = new Property(11, String.class, "roleTitle", false, "ROLE_TITLE");
        public final static Property RoleDestroyed = new Property(12, Integer.class, "roleDestroyed", false, "ROLE_DESTROYED");
        public final static Property RoleDescription = new Property(13, String.class, "roleDescription", false, "ROLE_DESCRIPTION");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
    }

    /**
     * Takes only the config; the overload below also passes the DaoSession to AbstractDao.
     */
    public RpCircleMemberDao(DaoConfig config) {
        super(config);
    }

    public RpCircleMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's row id. An insert
        // with no memberId gets one past the largest id in use: with ids 1, 2 and 5 the next is 6,
        // and after deleting 6 the next is 6 again.
        db.execSQL("CREATE TABLE " + constraint + "\"RpCircleMember\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CIRCLE_ID\" INTEGER," +
                "\"PEER_ID\" INTEGER NOT NULL," +
                "\"USER_NAME\" TEXT," +
                "\"FIRST_LETTER\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"ROLE_ID\" INTEGER," +
                "\"ROLE_NAME\" TEXT," +
                "\"ROLE_LEVEL\" INTEGER," +
                "\"ROLE_TYPE\" INTEGER," +
                "\"ROLE_TITLE\" TEXT," +
                "\"ROLE_DESTROYED\" INTEGER," +
                "\"ROLE_DESCRIPTION\" TEXT," +
                "\"STATUS\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Uses the literal table name rather than TABLENAME, so a rename has to touch this,
        // createTable and TABLENAME.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RpCircleMember\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RpCircleMemberEntity entity) {
        // Cleared first because a null field is left unbound below; in a reused statement it must
        // be written as NULL, not keep the previous entity's value.
        stmt.clearBindings();
        Long memberIdValue = entity.getMemberId();
        if (memberIdValue != null) {
            // A null memberId leaves _id unbound, letting SQLite pick the row id that
            // updateKeyAfterInsert then stores.
            stmt.bindLong(1, memberIdValue);
        }
        Long circleIdValue = entity.getGroupId();
        if (circleIdValue != null) {
            stmt.bindLong(2, circleIdValue);
        }
        // peerId is bound unconditionally, since the NOT NULL PEER_ID column requires a value.
        stmt.bindLong(3, entity.getPeerId());
        // Column 4 is USER_NAME but takes getNickname, while column 6, NICK_NAME, takes
        // getNickName; the two getters differ only in case.
        String userNameValue = entity.getNickname();
        if (userNameValue != null) {
            stmt.bindString(4, userNameValue);
        }
        String userNameFirstLetterValue = entity.getRemark2();
        if (userNameFirstLetterValue != null) {
            stmt.bindString(5, userNameFirstLetterValue);
        }
        String nickNameValue = entity.getNickName();
        if (nickNameValue != null) {
            stmt.bindString(6, nickNameValue);
        }
        String avatarValue = entity.getAvatar();
        if (avatarValue != null) {
            stmt.bindString(7, avatarValue);
        }
        // Integer values go in as longs. From here on, getGender2, getCity, getRank, getScore,
        // getIntro, getLevel, getTag and getVersion fill ROLE_ID through STATUS, in that order.
        Integer roleIdValue = entity.getGender2();
        if (roleIdValue != null) {
            stmt.bindLong(8, roleIdValue);
        }
        String roleNameValue = entity.getCity();
        if (roleNameValue != null) {
            stmt.bindString(9, roleNameValue);
        }
        Integer roleLevelValue = entity.getRank();
        if (roleLevelValue != null) {
            stmt.bindLong(10, roleLevelValue);
        }
        Integer roleTypeValue = entity.getScore();
        if (roleTypeValue != null) {
            stmt.bindLong(11, roleTypeValue);
        }
        String roleTitleValue = entity.getIntro();
        if (roleTitleValue != null) {
            stmt.bindString(12, roleTitleValue);
        }
        Integer roleDestroyedValue = entity.getLevel();
        if (roleDestroyedValue != null) {
            stmt.bindLong(13, roleDestroyedValue);
        }
        String roleDescriptionValue = entity.getTag();
        if (roleDescriptionValue != null) {
            stmt.bindString(14, roleDescriptionValue);
        }
        Integer statusValue = entity.getVersion();
        if (statusValue != null) {
            stmt.bindLong(15, statusValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RpCircleMemberEntity entity) {
        // Same mapping as the DatabaseStatement overload above, for the plain SQLiteStatement
        // path; both must stay identical.
        stmt.clearBindings();
        Long memberIdValue = entity.getMemberId();
        if (memberIdValue != null) {
            stmt.bindLong(1, memberIdValue);
        }
        Long circleIdValue = entity.getGroupId();
        if (circleIdValue != null) {
            stmt.bindLong(2, circleIdValue);
        }
        stmt.bindLong(3, entity.getPeerId());
        String userNameValue = entity.getNickname();
        if (userNameValue != null) {
            stmt.bindString(4, userNameValue);
        }
        String userNameFirstLetterValue = entity.getRemark2();
        if (userNameFirstLetterValue != null) {
            stmt.bindString(5, userNameFirstLetterValue);
        }
        String nickNameValue = entity.getNickName();
        if (nickNameValue != null) {
            stmt.bindString(6, nickNameValue);
        }
        String avatarValue = entity.getAvatar();
        if (avatarValue != null) {
            stmt.bindString(7, avatarValue);
        }
        Integer roleIdValue = entity.getGender2();
        if (roleIdValue != null) {
            stmt.bindLong(8, roleIdValue);
        }
        String roleNameValue = entity.getCity();
        if (roleNameValue != null) {
            stmt.bindString(9, roleNameValue);
        }
        Integer roleLevelValue = entity.getRank();
        if (roleLevelValue != null) {
            stmt.bindLong(10, roleLevelValue);
        }
        Integer roleTypeValue = entity.getScore();
        if (roleTypeValue != null) {
            stmt.bindLong(11, roleTypeValue);
        }
        String roleTitleValue = entity.getIntro();
        if (roleTitleValue != null) {
            stmt.bindString(12, roleTitleValue);
        }
        Integer roleDestroyedValue = entity.getLevel();
        if (roleDestroyedValue != null) {
            stmt.bindLong(13, roleDestroyedValue);
        }
        String roleDescriptionValue = entity.getTag();
        if (roleDescriptionValue != null) {
            stmt.bindString(14, roleDescriptionValue);
        }
        Integer statusValue = entity.getVersion();
        if (statusValue != null) {
            stmt.bindLong(15, statusValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RpCircleMemberEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so column
        // reading lives in one place.
        RpCircleMemberEntity entity = new RpCircleMemberEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RpCircleMemberEntity entity, int offset) {
        // Each nullable column maps NULL to null, and offsets follow the Properties ordinals.
        entity.setMemberId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Read without a null check, relying on PEER_ID being NOT NULL.
        entity.setPeerId(cursor.getLong(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Offsets 7 to 14 fill ROLE_ID through STATUS via setGender, setCity, setRank, setScore,
        // setIntro, setLevel, setTag and setVersion, in that order.
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRank(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setScore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIntro(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLevel(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVersion(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(RpCircleMemberEntity entity, long rowId) {
        // The new SQLite row id is the _id value, so it becomes memberId; for an entity inserted
        // with a memberId, the two already agree.
        entity.setMemberId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RpCircleMemberEntity entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getMemberId() : null;
    }

    @Override
    public boolean hasKey(RpCircleMemberEntity entity) {
        // Goes through getKey, so a null entity answers false instead of throwing.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO store the generated row id in the entity after insert.
        return true;
    }
}
