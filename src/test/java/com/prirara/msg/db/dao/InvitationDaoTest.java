/*
 * Runs InvitationDao against an in-memory SQLite database that Robolectric provides fresh for each
 * test. One test builds an older Invitation table by hand, upgrades it, and checks the old and new
 * rows side by side. The other checks that a second invitation from the same user replaces the
 * first.
 */
package com.prirara.msg.db.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.GroupInvite;

/**
 * Friend invitations are kept one a user in the Invitation table, which an upgrade from an older
 * schema brings up to the current columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvitationDaoTest {

    private Database db;

    @Before
    public void openDatabase() {
        // SQLiteDatabase.create(null) gives an in-memory database, so each test starts empty.
        db = new StandardDatabase(SQLiteDatabase.create(null));
    }

    private GroupInvite invite(long userId, String username, String message) {
        GroupInvite invite = new GroupInvite();
        invite.setUserId(userId);
        invite.setUsername(username);
        invite.setMessage(message);
        return invite;
    }

    @Test
    public void upgradeAddsMissingColumnsAndKeepsOldRows() {
        // The hand-built table has only the older columns, with PEER_ID and USERNAME each unique.
        db.execSQL("CREATE TABLE \"Invitation\" (\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"PEER_ID\" INTEGER UNIQUE, \"USERNAME\" TEXT UNIQUE)");
        db.execSQL("INSERT INTO \"Invitation\" (\"PEER_ID\", \"USERNAME\") VALUES (?, ?)", new Object[]{7L, "old"});

        // The upgrade must run before the DAO is used, since the insert below writes columns the
        // old table lacks.
        InvitationDao.upgradeFromVersion36(db);
        InvitationDao dao = new InvitationDao(new DaoConfig(db, InvitationDao.class), null);
        dao.insert(invite(8L, "new", "hello"));

        assertEquals(2, dao.count());
        GroupInvite stored = dao.queryBuilder().where(InvitationDao.Properties.PeerId.eq(8L)).unique();
        assertEquals("hello", stored.getMessage());
        // The row from before the upgrade survives with its username intact.
        assertEquals("old", dao.queryBuilder().where(InvitationDao.Properties.PeerId.eq(7L)).unique().getUsername());
    }

    @Test
    public void aSecondInvitationFromAUserReplacesTheFirst() {
        InvitationDao.createTable(db, false);
        InvitationDao dao = new InvitationDao(new DaoConfig(db, InvitationDao.class), null);
        dao.insertOrReplace(invite(5L, "amy", "first"));
        // Replacement relies on the table's unique constraint: INSERT OR REPLACE deletes the
        // clashing row for peer 5 before inserting the new one.
        dao.insertOrReplace(invite(5L, "amy", "second"));

        assertEquals(1, dao.count());
        assertEquals("second", dao.loadAll().get(0).getMessage());
    }
}
