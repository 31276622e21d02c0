/*
 * Defines schema version 39 with twelve DAO tables and builds sessions that share one set of DAO
 * configs. createAllTables and dropAllTables act on all twelve tables. OpenHelper creates them for
 * a new database, and DevOpenHelper upgrades an existing one by running every migration step from
 * the stored version up to 39. When a step throws SQLiteException or the stored version has no
 * migration path, all tables are dropped and recreated empty.
 */
package com.prirara.msg.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.SdkLogger;
import unnamed.SdkLoggerFactory;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and the master; the step-by-step path in migrate runs only when
     * the target version equals this value.
     */
    public static final int SCHEMA_VERSION = 39;

    /**
     * With ifNotExists false, creation fails on a table that already exists; onCreate uses false
     * because it runs on an empty database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupBriefDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        GroupMessageDao.createTable(db, ifNotExists);
        MomentMessageDao.createTable(db, ifNotExists);
        RpCircleDao.createTable(db, ifNotExists);
        RpCircleMemberDao.createTable(db, ifNotExists);
        RpCircleMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the same twelve tables; with ifExists true, missing ones are skipped instead of
     * failing.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        MomentMessageDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupBriefDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        GroupMessageDao.dropTable(db, ifExists);
        RpCircleDao.dropTable(db, ifExists);
        RpCircleMemberDao.dropTable(db, ifExists);
        RpCircleMessageDao.dropTable(db, ifExists);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String dbName) {
            super(context, dbName, SCHEMA_VERSION);
        }

        /**
         * The framework calls this when the database file is new, creating every table at version
         * 39.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        SdkLogger logger = SdkLoggerFactory.getLoggerFor(DevOpenHelper.class);

        public DevOpenHelper(Context context, String dbName) {
            super(context, dbName);
        }

        /**
         * Any SQLiteException from a migration step falls back to dropping and recreating every
         * table, which discards all stored rows.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            try {
                migrate(db, oldVersion, newVersion);
            } catch (SQLiteException e) {
                e.printStackTrace();
                logger.infoToFile("DaoMaster", "onUpgrade# SQLiteException! Recreate tables");
                dropAllTables(db, true);
                onCreate(db);
            }
        }

        private void migrate(Database db, int oldVersion, int newVersion) {
            logger.infoToFile("DaoMaster", "onUpgrade# upgrade database from version " + oldVersion + " to " + newVersion);
            // The cases have no break: the switch enters at the stored version and falls through
            // every later case until the break under 38. For example, version 35 runs
            // upgradeMessageTableV35, upgradeInvitationAndUserTables, createMomentMessageIndexes
            // and upgradeToVersion39. Versions without a case, such as 21 to 27 or anything below
            // 12, go to default and rebuild all tables empty.
            if (newVersion == SCHEMA_VERSION) {
                switch (oldVersion) {
                    case 12:
                        createUserTable(db);
                    case 13:
                        addSessionDraftColumn(db);
                    case 14:
                        addMessageBulkIdColumn(db);
                    case 15:
                        upgradeUserTableFrom15(db);
                    case 16:
                        addMessageLocalMsgIdColumn(db);
                    case 17:
                        addMessageServerTimeColumn(db);
                    case 18:
                        // Entering at 18 or below drops and recreates all tables here, and then
                        // still runs every later step.
                        recreateDatabase(this, db);
                    case 19:
                        alterMessageTable(db);
                    case 20:
                        upgradeGroupTables(db);
                    case 28:
                        upgradeMessageTables(db);
                    case 29:
                        createInvitationTable(db);
                    case 30:
                        upgradeSessionAndUserTables(db);
                    case 31:
                        upgradeGroupBriefTables(db);
                    case 32:
                        upgradeUserTable(db);
                    case 33:
                        upgradeSessionTable(db);
                    case 34:
                        createMomentMessageTable(db);
                    case 35:
                        upgradeMessageTableV35(db);
                    case 36:
                        upgradeInvitationAndUserTables(db);
                    case 37:
                        createMomentMessageIndexes(db);

                    // Steps for a newer version belong after this one and must keep the
                    // fall-through, with the break only after the last step.
                    case 38:
                        upgradeToVersion39(db);
                        break;

                    default:
                        dropAllTables(db, true);
                        onCreate(db);
                        break;
                }
            } else {
                // Drop all tables if the version does not match.
                dropAllTables(db, true);
                onCreate(db);
            }
        }
    }

    /**
     * Registers each DAO class so the base builds its config into daoConfigMap; DaoSession looks
     * up all twelve, so a DAO missing here would make session construction fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupBriefDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(GroupMessageDao.class);
        registerDaoClass(MomentMessageDao.class);
        registerDaoClass(RpCircleDao.class);
        registerDaoClass(RpCircleMemberDao.class);
        registerDaoClass((Class) RpCircleMessageDao.class);
    }

    /**
     * Uses IdentityScopeType.None, so this session's DAOs keep no entity cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createUserTable(Database db) {
        UserDao.upgradeFromVersion12(db);
    }

    public static void addSessionDraftColumn(Database db) {
        SessionDao.addDraftColumn(db);
    }

    public static void addMessageBulkIdColumn(Database db) {
        MessageDao.addBulkIdColumn(db);
    }

    public static void upgradeUserTableFrom15(Database db) {
        UserDao.upgradeFromVersion15(db);
    }

    public static void addMessageLocalMsgIdColumn(Database db) {
        MessageDao.addLocalMsgIdColumn(db);
    }

    public static void addMessageServerTimeColumn(Database db) {
        MessageDao.addServerTimeColumn(db);
    }

    /**
     * Takes the helper so that it can call the helper's onCreate after dropping.
     */
    public static void recreateDatabase(DatabaseOpenHelper helper, Database db) {
        DaoMaster.dropAllTables(db, true);
        helper.onCreate(db);
    }

    public static void alterMessageTable(Database db) {
        MessageDao.addTextContentColumn(db);
    }

    public static void upgradeGroupTables(Database db) {
        // ifNotExists is true, so group tables that already exist are left alone.
        GroupDao.createTable(db, true);
        GroupBriefDao.createTable(db, true);
        GroupMemberDao.createTable(db, true);
        GroupMessageDao.createTable(db, true);

        MessageDao.addIsResendColumn(db);
    }

    public static void upgradeMessageTables(Database db) {
        MessageDao.addIsCachedColumn(db);
        GroupMessageDao.addIsCachedColumn(db);
    }

    public static void createInvitationTable(Database db) {
        InvitationDao.upgradeFromVersion29(db);
    }

    public static void upgradeSessionAndUserTables(Database db) {
        SessionDao.addSubTypeToNeedDeleteColumns(db);
        UserDao.upgradeFromVersion30(db);
    }

    public static void upgradeGroupBriefTables(Database db) {
        GroupBriefDao.rebuildTable(db);
        GroupDao.migrateTable(db);
    }

    public static void upgradeUserTable(Database db) {
        UserDao.upgradeFromVersion32(db);
    }

    public static void upgradeSessionTable(Database db) {
        SessionDao.addFlagColumn(db);
    }

    public static void createMomentMessageTable(Database db) {
        MomentMessageDao.createTable(db, true);
    }

    public static void upgradeMessageTableV35(Database db) {
        MessageDao.addStatisticsTypeColumn(db);
    }

    public static void upgradeInvitationAndUserTables(Database db) {
        InvitationDao.upgradeFromVersion36(db);
        UserDao.upgradeFromVersion36(db);
    }

    public static void createMomentMessageIndexes(Database db) {
        MomentMessageDao.addToIdColumn(db);
    }

    /**
     * Last step up to version 39: adds columns to the message, group message, user and session
     * tables, and creates the three RpCircle tables if absent.
     */
    public static void upgradeToVersion39(Database db) {
        MessageDao.addExtraColumns(db);
        GroupMessageDao.addLaterColumns(db);
        UserDao.upgradeToVersion39(db);
        SessionDao.addSessionTokenColumn(db);
        RpCircleMessageDao.createTable(db, true);
        RpCircleDao.createTable(db, true);
        RpCircleMemberDao.createTable(db, true);
    }
}
