/*
 * Maps GroupEntity objects to rows of the SQLite table GroupInfo for greenDAO's AbstractDao, keyed
 * by the autoincrement _ID column. The ordinals in Properties fix the column order.
 * buildCreateTableSql lays the columns out in that order, bindValues binds entity getters to
 * parameters numbered ordinal plus one, and both readEntity overloads read cursor columns at
 * offset plus ordinal. migrateTable rebuilds the table in place by copying every row through a
 * temporary table inside one transaction. The getServerId/setServerId value is the row key: it is
 * bound to _ID, filled from the insert row id, and returned by getKey and checked by hasKey.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.group.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GroupInfo".
*/
public class GroupDao extends AbstractDao<GroupEntity, Long> {

    /**
     * Table name used by the DDL in createTable, dropTable and migrateTable, which also derives
     * the temporary name GroupInfoTemp from it. The index statements and the migration's SELECT
     * source spell GroupInfo out literally, so those places must change along with this constant.
     */
    public static final String TABLENAME = "GroupInfo";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static final class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor column read in readEntity and, plus one, the parameter index
         * in bindValues. Inserting or reordering an entry therefore means updating the DDL, both
         * bindValues overloads, both readEntity overloads and both migration column lists
         * together. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupSubject = new Property(2, String.class, "groupSubject", false, "GROUP_SUBJECT");
        public final static Property GroupDescription = new Property(3, String.class, "groupDescription", false, "GROUP_DESCRIPTION");
        public final static Property GroupNote = new Property(4, String.class, "groupNote", false, "GROUP_NOTE");
        public final static Property GroupAvatar = new Property(5, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property GroupMaxUserCount = new Property(6, int.class, "groupMaxUserCount", false, "GROUP_MAX_USER_COUNT");
        public final static Property GroupOwnerId = new Property(7, long.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupAdmins = new Property(8, String.class, "groupAdmins", false, "GROUP_ADMINS");
        public final static Property GroupMembers = new Property(9, String.class, "groupMembers", false, "GROUP_MEMBERS");
        public final static Property GroupOutcasts = new Property(10, String.class, "groupOutcasts", false, "GROUP_OUTCASTS");
        public final static Property GroupLuckColor = new Property(11, int.class, "groupLuckColor", false, "GROUP_LUCK_COLOR");
        public final static Property IsMember = new Property(12, int.class, "isMember", false, "IS_MEMBER");
        public final static Property GroupShouldNotify = new Property(13, int.class, "groupShouldNotify", false, "GROUP_SHOULD_NOTIFY");
        public final static Property GroupIsPrivate = new Property(14, int.class, "groupIsPrivate", false, "GROUP_IS_PRIVATE");
        public final static Property VIPLevel = new Property(15, int.class, "VIPLevel", false, "VIP_LEVEL");
        public final static Property IsSticky = new Property(16, int.class, "isSticky", false, "IS_STICKY");
        public final static Property UpdateStatus = new Property(17, int.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property FlagGroupInfoVersion = new Property(18, long.class, "flagGroupInfoVersion", false, "FLAG_GROUP_INFO_VERSION");
        public final static Property FlagMemberInfoVersion = new Property(19, long.class, "flagMemberInfoVersion", false, "FLAG_MEMBER_INFO_VERSION");
        /**
         * The column name here is FIRST_LETTER, not derived from the property name like its
         * neighbours, so queries should use columnName rather than spelling the column out.
         */
        public final static Property GroupNameFirstLetter = new Property(20, String.class, "groupNameFirstLetter", false, "FIRST_LETTER");
        public final static Property UserCount = new Property(21, int.class, "userCount", false, "USER_COUNT");
        public final static Property AutoName = new Property(22, int.class, "autoName", false, "AUTO_NAME");
        public final static Property TopMember = new Property(23, String.class, "topMember", false, "TOP_MEMBER");
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
    }


    /**
     * Takes its table configuration and owning session from greenDAO; the constructor adds no
     * state of its own.
     */
    public GroupDao(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'GroupInfo'
        // (...), so running it on an existing database does nothing; with false it fails if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL(buildCreateTableSql(TABLENAME, constraint));
        // The unique index on GROUP_ID is created separately, with IF NOT EXISTS in both places it
        // is built. As a result, a second row with the same GROUP_ID value fails with a constraint
        // error instead of being added.
        db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupInfo_" + Properties.GroupId.columnName
                + " ON GroupInfo (" + Properties.GroupId.columnName + ")");
    }

    /**
     * Builds the CREATE TABLE text for any table name, so createTable and migrateTable share one
     * column layout. The constraint is spliced in verbatim right after CREATE TABLE and must carry
     * its own spaces.
     */
    private static String buildCreateTableSql(final String tableName, String constraint) {
        // NOT NULL applies to GROUP_SUBJECT, GROUP_OWNER_ID and USER_COUNT, so an insert leaving
        // any of them unbound fails. DEFAULT values take effect only when an INSERT omits the
        // column; bindValues binds every integer column except a null _ID, so the defaults don't
        // apply to DAO inserts.
        return "CREATE TABLE " + constraint + "'" + tableName + "' ("
                + "'" + Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT," // 0: id
                + "'" + Properties.GroupId.columnName + "' INTEGER," // 1: groupId
                + "'" + Properties.GroupSubject.columnName + "' TEXT NOT NULL," // 2: groupSubject
                + "'" + Properties.GroupDescription.columnName + "' TEXT," // 3: groupDescription
                + "'" + Properties.GroupNote.columnName + "' TEXT," // 4: groupNote
                + "'" + Properties.GroupAvatar.columnName + "' TEXT," // 5: groupAvatar
                + "'" + Properties.GroupMaxUserCount.columnName + "' INTEGER," // 6: groupMaxUserCount
                + "'" + Properties.GroupOwnerId.columnName + "' INTEGER NOT NULL," // 7: groupOwnerId
                + "'" + Properties.GroupAdmins.columnName + "' TEXT," // 8: groupAdmins
                + "'" + Properties.GroupMembers.columnName + "' TEXT," // 9: groupMembers
                + "'" + Properties.GroupOutcasts.columnName + "' TEXT," // 10: groupOutcasts
                + "'" + Properties.GroupLuckColor.columnName + "' INTEGER DEFAULT 0," // 11: groupLuckColor
                + "'" + Properties.IsMember.columnName + "' INTEGER DEFAULT 1," // 12: isMember
                + "'" + Properties.GroupShouldNotify.columnName + "' INTEGER DEFAULT 2," // 13: groupShouldNotify
                + "'" + Properties.GroupIsPrivate.columnName + "' INTEGER DEFAULT 0," // 14: groupIsPrivate
                + "'" + Properties.VIPLevel.columnName + "' INTEGER DEFAULT 0," // 15: VIPLevel
                + "'" + Properties.IsSticky.columnName + "' INTEGER DEFAULT 0," // 16: isSticky
                + "'" + Properties.UpdateStatus.columnName + "' INTEGER DEFAULT 0," // 17: updateStatus
                + "'" + Properties.FlagGroupInfoVersion.columnName + "' INTEGER DEFAULT 0," // 18: flagGroupInfoVersion
                + "'" + Properties.FlagMemberInfoVersion.columnName + "' INTEGER DEFAULT 0," // 19: flagMemberInfoVersion
                + "'" + Properties.GroupNameFirstLetter.columnName + "' TEXT," // 20: groupNameFirstLetter
                + "'" + Properties.UserCount.columnName + "' INTEGER NOT NULL," // 21: userCount
                + "'" + Properties.AutoName.columnName + "' INTEGER," // 22: autoName
                + "'" + Properties.TopMember.columnName + "' TEXT," // 23: topMember
                + "'" + Properties.Status.columnName + "' INTEGER);"; // 24: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is skipped; otherwise SQLite raises an
        // error. Dropping the table also removes its GROUP_ID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /* metadata migration */
    public static void migrateTable(Database db) {
        // All steps run in one transaction. If any statement throws, setTransactionSuccessful is
        // never reached and endTransaction rolls back, leaving the original GroupInfo in place and
        // no temporary table.
        db.beginTransaction();
        try {
            // 1.创建临时表
            db.execSQL(buildCreateTableSql(TABLENAME + "Temp", " IF NOT EXISTS "));
            // 2.插入数据
            String name = TABLENAME + "Temp";
            String comma = ",";
            // Copies rows with INSERT ... SELECT, listing the same 24 columns on both sides in the
            // same order. Each SELECT item is a column followed by its own name, which SQLite
            // reads as an alias without changing the value. _ID is left out of both lists, so each
            // copied row gets a new AUTOINCREMENT key in the temporary table. A column added to
            // the DDL must be added to both lists at the same position.
            String sql = "INSERT INTO " + name + " (" +
                    Properties.GroupId.columnName +comma +
                    Properties.GroupSubject.columnName +comma +
                    Properties.GroupDescription.columnName +comma +
                    Properties.GroupNote.columnName +comma +
                    Properties.GroupAvatar.columnName +comma +
                    Properties.GroupMaxUserCount.columnName +comma +
                    Properties.GroupOwnerId.columnName +comma +
                    Properties.GroupAdmins.columnName +comma +
                    Properties.GroupMembers.columnName +comma +
                    Properties.GroupOutcasts.columnName +comma +
                    Properties.GroupLuckColor.columnName +comma +
                    Properties.IsMember.columnName +comma +
                    Properties.GroupShouldNotify.columnName +comma +
                    Properties.GroupIsPrivate.columnName +comma +
                    Properties.VIPLevel.columnName +comma +
                    Properties.IsSticky.columnName +comma +
                    Properties.UpdateStatus.columnName +comma +
                    Properties.FlagGroupInfoVersion.columnName +comma +
                    Properties.FlagMemberInfoVersion.columnName +comma +
                    Properties.GroupNameFirstLetter.columnName +comma +
                    Properties.UserCount.columnName +comma +
                    Properties.AutoName.columnName +comma +
                    Properties.TopMember.columnName +comma +

                    Properties.Status.columnName + ")"
                    + " SELECT "+
                    Properties.GroupId.columnName +" "+ Properties.GroupId.columnName+comma +
                    Properties.GroupSubject.columnName +" "+ Properties.GroupSubject.columnName+comma +
                    Properties.GroupDescription.columnName +" "+ Properties.GroupDescription.columnName+comma +
                    Properties.GroupNote.columnName +" "+ Properties.GroupNote.columnName+comma +
                    Properties.GroupAvatar.columnName +" "+ Properties.GroupAvatar.columnName+comma +
                    Properties.GroupMaxUserCount.columnName +" "+ Properties.GroupMaxUserCount.columnName+comma +
                    Properties.GroupOwnerId.columnName +" "+ Properties.GroupOwnerId.columnName+comma +
                    Properties.GroupAdmins.columnName +" "+ Properties.GroupAdmins.columnName+comma +
                    Properties.GroupMembers.columnName +" "+ Properties.GroupMembers.columnName+comma +
                    Properties.GroupOutcasts.columnName +" "+ Properties.GroupOutcasts.columnName+comma +
                    Properties.GroupLuckColor.columnName +" "+ Properties.GroupLuckColor.columnName+comma +
                    Properties.IsMember.columnName +" "+ Properties.IsMember.columnName+comma +
                    Properties.GroupShouldNotify.columnName +" "+ Properties.GroupShouldNotify.columnName+comma +
                    Properties.GroupIsPrivate.columnName +" "+ Properties.GroupIsPrivate.columnName+comma +
                    Properties.VIPLevel.columnName +" "+ Properties.VIPLevel.columnName+comma +
                    Properties.IsSticky.columnName +" "+ Properties.IsSticky.columnName+comma +
                    Properties.UpdateStatus.columnName +" "+ Properties.UpdateStatus.columnName+comma +
                    Properties.FlagGroupInfoVersion.columnName +" "+ Properties.FlagGroupInfoVersion.columnName+comma +
                    Properties.FlagMemberInfoVersion.columnName +" "+ Properties.FlagMemberInfoVersion.columnName+comma +
                    Properties.GroupNameFirstLetter.columnName +" "+ Properties.GroupNameFirstLetter.columnName+comma +
                    Properties.UserCount.columnName +" "+ Properties.UserCount.columnName+comma +
                    Properties.AutoName.columnName +" "+ Properties.AutoName.columnName+comma +
                    Properties.TopMember.columnName +" "+ Properties.TopMember.columnName+comma +

                    Properties.Status.columnName + " " + Properties.Status.columnName+ " FROM GroupInfo";

            // After the copy, the old table is dropped, which also drops IDX_GroupInfo_GROUP_ID,
            // and the temporary table is renamed to GroupInfo. The unique index is then recreated
            // because the temporary table was built without it. If the copied rows hold a
            // duplicate GROUP_ID, recreating the index throws and the whole migration rolls back.
            db.execSQL(sql);
            // 3.删除当前表
            db.execSQL("DROP TABLE "+TABLENAME);
            // 4.修改临时表名字为当前表名字
            db.execSQL("ALTER TABLE " + TABLENAME + "Temp" + " RENAME TO " + TABLENAME);
            // 重建索引
            db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupInfo_" + Properties.GroupId.columnName
                    + " ON GroupInfo (" + Properties.GroupId.columnName + ")");

            // Marks the work for commit. It must stay the last statement in the try block so that
            // a failure in any earlier step still rolls back.
            db.setTransactionSuccessful();
        }finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran, and runs
            // even when an exception propagates to the caller.
            db.endTransaction();
        }

    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Clears leftover parameters first because compiled statements are reused across entities.
        // Without it, a null string field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // Parameter numbers are the Property ordinal plus one. A null getServerId leaves _ID
        // unbound, which is NULL, so SQLite assigns the next AUTOINCREMENT value on insert.
        Long id = entity.getServerId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Getter names differ from the column names: getId fills GROUP_ID, getName fills
        // GROUP_SUBJECT, getTitle fills GROUP_AVATAR, and so on down the list, so matching goes by
        // parameter index, not by name. getName must not be null, or the NOT NULL constraint on
        // GROUP_SUBJECT rejects the row.
        stmt.bindLong(2, entity.getId());
 
        String groupSubject = entity.getName();
        if (groupSubject != null) {
            stmt.bindString(3, groupSubject);
        }
 
        String groupDescription = entity.getIntroduction();
        if (groupDescription != null) {
            stmt.bindString(4, groupDescription);
        }
 
        String groupNote = entity.getNotice();
        if (groupNote != null) {
            stmt.bindString(5, groupNote);
        }
 
        String groupAvatar = entity.getTitle();
        if (groupAvatar != null) {
            stmt.bindString(6, groupAvatar);
        }
        // Parameters 7 and 8 fill GROUP_MAX_USER_COUNT and GROUP_OWNER_ID from getLevel and
        // getCreateTime; these primitive values are bound without a null check.
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getCreateTime());
 
        String groupAdmins = entity.getCategory();
        if (groupAdmins != null) {
            stmt.bindString(9, groupAdmins);
        }
 
        String groupMembers = entity.getTagline();
        if (groupMembers != null) {
            stmt.bindString(10, groupMembers);
        }
 
        String groupOutcasts = entity.getAddress();
        if (groupOutcasts != null) {
            stmt.bindString(11, groupOutcasts);
        }
        // Parameters 12 to 20 are bound unconditionally from primitive getters, in column order
        // from GROUP_LUCK_COLOR through FLAG_MEMBER_INFO_VERSION.
        stmt.bindLong(12, entity.getMemberCount());
        stmt.bindLong(13, entity.getVerifyType());
        stmt.bindLong(14, entity.getGroupType());
        stmt.bindLong(15, entity.getJoinMode());
        stmt.bindLong(16, entity.getInviteMode());
        stmt.bindLong(17, entity.getSpeakMode());
        stmt.bindLong(18, entity.getHistoryMode());
        stmt.bindLong(19, entity.getLastUpdateTime());
        stmt.bindLong(20, entity.getExpireTime());
 
        String groupNameFirstLetter = entity.getAlias();
        if (groupNameFirstLetter != null) {
            stmt.bindString(21, groupNameFirstLetter);
        }
        // getMaxMembers fills USER_COUNT and getNameType fills AUTO_NAME.
        stmt.bindLong(22, entity.getMaxMembers());
        stmt.bindLong(23, entity.getNameType());
 
        String topMember = entity.getEncryptedName();
        if (topMember != null) {
            stmt.bindString(24, topMember);
        }
        // The last parameter, 25, fills STATUS. The statement must have exactly 25 placeholders in
        // Properties order for these indexes to line up.
        stmt.bindLong(25, entity.getFlags());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path.
        // The two bodies must be changed together, or the two insert paths will write different
        // values to the same columns.
        stmt.clearBindings();
 
        Long id = entity.getServerId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getId());
 
        String groupSubject = entity.getName();
        if (groupSubject != null) {
            stmt.bindString(3, groupSubject);
        }
 
        String groupDescription = entity.getIntroduction();
        if (groupDescription != null) {
            stmt.bindString(4, groupDescription);
        }
 
        String groupNote = entity.getNotice();
        if (groupNote != null) {
            stmt.bindString(5, groupNote);
        }
 
        String groupAvatar = entity.getTitle();
        if (groupAvatar != null) {
            stmt.bindString(6, groupAvatar);
        }
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getCreateTime());
 
        String groupAdmins = entity.getCategory();
        if (groupAdmins != null) {
            stmt.bindString(9, groupAdmins);
        }
 
        String groupMembers = entity.getTagline();
        if (groupMembers != null) {
            stmt.bindString(10, groupMembers);
        }
 
        String groupOutcasts = entity.getAddress();
        if (groupOutcasts != null) {
            stmt.bindString(11, groupOutcasts);
        }
        stmt.bindLong(12, entity.getMemberCount());
        stmt.bindLong(13, entity.getVerifyType());
        stmt.bindLong(14, entity.getGroupType());
        stmt.bindLong(15, entity.getJoinMode());
        stmt.bindLong(16, entity.getInviteMode());
        stmt.bindLong(17, entity.getSpeakMode());
        stmt.bindLong(18, entity.getHistoryMode());
        stmt.bindLong(19, entity.getLastUpdateTime());
        stmt.bindLong(20, entity.getExpireTime());
 
        String groupNameFirstLetter = entity.getAlias();
        if (groupNameFirstLetter != null) {
            stmt.bindString(21, groupNameFirstLetter);
        }
        stmt.bindLong(22, entity.getMaxMembers());
        stmt.bindLong(23, entity.getNameType());
 
        String topMember = entity.getEncryptedName();
        if (topMember != null) {
            stmt.bindString(24, topMember);
        }
        stmt.bindLong(25, entity.getFlags());
    }

    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // Copies the new row's id into the entity so that later update, delete and getKey calls
        // address it. Because _ID is declared INTEGER PRIMARY KEY, SQLite's rowid and _ID are the
        // same value.
        entity.setServerId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads _ID at the column offset. The offset is non-zero when the GroupInfo columns follow
        // another table's columns in a joined cursor; for example, offset 5 makes _ID column 5 and
        // STATUS column 29.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    protected GroupEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from the constructor with 21 values, columns 1 to 21 in order, then
        // sets _ID and columns 22 to 24 through setters. NULL columns become fixed fallbacks
        // rather than the table DEFAULTs. GROUP_ID, GROUP_MAX_USER_COUNT, GROUP_OWNER_ID and the
        // int columns from GROUP_LUCK_COLOR to UPDATE_STATUS fall back to -1 or -1L. The two
        // version columns fall back to 0L, USER_COUNT to 0, and text columns to null.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 1) ? -1L : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupSubject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupNote
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupAvatar
            cursor.isNull(offset + 6) ? -1 : cursor.getInt(offset + 6), // groupMaxUserCount
            cursor.isNull(offset + 7) ? -1L : cursor.getLong(offset + 7), // groupOwnerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupAdmins
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupMembers
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupOutcasts
            cursor.isNull(offset + 11) ? -1 : cursor.getInt(offset + 11), // groupLuckColor
            cursor.isNull(offset + 12) ? -1 : cursor.getInt(offset + 12), // isMember
            cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13), // groupShouldNotify
            cursor.isNull(offset + 14) ? -1 : cursor.getInt(offset + 14), // groupIsPrivate
            cursor.isNull(offset + 15) ? -1 : cursor.getInt(offset + 15), // VIPLevel
            cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16), // isSticky
            cursor.isNull(offset + 17) ? -1 : cursor.getInt(offset + 17), // updateStatus
            cursor.isNull(offset + 18) ? 0L : cursor.getLong(offset + 18), // flagGroupInfoVersion
            cursor.isNull(offset + 19) ? 0L : cursor.getLong(offset + 19), // flagMemberInfoVersion
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // groupNameFirstLetter
            cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21) // userCount
        );
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setNameType(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22)); // autoName
        entity.setEncryptedName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23)); // topMember
        // A NULL STATUS reads back as 1, while a NULL AUTO_NAME reads back as 0.
        entity.setFlags(cursor.isNull(offset + 24) ? 1 : cursor.getInt(offset + 24)); // status
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refreshes an existing entity in place from the same column positions and with the same
        // NULL fallbacks as the creating readEntity, so a change to one overload's defaults must
        // be mirrored in the other.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? -1L : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntroduction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? -1 : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? -1L : cursor.getLong(offset + 7));
        entity.setCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTagline(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMemberCount(cursor.isNull(offset + 11) ? -1 : cursor.getInt(offset + 11));
        entity.setVerifyType(cursor.isNull(offset + 12) ? -1 : cursor.getInt(offset + 12));
        entity.setGroupType(cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13));
        entity.setJoinMode(cursor.isNull(offset + 14) ? -1 : cursor.getInt(offset + 14));
        entity.setInviteMode(cursor.isNull(offset + 15) ? -1 : cursor.getInt(offset + 15));
        entity.setSpeakMode(cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16));
        entity.setHistoryMode(cursor.isNull(offset + 17) ? -1 : cursor.getInt(offset + 17));
        entity.setLastUpdateTime(cursor.isNull(offset + 18) ? 0L : cursor.getLong(offset + 18));
        entity.setExpireTime(cursor.isNull(offset + 19) ? 0L : cursor.getLong(offset + 19));
        entity.setAlias(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMaxMembers(cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21));
        entity.setNameType(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22));
        entity.setEncryptedName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFlags(cursor.isNull(offset + 24) ? 1 : cursor.getInt(offset + 24));
    }
    
    @Override
    protected Long getKey(GroupEntity entity) {
        // Returns the getServerId value, which is the row's _ID, or null for a null entity or one
        // that has not been inserted yet.
        if(entity != null) {
            return entity.getServerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(GroupEntity entity) {
        // An entity counts as stored once getServerId is non-null, which is set by
        // updateKeyAfterInsert after an insert or by readEntity from the table.
        return entity.getServerId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the generated key back into the entity after
        // inserts, through updateKeyAfterInsert.
        return true;
    }
    

}
