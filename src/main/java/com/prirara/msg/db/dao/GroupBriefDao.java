/*
 * Maps GroupBriefEntity objects to rows of the GroupBrief SQLite table through greenDAO's
 * AbstractDao, whose insert, update and load code calls the bind, read and key hooks defined here.
 * The Properties ordinals fix the column order: bindValues writes entity getters to parameter
 * ordinal+1, and both readEntity methods read that same order back from a cursor starting at an
 * offset. The static createTable, dropTable and rebuildTable methods manage the schema and share
 * buildCreateTableSql, so the real and temporary tables get identical columns. The SQLite row id
 * in _ID holds the entity's serverId and acts as the greenDAO key.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.group.entity.GroupBriefEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GroupBrief".
*/
public class GroupBriefDao extends AbstractDao<GroupBriefEntity, Long> {

    /**
     * Used by create, drop and rebuild, but the index statements spell "GroupBrief" literally, so
     * a rename must change those strings too.
     */
    public static final String TABLENAME = "GroupBrief";

    /**
     * Properties of entity GroupBriefEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static final class Properties {
        /**
         * Ordinal 0 is the primary key column; readKey, hasKey and getKey all treat it as the
         * entity's serverId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        /**
         * GROUP_ID carries a unique index, so a second row with the same value is rejected by
         * SQLite.
         */
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupSubject = new Property(2, String.class, "groupSubject", false, "GROUP_SUBJECT");
        public final static Property GroupOwnerId = new Property(3, long.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupLuckColor = new Property(4, int.class, "groupLuckColor", false, "GROUP_LUCK_COLOR");
        public final static Property UserCount = new Property(5, int.class, "userCount", false, "USER_COUNT");
        public final static Property AutoName = new Property(6, int.class, "autoName", false, "AUTO_NAME");
        public final static Property TopMember = new Property(7, String.class, "topMember", false, "TOP_MEMBER");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }


    public GroupBriefDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes before the table name, e.g. "CREATE TABLE IF NOT EXISTS 'GroupBrief'
        // (...".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index is created separately because it cannot be declared inside the CREATE TABLE
        // text built here.
        db.execSQL(buildCreateTableSql(TABLENAME, constraint));
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupBrief_" + Properties.GroupId.columnName + " ON GroupBrief" +
                " (" + Properties.GroupId.columnName + ")");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no table present, SQLite raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }
    
    /**
     * Shared by createTable and rebuildTable so both tables get the same column list;
     * GROUP_OWNER_ID is the only NOT NULL column, and bindValues always binds it.
     */
    private static String buildCreateTableSql(String tablename, String addition){
    
        StringBuilder builder = new StringBuilder();
        
        builder.append("CREATE TABLE ").append(addition).append("'").append(tablename).append("'")
                .append(" (")
                .append("'").append(Properties.Id.columnName).append("' INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("'").append(Properties.GroupId.columnName).append("' INTEGER,")
                .append("'").append(Properties.GroupSubject.columnName).append("' TEXT,")
                .append("'").append(Properties.GroupOwnerId.columnName).append("' INTEGER NOT NULL,")
                .append("'").append(Properties.GroupLuckColor.columnName).append("' INTEGER,")
                .append("'").append(Properties.UserCount.columnName).append("' INTEGER,")
                .append("'").append(Properties.AutoName.columnName).append("' INTEGER,")
                .append("'").append(Properties.TopMember.columnName).append("' TEXT,")
                .append("'").append(Properties.Status.columnName).append("' INTEGER);");
        
        return builder.toString();
    }
    
    public static void rebuildTable(Database db){
        
        // Every step below runs in one transaction: if any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole swap back.
        db.beginTransaction();
        try{
            // Copy all rows into a temporary table, then swap it in place of the old one
            String tempTable = "GroupBriefTemp";
            // The temporary table reuses the full column definitions, including the autoincrement
            // _ID.
            db.execSQL(buildCreateTableSql(tempTable, " IF NOT EXISTS "));
            // _ID is left out of the copy, so each copied row gets a fresh row id and stored
            // serverId values may change; each selected column is aliased to its own name.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(tempTable)
                    .append(" (").append(Properties.GroupId.columnName)
                    .append(",").append(Properties.GroupSubject.columnName)
                    .append(",").append(Properties.GroupOwnerId.columnName)
                    .append(",").append(Properties.GroupLuckColor.columnName)
                    .append(",").append(Properties.UserCount.columnName)
                    .append(",").append(Properties.AutoName.columnName)
                    .append(",").append(Properties.TopMember.columnName)
                    .append(",").append(Properties.Status.columnName)
                    
                    .append(")")
                    .append(" SELECT ").append(Properties.GroupId.columnName).append(" ").append(Properties.GroupId.columnName)
                    .append(",").append(Properties.GroupSubject.columnName).append(" ").append(Properties.GroupSubject.columnName)
                    .append(",").append(Properties.GroupOwnerId.columnName).append(" ").append(Properties.GroupOwnerId.columnName)
                    .append(",").append(Properties.GroupLuckColor.columnName).append(" ").append(Properties.GroupLuckColor.columnName)
                    .append(",").append(Properties.UserCount.columnName).append(" ").append(Properties.UserCount.columnName)
                    .append(",").append(Properties.AutoName.columnName).append(" ").append(Properties.AutoName.columnName)
                    .append(",").append(Properties.TopMember.columnName).append(" ").append(Properties.TopMember.columnName)
                    .append(",").append(Properties.Status.columnName).append(" ").append(Properties.Status.columnName)
                    .append(" FROM ").append(TABLENAME).toString());
            
            // Dropping the old table also drops its unique index, which is why the index is
            // recreated after the rename.
            db.execSQL("DROP TABLE " + TABLENAME);
            db.execSQL("ALTER TABLE " + tempTable + " RENAME TO " + TABLENAME);
            db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupBrief_" + Properties.GroupId.columnName + " ON GroupBrief" +
                    " (" + Properties.GroupId.columnName + ")");
            
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    /**
     * The two bindValues overloads must stay identical, because parameter k here must match the
     * column with ordinal k-1 in Properties.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupBriefEntity entity) {
        // Clearing first makes a null serverId, name or encryptedName leave that parameter NULL
        // instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getServerId();
        // A null serverId binds _ID as NULL, so SQLite assigns the row id that
        // updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getId());
 
        String groupSubject = entity.getName();
        if (groupSubject != null) {
            stmt.bindString(3, groupSubject);
        }
        // getCreateTime fills GROUP_OWNER_ID, and the following getters fill GROUP_LUCK_COLOR,
        // USER_COUNT and AUTO_NAME in that order; the mapping follows bind positions, not names.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getMemberCount());
        stmt.bindLong(6, entity.getMaxMembers());
        stmt.bindLong(7, entity.getNameType());
 
        String topMember = entity.getEncryptedName();
        if (topMember != null) {
            stmt.bindString(8, topMember);
        }
        stmt.bindLong(9, entity.getFlags());
    }
    
    @Override
    protected void bindValues(DatabaseStatement stmt, GroupBriefEntity entity) {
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
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getMemberCount());
        stmt.bindLong(6, entity.getMaxMembers());
        stmt.bindLong(7, entity.getNameType());
 
        String topMember = entity.getEncryptedName();
        if (topMember != null) {
            stmt.bindString(8, topMember);
        }
        stmt.bindLong(9, entity.getFlags());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, matching the Id property's ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    protected GroupBriefEntity readEntity(Cursor cursor, int offset) {
        // Columns offset+1 through offset+5 go to the constructor; NULLs become -1 for the first,
        // third, fourth and fifth values, null for the text column and 0 for the last.
        GroupBriefEntity entity = new GroupBriefEntity( //
            cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupSubject
            cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3), // groupOwnerId
            cursor.isNull(offset + 4) ? -1 : cursor.getInt(offset + 4), // groupLuckColor
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5) // userCount
        );
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameType(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setEncryptedName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL STATUS reads back as 1, not 0; e.g. with offset 0 and column 8 NULL, getFlags()
        // returns 1.
        entity.setFlags(cursor.isNull(offset + 8) ? 1 : cursor.getInt(offset + 8));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, GroupBriefEntity entity, int offset) {
        // Refills an existing entity with the same column-to-field mapping and the same NULL
        // defaults as the constructor path above.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3));
        entity.setMemberCount(cursor.isNull(offset + 4) ? -1 : cursor.getInt(offset + 4));
        entity.setMaxMembers(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setNameType(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setEncryptedName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlags(cursor.isNull(offset + 8) ? 1 : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupBriefEntity entity, long rowId) {
        // Stores the SQLite-assigned row id as serverId so later updates and deletes can locate
        // this row.
        entity.setServerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(GroupBriefEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getServerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these entities.
        return true;
    }
    

    @Override
    protected boolean hasKey(GroupBriefEntity entity) {
        // An entity counts as persisted only once a serverId exists, either set by the caller or
        // written back after insert.
        return entity.getServerId() != null;
    }
    
}
